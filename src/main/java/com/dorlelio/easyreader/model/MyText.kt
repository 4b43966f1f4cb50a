/*
 * Models a text item whose identity and metadata come from an optional DataSyncService.Key, while
 * the body text is kept in memory once it is loaded. Title, position, deletion and change time are
 * read from the key's metadata. loadTitle and loadText fetch values through DataSyncService
 * callbacks and store them here before passing them on. Without a key, title falls back to
 * DEFAULT_TITLE and both loads return an empty string at once.
 */
package com.dorlelio.easyreader.model

import android.util.Log

import com.dorlelio.easyreader.extensions.hashSHA256Bytes
import com.dorlelio.easyreader.extensions.getMetaPosition
import com.dorlelio.easyreader.extensions.getMetaTitle
import com.dorlelio.easyreader.extensions.setMetaTitle
import com.dorlelio.easyreader.extensions.toA
import com.dorlelio.easyreader.service.DataSyncService

import kotlin.math.max

class MyText(private val key: DataSyncService.Key? = null) {
    companion object {
        const val DEFAULT_TITLE = "N/A"
    }

    var text: String? = null

    fun getOrGenerateKey(): String {
        // The key's own value wins. Otherwise a SHA-256 of the loaded text stands in, and with
        // neither the result is an empty string.
        key?._key?.let { return it }
        if (text != null) return text!!.hashSHA256Bytes()
        return ""
    }

    var title: String
        get() {
            return key?.getMetaTitle() ?: DEFAULT_TITLE
        }
        set(value) {
            // With no key the assignment is dropped, and reads keep returning DEFAULT_TITLE.
            key?.setMetaTitle(value)
        }

    fun loadTitle(doSync: Boolean, callback: (title: String) -> Unit) {
        val key = key?._key ?: ""
        if (key.isBlank()) {
            Log.w(MyText::class.simpleName, "Cannot load title, key is empty")
            callback("")
            return
        }
        DataSyncService.getClipboardTitle(object : DataSyncService.DataSyncCallback(key, null) {
            override fun onComplete(valid: Boolean, newValue: String) {
                // This goes through the title setter, so the key's metadata is updated and the
                // callback gets the value read back from it.
                title = newValue
                Log.d(MyText::class.simpleName, "Title loaded for key ${key}: ${newValue.length} ${title.length}")
                callback(title)
            }
        }, doSync)
    }

    fun getPosition(): Double {
        val metaPosition = key?.getMetaPosition() ?: -1.0
        // Negative values, including the -1.0 used when there is no key or stored position, fall
        // through to DataSyncService.readingPosition.
        if (metaPosition >= 0) {
            return metaPosition
        }
        return DataSyncService.readingPosition(getOrGenerateKey().toA())
    }

    fun isDeleted() = key?._isDeleted ?: false

    fun loadText(doSync: Boolean, callback: (title: String) -> Unit) {
        val key = key?._key ?: ""
        if (key.isBlank()) {
            Log.w(MyText::class.simpleName, "Cannot load text, key is empty, title: ${title}")
            callback("")
            return
        }
        // The current title is sent with the request under "title".
        DataSyncService.getClipboardText(
            object : DataSyncService.DataSyncCallback(key, mapOf(
                "title" to title
            )) {
                override fun onComplete(valid: Boolean, newValue: String) {
                    text = newValue
                    Log.d(MyText::class.simpleName, "Text loaded for key ${key}: ${text?.length}")
                    callback(text ?: "")
                }
            },
            doSync
        )
    }

    fun getLength(): Int {
        // -1 marks text that is not loaded yet, as distinct from loaded empty text of length 0.
        return text?.length ?: -1
    }

    fun getChanged(): Long {
        // With no key both are -1 and the result is -1. Values of 10 and 30 give 30.
        val metaChanged = key?._metaChangedSecondsAgo ?: -1L
        val localChanged = key?._localChangedSecondsAgo ?: -1L
        // If either is missing, ([Math.max]) will pick the other
        return max(metaChanged, localChanged)
    }
}
