package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

/**
 * EventBus event carrying a line for the reader's debug log.
 */
class OnDebugLogEvent(val message: String) : EventBus.Event
