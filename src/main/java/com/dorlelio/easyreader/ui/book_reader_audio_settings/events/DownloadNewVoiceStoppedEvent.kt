/*
 * EventBus event that identifies a stopped voice download by download id and voice id.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class DownloadNewVoiceStoppedEvent(val downloadId: Long, val voiceId: String) : EventBus.Event
