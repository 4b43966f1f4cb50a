/*
 * A fieldless EventBus event that signals a reset of the text settings.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class TextSettingsResetToDefaultEvents : EventBus.Event
