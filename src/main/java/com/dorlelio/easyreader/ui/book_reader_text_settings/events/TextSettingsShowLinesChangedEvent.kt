/*
 * Carries a new show-lines index, an Int, over the EventBus.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class TextSettingsShowLinesChangedEvent(val newShowLinesIndex: Int) : EventBus.Event
