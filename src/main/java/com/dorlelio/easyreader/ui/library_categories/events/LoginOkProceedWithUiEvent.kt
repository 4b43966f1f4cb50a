/*
 * Marker event posted on the EventBus; it carries no data, only its type.
 */
package com.dorlelio.easyreader.ui.library_categories.events

import com.dorlelio.easyreader.eventbus.EventBus

class LoginOkProceedWithUiEvent : EventBus.Event
