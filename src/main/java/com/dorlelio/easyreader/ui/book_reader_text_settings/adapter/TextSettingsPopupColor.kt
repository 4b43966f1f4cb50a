/*
 * Pairs a string resource id for a color's name with that color's resource id.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.adapter

class TextSettingsPopupColor(
    val nameIdString: Int,
    val colorRBG: Int
)
