/*
 * Holds one switch row's count, title, starting state and change callback.
 */
package com.dorlelio.easyreader.model.book_reader_audio_settings

class SkippableItem(val count: Int, val title: String, val state: Boolean, val onChange: (state: Boolean) -> Unit)
