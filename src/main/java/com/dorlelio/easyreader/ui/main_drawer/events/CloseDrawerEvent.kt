/*
 * Event with no data; subscribers react to its type alone.
 */
package com.dorlelio.easyreader.ui.main_drawer.events

import com.dorlelio.easyreader.eventbus.EventBus

class CloseDrawerEvent : EventBus.Event
