/*
 * Carries a new text size percent, as an Int, over the EventBus.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class TextSettingsTextSizeChangedEvent(val textSizePercent: Int) : EventBus.Event
