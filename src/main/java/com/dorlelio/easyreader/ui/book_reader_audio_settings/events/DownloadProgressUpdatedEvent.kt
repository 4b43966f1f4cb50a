/*
 * EventBus event that reports a download's progress as a percentage, keyed by download id.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class DownloadProgressUpdatedEvent(val percentProgress: Int, val downloadId: Long) : EventBus.Event
