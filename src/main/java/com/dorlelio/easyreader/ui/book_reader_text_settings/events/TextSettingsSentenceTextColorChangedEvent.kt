/*
 * Carries a new sentence text color, as an Int, over the EventBus.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class TextSettingsSentenceTextColorChangedEvent(val colorInt: Int) : EventBus.Event
