/*
 * Slider modes, each constant holding the string resource ID of its label.
 */
package com.dorlelio.easyreader.ui.book_reader

import com.dorlelio.easyreader.R

/** Navigation slider modes */
enum class NavigationSliderModeEnum private constructor(val resId: Int) {
    WHOLE_BOOK(R.string.reader_navsettings_timeSlider_book),
    SECTION(R.string.reader_navsettings_timeSlider_section)
}
