/*
 * Holds one reader color theme: a name index plus mutable background, text, sentence and word
 * colors.
 */
package com.dorlelio.easyreader.model.persistent.readersettings

import com.dorlelio.easyreader.ui.book_reader_text_settings.ERColorEnum

class Theme(var nameIndex: Int, var backgroundColor: ERColorEnum, var textColor: ERColorEnum, var sentenceTextColor: ERColorEnum, var sentenceHighlightColor: ERColorEnum, var wordTextColor: ERColorEnum, var wordHighlightColor: ERColorEnum)
