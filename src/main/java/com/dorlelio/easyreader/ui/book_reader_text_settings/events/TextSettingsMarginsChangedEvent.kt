/*
 * Carries a new margins value, an Int, over the EventBus.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class TextSettingsMarginsChangedEvent(val marginsValue: Int) : EventBus.Event
