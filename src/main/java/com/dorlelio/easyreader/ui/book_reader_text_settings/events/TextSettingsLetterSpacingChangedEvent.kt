/*
 * Carries a new letter spacing value, an Int, over the EventBus.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class TextSettingsLetterSpacingChangedEvent(val letterSpacing: Int) : EventBus.Event
