/*
 * Holds app-wide fixed values in nested objects. Server addresses come as two-entry arrays. The
 * DOWNLOAD_URL getter picks an entry by the server environment, building a new
 * EasyReaderPreferences over the default shared preferences on every read, so a switched
 * environment takes effect at once. Streaming.CACHE_ROOT is also recomputed from the app context
 * on each read. The rest are plain constants.
 */
package com.dorlelio.easyreader.utils

import android.preference.PreferenceManager
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.model.persistent.EasyReaderPreferences
import com.google.gson.Gson

/**
 * App-wide constants. Every *_SERVERS array is indexed by the stored server environment:
 * 0 = production, 1 = test (the local host, chosen on the debug Servers screen).
 */
object Constants {

    object Server {
        /**
         * Base for the second entry of every array below except DOLPHINID_SERVERS, which has its
         * own https port and path.
         */
        private const val TEST_HOST = "http://127.0.0.1:18080"

        // Dolphin ID over TLS: AppAuth's token requests go to https addresses only.
        val DOLPHINID_SERVERS = arrayOf("https://id.vendor.example/", "https://127.0.0.1:18443/dolphinid/")
        val CPSTATS_SERVERS = arrayOf("https://cpstats.vendor.example/", "$TEST_HOST/cpstats/")
        val DATASYNC_SERVERS = arrayOf("https://sync.example/", "$TEST_HOST/datasync/")
        val PROMOTION_SERVERS = arrayOf("https://promo.vendor.example/", "$TEST_HOST/promo/")
        val DOLPHIN_SERVERS = arrayOf("https://vendor.example/", "$TEST_HOST/web/")
        /**
         * Both entries lack the trailing slash the other arrays have, so a path appended here
         * needs its own leading slash.
         */
        val AIHELP_SERVERS = arrayOf("https://ai.vendor.example", "$TEST_HOST/aihelp")
        val SURVEY_SERVERS = arrayOf("https://surveyapi.vendor.example/survey/", "$TEST_HOST/survey/")
        val DOWNLOAD_SERVERS = arrayOf("https://download.vendor.example/", "$TEST_HOST/download/")
    }

    // Voice store: the voice lists, files and samples, each request with the header below.
    val DOWNLOAD_URL: String
        get() = EasyReaderApp.getAppContext().let { ctx ->
            Server.DOWNLOAD_SERVERS[EasyReaderPreferences(PreferenceManager.getDefaultSharedPreferences(ctx), Gson(), ctx).serverEnvironment]
        }
    const val DOWNLOAD_HEADER = "X-Download-Key"
    const val DOWNLOAD_HEADER_VALUE = "YOUR_DOWNLOAD_KEY"

    const val LOAD_BOOK_HELP_URL = "https://vendor.example/EasyReader/Load-Errors"

    const val CONTENT_PROVIDER_URI = "content://com.dorlelio.easyreader.fileprovider/"

    const val MIMIMUM_FREE_STORAGE_MB = 100
    /**
     * In milliseconds.
     */
    const val DOUBLE_TAP_MARGIN_MS = 100

    object Streaming {
        /**
         * This is a getter, not a stored value. It follows the app's cache directory and needs
         * EasyReaderApp's context to exist when it is read.
         */
        val CACHE_ROOT: String
            get() = EasyReaderApp.getAppContext().cacheDir.absolutePath + "/streaming"
    }

    // PDF SDK licence: none is shipped.
    object Zaltero {
        val SN = ""
        val KEY = ""
    }

    object OpenId {
        const val GOOGLE_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
    }

    object ContentProviders {
        val TIBI = "tibi"
        val RNIB_OVERDRIVE = "rnib_overdrive"
        val RNIB_READING_SERVICES = "rnib_reading_services"
        // Lowercase ids
        val PROVIDERS_TO_HIDE = setOf<String>()
        @JvmStatic
        val PROVIDERS_FOR_PREMIUM = arrayOf<String>()
        val REQUIRES_GOOGLE_SIGNIN = arrayOf<String>()
    }

    object QT {
        const val PLUGINS_NAME = "plugins"

        object Plugins {
            const val BEARER = "bearer"
        }
    }

    object MathCat {
        const val DIR_NAME = "MathCat"
    }

    object NotificationIDs {
        /**
         * An Android notification id; posting another notification with the same id replaces this
         * one.
         */
        val SERVICE = 1
    }

    object NotificationChannels {
        val SERVICE = "service"
    }

    object WakeLocks {
        const val PLAYBACK = "EasyReader:Playback"
    }

    object PackageNames {
        const val EASYREADER = "com.dorlelio.easyreader"
        const val EASYREADER_PLUS = "com.dorlelio.easyreaderplus"
    }
}
