/*
 * EventBus event with no payload; its type alone signals that a new voice download finished.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class DownloadNewVoiceFinishedEvent : EventBus.Event
