/*
 * Carries the new on or off state for alt text over the EventBus.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class TextSettingsShowAltTextChangedEvent(val showAltText: Boolean) : EventBus.Event
