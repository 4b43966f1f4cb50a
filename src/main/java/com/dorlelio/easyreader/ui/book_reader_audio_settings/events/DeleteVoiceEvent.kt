/*
 * EventBus event that delivers to its subscribers the PaidVoice to be deleted.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.book_reader_audio_settings.PaidVoice

class DeleteVoiceEvent(val voice: PaidVoice) : EventBus.Event
