/*
 * EventBus event with no payload; subscribers react to its type alone.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnSkippabilityChangedEvent : EventBus.Event
