/*
 * The four navigation tab kinds: headings, page, notes, highlights.
 */
package com.dorlelio.easyreader.model.book_reader_navigation

enum class TabType {
    HEADINGS,
    PAGE,
    NOTES,
    HIGHLIGHTS
}
