/*
 * Gives the reader one shared logger that turns navigation actions and setting changes into fixed
 * short names for a usage-statistics service. In the code shown, logSetting and logEvent only
 * write one info line to the Android log. logCamiNavModeEvent maps a reader navigation mode to one
 * of the CamiEvent names and passes it to logEvent. enable and disable switch a flag and store the
 * user name and book id given to enable.
 */
package com.dorlelio.easyreader.utils

import android.os.Build
import android.util.Log
import com.dorlelio.easyreader.EasyReaderApp
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class StatsLogger private constructor()
{
    /**
     * Event names passed to logEvent; logCamiNavModeEvent uses only the navigation ones, and it
     * leaves the search and slider names unused.
     */
    object CamiEvent {
        val bookmarkEdit = "EditBookmark"

        val navigatePage = "NavPage"
        val navigateWord = "NavWord"
        val navigateBookmark = "NavBookmark"
        val navigateDocument = "NavDocument"
        val navigateSentence = "NavSentence"
        val navigateTime = "NavTime"
        val navigateHeading= "NavHeading"
        val navigateSearch = "NavSearchResult"
        val navigateSlider = "NavSlider"

        val bookSearch = "Search"
        val bookOpen = "OpenBook"

        val playbackStart = "Play"
        val playbackStop = "Stop"
    }

    /**
     * Setting names meant to be passed with a CamiSettingCategory value as the category argument
     * of logSetting.
     */
    object CamiSetting {
        val audioVoiceName = "VoiceName"
        val audioSpeed = "Speed"

        val displayZoom = "Zoom"
        val displayMargin = "Margin"
        val displayLineHeight = "LineHeight"
        val displaySpacing = "Spacing"
        val displayWordSpacing = "WordSpacing"
        val displayTextFont = "TextFont"
        val displayTheme = "Theme"
    }

    object CamiSettingCategory
    {
        val audio = "Audio"
        val display = "Display"
    }

    enum class LogType {
        Setting,
        Event
    }

    /**
     * The holder object creates the single StatsLogger the first time it is accessed, and the
     * private constructor makes instance the only way to get one.
     */
    private object Holder { val logger = StatsLogger() }

    /**
     * Starts false and changes only through enable and disable.
     */
    private var enabled = false
    /**
     * Resolves to "StatsLogger", the tag on every log line from this class and its callbacks.
     */
    private val TAG = this::class.java.simpleName
    private var bookId = ""
    private var userName = ""

    companion object {
        /**
         * The lazy delegate reads Holder.logger on first access and keeps it, so every caller
         * shares the same object and its stored user name, book id and flag.
         */
        val instance: StatsLogger by lazy { Holder.logger }
    }

    /**
     * Checks connectivity once, through Utils.isOnline with the application context, and stores
     * the arguments only when it reports online. When offline, the flag becomes false and the
     * earlier user name and book id stay as they were, so a repeated call while offline turns
     * logging off.
     */
    fun enable(userName: String, bookId: String) {
        val context = EasyReaderApp.getAppContext()
        enabled = if (Utils.isOnline(context)) {
            this.userName = userName
            this.bookId = bookId
            true
        } else {
            false
        }
    }

    fun disable() {
        enabled = false
    }

    /**
     * Ignores category, name and value and writes a single fixed info message; logEvent does the
     * same with its name.
     */
    fun logSetting(category: String, name: String, value: String) {
        Log.i(TAG, "CAMI Logging has been disabled due to end of project.")
    }

    fun logEvent(name: String) {
        Log.i(TAG, "CAMI Logging has been disabled due to end of project.")
    }

    private fun reportToCami(type: LogType, category: String = "", name: String = "", value: String = "") {
        if (!enabled) {
            return
        }
        val version = Build.VERSION.SDK_INT
        var query = "https://stats.example/cport/cloud/api_add?username=$userName&software=EasyReader&os=android&version=$version&type=$type"
        when (type) {
            LogType.Event -> {
                query += "&name=$name"
                query += "&book_id=$bookId"
            }
            else -> {
                query += "&category=$category"
                query += "&name=$name"
                query += "&value=$value"

            }
        }
        try {
            val client = OkHttpClient.Builder().build()
            val request = Request.Builder()
                .url(query)
                .build()

            client.newCall(request).enqueue(object: Callback {
                override fun onResponse(call: Call, response: Response) {
                    Log.d(TAG, "Logging to CAMI(${type}, ${category}, ${name}, ${value}) succeeded: " + response.message)
                }

                override fun onFailure(call: Call, e: IOException) {
                    Log.d(TAG, "Logging to CAMI failed: " + e.message)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Collapses many navigation modes into a few event names. For example, nav_Time1Minute and
     * nav_Time10Minutes both become "NavTime", and paragraph, lock-screen and both sync modes
     * count as "NavSentence". Any mode not listed falls to the empty else branch and logs nothing.
     */
    fun logCamiNavModeEvent(navMode: ReaderAPI.NavMode) {
        when (navMode) {
            ReaderAPI.NavMode.nav_Page ->
                logEvent(CamiEvent.navigatePage)

            ReaderAPI.NavMode.nav_Word ->
                logEvent(CamiEvent.navigateWord)

            ReaderAPI.NavMode.nav_Bookmark ->
                logEvent(CamiEvent.navigateBookmark)

            ReaderAPI.NavMode.nav_Sentence,
            ReaderAPI.NavMode.nav_Paragraph,
            ReaderAPI.NavMode.nav_Default,
            ReaderAPI.NavMode.nav_LockScreen,
            ReaderAPI.NavMode.nav_TextSync,
            ReaderAPI.NavMode.nav_AudioSync ->
                logEvent(CamiEvent.navigateSentence)

            ReaderAPI.NavMode.nav_Document ->
                logEvent(CamiEvent.navigateDocument)

            ReaderAPI.NavMode.nav_Time10Seconds,
            ReaderAPI.NavMode.nav_Time15Seconds,
            ReaderAPI.NavMode.nav_Time1Minute,
            ReaderAPI.NavMode.nav_Time10Minutes ->
                logEvent(CamiEvent.navigateTime)

            ReaderAPI.NavMode.nav_HeadingLevel1,
            ReaderAPI.NavMode.nav_HeadingLevel2,
            ReaderAPI.NavMode.nav_HeadingLevel3 ->
                logEvent(CamiEvent.navigateHeading)

            else -> {
                //Do nothing
            }
        }
    }
}
