/*
 * Event with an enableSurvey flag that is false when omitted.
 */
package com.dorlelio.easyreader.ui.main_drawer.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnMyBooksClicked(val enableSurvey: Boolean = false) : EventBus.Event
