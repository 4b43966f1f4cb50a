/*
 * EventBus event marking finished test speech; its SpeakStringType, such as VOICE_SETTINGS,
 * defaults to UNKNOWN when the sender omits it.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.service.TTSService

class StringTestSpeakingCompletedEvent(
        val type: TTSService.SpeakStringType = TTSService.SpeakStringType.UNKNOWN): EventBus.Event
