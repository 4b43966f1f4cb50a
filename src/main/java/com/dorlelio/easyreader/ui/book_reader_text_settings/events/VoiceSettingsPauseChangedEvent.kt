/*
 * Carries a pause both in milliseconds and as an index over the EventBus.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class VoiceSettingsPauseChangedEvent(val pauseMs: Int, val pauseIndex: Int) : EventBus.Event
