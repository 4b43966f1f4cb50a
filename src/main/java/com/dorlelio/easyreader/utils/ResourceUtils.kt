/*
 * Gathers helpers for URL extension parsing, color formatting and drawables, resource lookups by
 * array or by name, and spoken or compact renderings of clock-style durations. Navigation modes
 * pass through two steps. First, getNavigationModes collects the mode cycle from the reader API,
 * corrects the stored setting and filters the list. Then getListOfNavigationModes turns those
 * modes into display names. Metadata labels go through getTranslatedMetaNVPName, which asks the
 * private name table for a string id and otherwise falls back to the raw name. The reader settings
 * storage is the only outside state that is written.
 */
package com.dorlelio.easyreader.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.Log
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import com.google.android.material.color.MaterialColors
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.model.persistent.readersettings.TextReaderSettingsPreferences
import com.dorlelio.easyreader.ui.book_reader.NavigationModeEnum
import java.util.Locale

/**
 * Centralized location for miscellaneous utility methods
 */
object ResourceUtils {
    fun stringArrayToList(context: Context, arrayId: Int): List<String> {
        return context.resources.getStringArray(arrayId).toList()
    }

    fun fileExt(urlConst: String): String? {
        var url = urlConst
        // Dropping the query first keeps dots inside parameters from being taken as the extension,
        // e.g. "a/book.epub?v=1.2" gives "epub".
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"))
        }
        if (url.lastIndexOf(".") == -1) {
            return null
        } else {
            // The text after the last dot is cut at a percent escape or a slash, so
            // "x/file.PDF%20copy" gives "pdf". A URL with no dot at all returns null.
            var ext = url.substring(url.lastIndexOf(".") + 1)
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"))
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"))
            }
            return ext.lowercase(Locale.ROOT)
        }
    }

    fun intColorToHex(intColor: Int): String {
        // Masking with 0xFFFFFF drops the alpha byte, so a color with ARGB FF008080 yields
        // "#008080" and alpha never appears in the result.
        return String.format("#%06X", 0xFFFFFF and intColor)
    }

    fun getNavigationModes(
        threadReaderAPI: ThreadReaderAPI,
        readerSettingsStorage: ReaderSettingsStorage
    ): ArrayList<ReaderAPI.NavMode> {
        var next = threadReaderAPI.ust_reader_navigation_nextMode()
        val navigationMode = ArrayList<ReaderAPI.NavMode>()
        // Asks the reader API for the next mode until one repeats, so the list holds one full
        // cycle in the order the API returns it. The loop ends only once the API returns a mode
        // already seen.
        do {
            navigationMode.add(next)
            next = threadReaderAPI.ust_reader_navigation_nextMode()
        } while (!navigationMode.contains(next))

        // A stored mode that is not in the collected cycle is reset to the default before
        // filtering.
        if (!navigationMode.contains(readerSettingsStorage.navigationMode)) {
            readerSettingsStorage.navigationMode = TextReaderSettingsPreferences.NAVIGATION_MODE_DEFAULT
        }

        // The filter is told whether a system TTS voice is selected, and a missing voice counts as
        // false.
        return ReaderServiceUtils.filterRawNavigationModes(navigationMode, readerSettingsStorage.ttsVoice?.isSystemVoice() == true)
    }

    fun getListOfNavigationModes(
        rawNavigationModes: ArrayList<ReaderAPI.NavMode>,
        resources: Resources
    ): ArrayList<String> {
        val list = ArrayList<String>()
        for (mode in rawNavigationModes) {
            // Hidden modes are skipped, so positions in the returned names need not match
            // positions in the input list.
            if (NavigationModeEnum.Utils.shouldBeVisibleToUser(mode.name)) {
                list.add(NavigationModeEnum.Utils.getRealName(mode.name, resources))
            }
        }
        return list
    }

    fun getCorrespondingIntFromString(
        ctx: Context,
        @ArrayRes stringArrId: Int,
        @ArrayRes integerArrId: Int,
        match: String
    ): Int {
        val stringArray = ctx.resources.getStringArray(stringArrId)
        val intArray = ctx.resources.getIntArray(integerArrId)
        // The two arrays are read as parallel lists, and the first string equal to match picks the
        // integer at the same index. No match returns 0, which cannot be told apart from a real 0
        // entry. An integer array shorter than the matching index throws.
        for (i in stringArray.indices) {
            if (stringArray[i] == match) {
                return intArray[i]
            }
        }
        return 0
    }

    fun getTranslatedMetaNVPName(resources: Resources, guiMetaName: String): String {
        val id = getMetaNVPResourceId(guiMetaName)
        // Unknown names fall back to the raw name with a leading "x-" or "X-" removed, e.g.
        // "X-Foo" becomes "Foo".
        return if (id != -1) resources.getString(id) else guiMetaName.replace("^[xX]-".toRegex(), "")
    }

    fun getColorDrawable(context: Context, colorInt: Int): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        // The border is 2 dp wide and uses the theme's colorOutline, or light gray when the theme
        // lacks that attribute. The corner radius of 10 is in pixels.
        drawable.setStroke(
            Utils.getDPToPX(2),
            MaterialColors.getColor(context, com.google.android.material.R.attr.colorOutline, Color.LTGRAY)
        )
        drawable.cornerRadius = 10f
        drawable.setColor(colorInt)
        return drawable
    }

    fun convertTimeToSpeech(context: Context, time: String, compact: Boolean = false): String {
        val resources = context.resources
        return convertTimeToSpeech(resources, time, compact)
    }

    fun convertTimeToSpeech(resources: Resources, time: String, compact: Boolean = false): String {
        val res: MatchResult
        try {
            // Accepts optional hours, then minutes and seconds, and ignores any fractional
            // seconds. Input that does not match is returned unchanged.
            val pattern = Regex("^(?:(\\d+):)?(\\d+):(\\d+)(?:\\.\\d+)?$")
            res = pattern.find(time) ?: return time.also {
                Log.d(
                    javaClass.simpleName,
                    "convertTimeToSpeech failed to convert: $it"
                )
            }
        } catch (e: Exception) {
            Log.d(
                javaClass.simpleName,
                "convertTimeToSpeech crashed when converting: $time"
            )
            return time
        }

        var speechString = ""
        var count = 0

        try {
            // Groups 1 to 3 are hours, minutes and seconds. Missing, zero or unparseable parts are
            // skipped, and the rest are joined by single spaces. In compact form "1:02:05" gives
            // "1h 2m 5s" and "0:45" gives "45s".
            for (i in 1 until res.groups.size) {
                val v = res.groups[i]?.value?.toIntOrNull() ?: 0

                if (v < 1) {
                    continue
                }

                if (count > 0) {
                    speechString += " "
                }

                if (compact) {
                    speechString += v.toString() + when (i) {
                        1 -> "h"
                        2 -> "m"
                        3 -> "s"
                        else -> ""
                    }
                } else {
                    var unit = R.string.general_error
                    // A value of exactly 1 picks the singular unit string and anything larger
                    // picks the plural. For example, "01:30" gives "1" followed by the minute
                    // text, then "30" followed by the seconds text.
                    val s: String = if (v == 1) {
                        when (i) {
                            1 -> unit = R.string.general_time_hour
                            2 -> unit = R.string.general_time_minute
                            3 -> unit = R.string.general_time_second
                        }
                        resources.getString(unit)
                    } else {
                        when (i) {
                            1 -> unit = R.string.general_time_hours
                            2 -> unit = R.string.general_time_minutes
                            3 -> unit = R.string.general_time_seconds
                        }
                        resources.getString(unit)
                    }

                    speechString += "$v $s"
                }

                count++
            }
        } catch (e: Exception) {
            Log.d(
                javaClass.simpleName,
                "convertTimeToSpeech crashed when converting: $time"
            )
            // A failure while building the text returns an empty string, unlike a failed match,
            // which returns the input.
            return ""
        }

        // When every part is zero, as in "0:00", the result is an empty string.
        return if (count > 0) speechString else ""
    }

    @StringRes
    private fun getMetaNVPResourceId(guiMetaName: String): Int {
        var name = guiMetaName
        // Only an uppercase "X-" prefix is stripped before the case-insensitive table lookup, and
        // -1 marks a name with no translation.
        if (name.startsWith("X-")) {
            name = name.substring(2)
        }
        return when (name.lowercase(Locale.ROOT)) {
            "title" -> R.string.bookMetaData_title
            "identifier" -> R.string.bookMetaData_identifier
            "creator" -> R.string.bookMetaData_creator
            "contributor" -> R.string.bookMetaData_contributor
            "description" -> R.string.bookMetaData_description
            "date" -> R.string.bookMetaData_date
            "language" -> R.string.bookMetaData_language
            "publisher" -> R.string.bookMetaData_publisher
            "rights" -> R.string.bookMetaData_rights
            "subject" -> R.string.bookMetaData_subject
            "source" -> R.string.bookMetaData_source
            "expires" -> R.string.bookMetaData_expires
            "requires_return" -> R.string.bookMetaData_requires_return
            "coverage" -> R.string.bookMetaData_coverage
            "type" -> R.string.bookMetaData_type
            "size" -> R.string.bookMetaData_size
            "format" -> R.string.bookMetaData_format
            "producer" -> R.string.bookMetaData_producer
            "producerdate" -> R.string.bookMetaData_producerdate
            "revisiondescription" -> R.string.bookMetaData_revisiondescription
            "revisiondate" -> R.string.bookMetaData_revisiondate
            "revision" -> R.string.bookMetaData_revision
            "sourcepublisher" -> R.string.bookMetaData_sourcepublisher
            "sourcerights" -> R.string.bookMetaData_sourcerights
            "sourcedate" -> R.string.bookMetaData_sourcedate
            "sourcetitle" -> R.string.bookMetaData_sourcetitle
            "sourceedition" -> R.string.bookMetaData_sourceedition
            "narrator" -> R.string.bookMetaData_narrator
            "publishedyear" -> R.string.bookMetaData_publishedyear
            "uid" -> R.string.bookMetaData_uid
            "reading_progress" -> R.string.bookMetaData_reading_progress
            "isbn" -> R.string.bookMetaData_isbn
            "category" -> R.string.bookMetaData_category
            "dateupdated" -> R.string.bookMetaData_dateupdated
            "totaltime" -> R.string.bookMetaData_totaltime
            "relation" -> R.string.bookMetaData_relation
            "library" -> R.string.bookMetaData_library
            "targetgroup" -> R.string.bookMetaData_targetgroup
            else -> -1
        }
    }

    fun fixFormatString(str: String): String {
        // Rewrites "%@" placeholders as "%s" so the text can be used with Java string formatting.
        return str.replace("%@", "%s")
    }

    fun getStringFromName(ctx: Context, name: String): String {
        val pkgName = ctx.packageName
        var temp = name
        // Hyphens become underscores because resource names cannot contain hyphens. When no string
        // has that name (id 0), the original name is returned with its hyphens.
        temp = temp.replace('-', '_')
        val resId = ctx.resources.getIdentifier(temp, "string", pkgName)
        return if (resId == 0) {
            name
        } else {
            ctx.resources.getString(resId)
        }
    }
}
