/*
 * Sends Firebase Analytics events for reading activity: opening, downloading and sideloading
 * content, app start, voice purchases, time in the reader and library logins. Each log method
 * fills a Bundle with string or double parameters and passes it to one shared FirebaseAnalytics
 * instance. logOpen and logDownload both use the getLibrary, getContentType and getContentName
 * helpers to turn a ReaderContent into parameter values.
 */
package com.dorlelio.easyreader.utils.singleton

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.model.book_reader_audio_settings.PaidVoice
import com.dorlelio.easyreader.utils.PhoneUtils
import com.dorlelio.easyreader.utils.TalkBackUtils
import com.dorlelio.easyreader.utils.Utils
import java.util.Locale

object AnalyticsSingleton {

    /**
     * Created when the object is first accessed, so the app context must be available by the first
     * logging call.
     */
    private val instance = FirebaseAnalytics.getInstance(EasyReaderApp.getAppContext())

    fun logOpen(library: String, readerContent: ReaderContent) {
        val bundle = Bundle().apply {
            putString(
                "item_id",
                if (readerContent.isClipboardText) {
                    // If clipboardText is null, the safe call yields null and toString() turns it
                    // into the text "null".
                    readerContent.clipboardText?.getLength().toString()
                } else {
                    getLibrary(readerContent = readerContent, libraryName = library)
                }
            )
            // This is the same contentType value that logSideload reports as "Mimetype".
            putString("item_name", getContentName(readerContent))
            putString("content_type", getContentType(readerContent))
        }
        instance.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    fun logDownload(library: String, readerContent: ReaderContent) {
        val bundle = Bundle().apply {
            putString("ContentName", getContentName(readerContent))
            putString("ContentType", getContentType(readerContent))
            putString("Library", getLibrary(readerContent = readerContent, libraryName = library))
        }
        instance.logEvent("Download", bundle)
    }

    fun logSideload(readerContent: ReaderContent, sideloadSource: SideloadSource?) {
        // A null source is reported as "Unknown", which matches the text of
        // SideloadSource.Unknown.name.
        val inputSource = sideloadSource?.name ?: "Unknown"
        val bundle = Bundle().apply {
            putString("Mimetype", readerContent.contentType)
            putString("Source", inputSource)
            putString("CountryCode", PhoneUtils.getPhoneCountryCode())
        }
        instance.logEvent("Sideload", bundle)
    }

    fun logAppStart() {
        val context = EasyReaderApp.getAppContext()
        val bundle = Bundle().apply {
            putString("LangCode", PhoneUtils.getLocaleLanguageCode())
            // This country comes from the default Locale, while logSideload takes it from
            // PhoneUtils.getPhoneCountryCode(), so the two CountryCode values may differ.
            putString("CountryCode", Locale.getDefault().country)
            // The !! throws if the app context is null. After it, context is smart-cast to
            // non-null for the tablet and braille checks.
            putString("ScreenReader", if (TalkBackUtils.isScreenReaderActive(context!!)) "Yes" else "No")
            putString("Device", if (Utils.isTablet(context)) "Tablet" else "Phone")
            putString("BrailleBack", if (TalkBackUtils.isBrailleActive(context)) "Yes" else "No")
        }
        instance.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle)
    }

    fun logPurchasedVoice(paidVoice: PaidVoice) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.CURRENCY, paidVoice.currencyCode)
            putDouble(FirebaseAnalytics.Param.VALUE, paidVoice.price)
            // The voice's brand fills the transaction id, so purchases of the same brand send the
            // same id.
            putString(FirebaseAnalytics.Param.TRANSACTION_ID, paidVoice.brand)
        }
        instance.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle)
    }

    fun logTimeInReader(realTime: Double, activeTime: Double) {
        val bundle = Bundle().apply {
            putDouble("RealTime", realTime)
            putDouble("ActiveTime", activeTime)
        }
        instance.logEvent("TimeInReader", bundle)
    }

    fun logLogin(library: String, success: Boolean) {
        val bundle = Bundle().apply {
            putString("Library", library)
            putString("success", if (success) "Yes" else "No")
        }
        instance.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
    }

    /**
     * Clipboard text has no library, so it is labelled "string". For example, logDownload("X",
     * clipboardContent) sends Library "string", while any other content keeps "X".
     */
    fun getLibrary(readerContent: ReaderContent, libraryName: String): String {
        return if (readerContent.isClipboardText) {
            "string"
        } else libraryName
    }


    /**
     * The flags are checked in order, and the first true one wins. Content flagged both as book
     * and as issue reports "book", and content with no flag set gives an empty string.
     */
    fun getContentType(readerContent: ReaderContent): String {
        return when {
            readerContent.isBook -> {
                "book"
            }
            readerContent.isIssue -> {
                "newspaper"
            }
            readerContent.isClipboardText -> {
                "clipboard"
            }
            else -> ""
        }
    }

    fun getContentName(readerContent: ReaderContent) = readerContent.contentType


    /**
     * Where sideloaded content came from. Its name becomes the "Source" parameter of logSideload.
     */
    enum class SideloadSource {
        View,
        Import,
        Share,
        Unknown
    }
}
