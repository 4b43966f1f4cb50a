/*
 * Reads and writes named entries in a Key's _meta list: the title is stored encoded and decoded on
 * read, and the position is parsed as a number. Lookups match entries by _name and use the first
 * match. Reads log any exception and return a fallback value instead of throwing.
 */
package com.dorlelio.easyreader.extensions

import android.util.Log

import com.dorlelio.easyreader.service.DataSyncService.Key
import com.dorlelio.easyreader.service.DataSyncService.KeyMeta

private val TAG = Key::class.simpleName

fun Key.getMetaTitle(): String {
    return try {
        val meta = _meta.firstOrNull { it._name == "title" }
        // A missing title entry gives an empty string to decode, and any exception during lookup
        // or decoding is logged and turns into an empty string.
        meta?._key.orEmpty().decodeBase64Bytes()
    } catch (e: Exception) {
        Log.e(TAG, "Exception retrieving Title from Meta of Key: ${e.message}")
        return ""
    }
}

/**
 * Stores the title base64-encoded. An existing "title" entry is updated in place; otherwise a
 * "title" entry is appended to _meta, keeping the other entries.
 */
fun Key.setMetaTitle(title: String) {
    val encodedTitle = title.encodeBase64Bytes()
    val indexOfTitleMeta = _meta.indexOfFirst { it._name == "title" }
    if (indexOfTitleMeta >= 0) {
        _meta[indexOfTitleMeta]._key = encodedTitle
    } else if (indexOfTitleMeta < 0) {
        _meta = _meta + KeyMeta("title".toA(), encodedTitle.toA())
    }
}

fun Key.getMetaPosition(): Double {
    return try {
        val meta = _meta.firstOrNull { it._name == "position" }
        // With no position entry the result is -1.0; an unparsable value throws and is caught
        // below, which also gives -1.0, so the two cases look the same to callers.
        meta?._key?.toDouble() ?: -1.0
    } catch (e: Exception) {
        Log.e(TAG, "Exception retrieving Position from Meta of Key: ${e.message}")
        return -1.0
    }
}
