/*
 * Carries the name of a newly chosen font over the EventBus.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class TextSettingsFontChangedEvent(val newFontName: String) : EventBus.Event
