/*
 * Event carrying the paid voice a user wants to buy, sent over EventBus.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.book_reader_audio_settings.PaidVoice

class InitiateBuyNewVoiceEvent(val voice: PaidVoice) : EventBus.Event
