/*
 * EventBus event carrying the PaidVoice whose download should begin, for its subscribers to act
 * on.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.book_reader_audio_settings.PaidVoice

class InitiateDownloadNewVoiceEvent(val voice: PaidVoice) : EventBus.Event
