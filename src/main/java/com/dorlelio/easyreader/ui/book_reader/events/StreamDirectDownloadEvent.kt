package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

/**
 * Indicates that direct download has started / ended.
 */
class StreamDirectDownloadEvent(val started: Boolean) : EventBus.Event
