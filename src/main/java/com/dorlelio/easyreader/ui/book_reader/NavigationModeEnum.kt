/*
 * Ties each raw navigation mode name to an enum constant, a display string resource and a user
 * visibility flag. Utils builds its lookup maps from that raw name, so lookups need the exact
 * string.
 */
package com.dorlelio.easyreader.ui.book_reader

import android.content.res.Resources
import androidx.annotation.StringRes
import com.dorlelio.easyreader.R

/**
 * readerModeName must stay unique, since the Utils maps keep only the last entry for a repeated
 * key.
 */
enum class NavigationModeEnum private constructor(
    val readerModeName: String,
    @param:StringRes @field:StringRes
    val nameRes: Int,
    val visibleToUser: Boolean
) {
    TIME15SECONDS("nav_Time15Seconds", R.string.reader_navmode_15sec, true),
    TIME2MINUTES("nav_Time2Minute", R.string.reader_navmode_2min, true),
    TIME5MINUTES("nav_Time5Minute", R.string.reader_navmode_5min, true),
    DEFAULT("nav_Default", R.string.reader_navmode_default, true),
    PAGE("nav_Page", R.string.reader_navmode_page, true),
    HEADING3("nav_HeadingLevel3", R.string.reader_navmode_heading3, true),
    HEADING1("nav_HeadingLevel1", R.string.reader_navmode_heading1, true),
    HEADING2("nav_HeadingLevel2", R.string.reader_navmode_heading2, true),
    /**
     * Reuses DEFAULT's label but is hidden, so shouldBeVisibleToUser("nav_EngineDefault") returns
     * false.
     */
    ENGINE_DEFAULT(
        "nav_EngineDefault",
        R.string.reader_navmode_default,
        false
    ),  // Not visible to the user.
    PARAGRAPH("nav_Paragraph", R.string.reader_navmode_paragraph, true);

    object Utils {
        val rawNamesValuesMap: Map<String, NavigationModeEnum> = entries.associateBy { it.readerModeName }
        val valuesMap: Map<String, Pair<Int, Boolean>> = entries.associate { it.readerModeName to (it.nameRes to it.visibleToUser) }

        /**
         * Returns declaration order, e.g. "nav_HeadingLevel1" gives 6, so reordering constants
         * changes results; an unknown name throws at !!.
         */
        fun getOrdinalFromRawName(rawName: String): Int {
            return rawNamesValuesMap[rawName]!!.ordinal
        }

        /**
         * Unknown names yield false.
         */
        fun shouldBeVisibleToUser(rawName: String): Boolean {
            return if (valuesMap.containsKey(rawName)) valuesMap[rawName]!!.second else false
        }

        /**
         * An unknown name yields an empty string instead of throwing.
         */
        fun getRealName(rawName: String, resource: Resources): String {
            return if (valuesMap.containsKey(rawName)) resource.getString(
                valuesMap[rawName]!!.first
            ) else ""
        }
    }

}
