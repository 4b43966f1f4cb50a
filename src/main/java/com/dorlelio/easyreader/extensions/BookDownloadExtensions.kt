/*
 * Adds text access and logging of a download's status, progress and message.
 */
package com.dorlelio.easyreader.extensions

import android.util.Log
import com.mimeren.bookshelfCore.BookDownload
import com.dorlelio.easyreader.utils.StringUtils

val TAG_BOOK_DOWNLOAD = "BookDownload"
/**
 * Converts the raw message through StringUtils on every read.
 */
val BookDownload.message get() = StringUtils.toS(GetMessage())

fun BookDownload.logInfo() { logInfoTag(TAG_BOOK_DOWNLOAD) }
fun BookDownload.logInfoTag(tag: String) { Log.i(tag, "status: ${BookDownloadStatus()}, progress: ${GetProgress()}, message: ${message}") }
