/*
 * Exposes methods that script in the reader WebView can call through @JavascriptInterface: show a
 * toast, write a debug log line under a tag the script chooses, and forward an argument list to
 * ReaderService. WebView invokes these methods on its own background thread rather than the UI
 * thread.
 */
package com.dorlelio.easyreader.ui.book_reader.controller

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.utils.ToastUtils

class JSInterface(
    val context: Context,
    val readerService: ReaderService,
    val keyCommands: KeyCommandsController
) {

    private val TAG = "JSInterface"

    /**
     * Show a toast from the WebView
     * @param text the toast text to show
     */
    @JavascriptInterface
    fun showToast(text: String) {
        // The prefix marks the toast as coming from the page script.
        ToastUtils.showShortToast(context, "toast from JS: $text")
    }

    @JavascriptInterface
    fun debugLog(tag: String, text: String) {
        Log.d(tag, text)
    }

    @JavascriptInterface
    fun call(argList: Array<String>) {
        Log.i(TAG, "received :${argList.joinToString()} calling readerEvalJs")
        // The whole array is handed to ReaderService as is, and ReaderService interprets the
        // arguments.
        readerService.initiateReaderEvalJsCallFromJavascript(argList)
    }
}
