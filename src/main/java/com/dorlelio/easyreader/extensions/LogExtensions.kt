/*
 * Logs an info message tagged with the runtime class name of the receiver.
 */
package com.dorlelio.easyreader.extensions

import android.util.Log

fun Any.logInfo(text: String) {
    Log.i(this::class.java.simpleName, text)
}
