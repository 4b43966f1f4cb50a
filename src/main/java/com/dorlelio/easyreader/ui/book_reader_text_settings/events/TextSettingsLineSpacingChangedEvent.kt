/*
 * Carries a new line spacing percent, as an Int, over the EventBus.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class TextSettingsLineSpacingChangedEvent(val lineSpacingPercent: Int) : EventBus.Event
