/*
 * EventBus event carrying the TTSVoice given at construction, exposed as read-only voice.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.book_reader_audio_settings.TTSVoice

class OnTTSVoiceSetEvent(val voice: TTSVoice) : EventBus.Event
