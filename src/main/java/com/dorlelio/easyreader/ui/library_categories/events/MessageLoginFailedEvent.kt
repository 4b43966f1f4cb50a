package com.dorlelio.easyreader.ui.library_categories.events

import com.dorlelio.easyreader.eventbus.EventBus

/**
 * EventBus event carrying the title and text of a failed library login message.
 */
class MessageLoginFailedEvent(val title: String, val content: String) : EventBus.Event
