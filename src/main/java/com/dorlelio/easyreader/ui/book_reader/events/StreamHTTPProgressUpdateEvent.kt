package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

/**
 * Emitted whenever progress of the HTTP download changes.
 */
class StreamHTTPProgressUpdateEvent(val bytesRead: Long, val contentLength: Long, val done: Boolean)
    : EventBus.Event
