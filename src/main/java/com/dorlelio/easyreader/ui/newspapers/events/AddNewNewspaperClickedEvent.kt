package com.dorlelio.easyreader.ui.newspapers.events

import com.dorlelio.easyreader.eventbus.EventBus

/**
 * Tapped on add button in newspapers
 */
class AddNewNewspaperClickedEvent : EventBus.Event
