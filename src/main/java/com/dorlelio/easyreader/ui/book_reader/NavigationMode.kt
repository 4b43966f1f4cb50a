/*
 * Maps raw navigation-mode strings to enum entries, display string resources and a user-visibility
 * flag. Utils builds two lookups keyed by readerModeName once, when the object is first used.
 * Callers pass a raw name to get an ordinal, a visibility flag or localized text. Unknown names
 * yield false or an empty string, but getOrdinalFromRawName throws for them.
 */
package com.dorlelio.easyreader.ui.book_reader

import android.content.res.Resources
import androidx.annotation.StringRes
import com.dorlelio.easyreader.R

enum class NavigationMode(
    val readerModeName: String,
    @StringRes val nameRes: Int,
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
     * ENGINE_DEFAULT reuses the default label but is hidden, so
     * shouldBeVisibleToUser("nav_EngineDefault") returns false.
     */
    ENGINE_DEFAULT("nav_EngineDefault", R.string.reader_navmode_default, false),
    PARAGRAPH("nav_Paragraph", R.string.reader_navmode_paragraph, true);

    object Utils {

        val rawNamesValuesMap =
            NavigationMode.values().associate { it.readerModeName to it }

        val valuesMap = NavigationMode.values()
            .associate { it.readerModeName to Pair(it.nameRes, it.visibleToUser) }

        /**
         * Throws NullPointerException through !! when rawName is not a key. The ordinal follows
         * declaration order, so "nav_Time15Seconds" gives 0 and "nav_Paragraph" gives 9, and
         * reordering the entries changes these numbers.
         */
        fun getOrdinalFromRawName(rawName: String): Int = rawNamesValuesMap[rawName]!!.ordinal

        /**
         * Returns visible status if name is found, returns false otherwise
         */
        fun shouldBeVisibleToUser(rawName: String): Boolean {
            return if (valuesMap.containsKey(rawName))
                valuesMap[rawName]!!.second
            else
                false
        }

        /**
         * Translates raw value to an actual name, returns empty string if not found
         */
        fun getRealName(rawName: String, resource: Resources): String {
            return if (valuesMap.containsKey(rawName))
                resource.getString(valuesMap[rawName]!!.first)
            else
                ""
        }
    }
}
