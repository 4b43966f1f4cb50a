/*
 * Carries a rate percent together with a paid-voice flag over the EventBus.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class VoiceSettingsRateChangedEvent(val ratePercent: Int, val isPaidVoice: Boolean) : EventBus.Event
