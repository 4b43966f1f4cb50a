package com.dorlelio.easyreader.ui.book_reader

import com.dorlelio.easyreader.R

/**
 * Layout mode enum; each value carries the string resource ID of its description.
 */
enum class ERLayoutEnum private constructor(val stringId: Int) {
    /**
     * stringId is the option text offered for switching to this layout.
     */
    WEBVIEW_LAYOUT(R.string.reader_option_switchToText),
    TABLEVIEW_LAYOUT(R.string.reader_option_switchToScreenReaderView),
    PDF_LAYOUT(R.string.reader_option_switchToPdf)
}
