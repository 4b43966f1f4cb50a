/*
 * Sends errors and diagnostic data to both Logcat and Firebase Crashlytics through one singleton
 * that holds a single Crashlytics instance. As an RxJava Action1 it can be passed directly as an
 * error callback, where call logs the throwable and records it. The other methods attach messages,
 * custom keys and a user id, which Crashlytics keeps alongside later reports.
 */
package com.dorlelio.easyreader.utils

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import rx.functions.Action1

object ReportError : Action1<Throwable> {
    val TAG: String = "ReportError"
    val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    override fun call(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
        crashlytics.recordException(throwable)
    }

    @JvmStatic
    fun logErrorToCrashLytics(message: String) {
        Log.e(TAG, message)
        crashlytics.log(message)
    }

    fun logKeyValuePairToCrashlytics(key: String, value: String) {
        crashlytics.setCustomKey(key, value)
    }

    fun logKeyValuePairToCrashlytics(key: String, value: Boolean) {
        crashlytics.setCustomKey(key, value)
    }

    fun logKeyValuePairToCrashlytics(key: String, value: Double) {
        crashlytics.setCustomKey(key, value)
    }

    fun logKeyValuePairToCrashlytics(key: String, value: Int) {
        crashlytics.setCustomKey(key, value)
    }

    fun logUserDataToCrashlytics(userIdentifier: String) {
        // Blank or whitespace-only identifiers are ignored, so any user id set earlier stays
        // unchanged.
        if (userIdentifier.isNotBlank()) {
            crashlytics.setUserId(userIdentifier)
        }
    }

    @JvmStatic
    fun logExceptionToCrashlytics(exception: Throwable) {
        crashlytics.recordException(exception)
    }

    @JvmStatic
    fun logErrorAndExceptionToCrashlytics(message: String, exception: Throwable) {
        Log.e(TAG, message)
        logErrorToCrashLytics(message)
        logExceptionToCrashlytics(exception)
    }

    @Suppress("unused")
    @JvmStatic
    fun performTestCrash() {
        // Always throws, so every call ends in an uncaught exception unless the caller catches it.
        throw RuntimeException("Test Crash, app version: 906")
    }
}
