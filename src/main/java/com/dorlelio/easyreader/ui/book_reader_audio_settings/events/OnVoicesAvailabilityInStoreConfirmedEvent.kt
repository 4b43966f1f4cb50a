/*
 * Event carrying a list of paid voices to subscribers of the app's event bus.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.book_reader_audio_settings.PaidVoice

class OnVoicesAvailabilityInStoreConfirmedEvent(val voices: List<PaidVoice>) : EventBus.Event
