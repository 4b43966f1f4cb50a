/*
 * Status text modes, each constant holding the string resource ID that describes what the
 * navigation status text shows.
 */
package com.dorlelio.easyreader.ui.book_reader

import androidx.annotation.StringRes
import com.dorlelio.easyreader.R

enum class NavigationStatusTextModeEnum private constructor(@param:StringRes @field:StringRes val resId: Int) {
    CURRENT_POS(R.string.reader_navsettings_statusInfo_position), TIME_LEFT(R.string.reader_navsettings_statusInfo_remaining), CURRENT_PAGE(R.string.reader_navsettings_statusInfo_page)
}
