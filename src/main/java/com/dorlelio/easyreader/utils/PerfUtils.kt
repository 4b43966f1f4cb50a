/*
 * Times code sections by storing start times in one shared map, keyed by the calling frame's file,
 * class and method. startTimer records the time; stopTimer logs the elapsed milliseconds at a
 * level that rises with duration and then drops the entry. Because the key comes from the calling
 * method, starts and stops pair within one method, and a second start before the stop overwrites
 * the first.
 */
package com.dorlelio.easyreader.utils

import android.util.Log

object PerfUtils {
    val TAG = "PerfUtils"

    val times = HashMap<String, Long>()

    @JvmOverloads
    fun startTimer(silent:Boolean = false) {
        val key = makeKey()

        key?.let { key ->
            times[key] = System.currentTimeMillis()

            // The number of dashes equals the number of open timers, which shows nesting depth.
            val dashes = "-".repeat(times.size)
            if(!silent) Log.v(TAG, "Start $dashes> $key")
        }
    }

    fun stopTimer() {
        val key = makeKey()
        // The dashes are counted before the entry is removed, so they match the depth shown at
        // start.
        val dashes = "-".repeat(times.size)

        val start = if (key != null) times[key] else null

        if (start != null && start != 0L) {
            val timeTaken = System.currentTimeMillis() - start

            val message = "End   $dashes> $key ${timeTaken} ms"
            // Durations over 8000, 4000, 2000 and 1000 ms log at wtf, error, warn and info; under
            // 1000 logs at debug, and exactly 1000 matches no branch.
            if (timeTaken > 8000) Log.wtf(TAG, message)
            else if (timeTaken > 4000) Log.e(TAG, message)
            else if (timeTaken > 2000) Log.w(TAG, message)
            else if (timeTaken > 1000) Log.i(TAG, message)
            else if (timeTaken < 1000) Log.d(TAG, message)

            times.remove(key)
        } else {
            val message = "Error $dashes> $key cannot end as it was not started"
            Log.w(TAG, message)
        }
    }

    fun restartTimer() {
        stopTimer()
        val lineNumber = getLineNumber()
        Log.v(TAG, "Restart at line($lineNumber)")
        // A silent start keeps the same key, because the caller's frame is still the first frame
        // outside PerfUtils.
        startTimer(true)
    }

    fun clearTimers() {
        times.clear()
    }

    fun log(msg: String) {
        val message = "MSG: $msg"
        Log.i(TAG, message)
    }

    private fun makeKey(): String? {
        val stackTrace = getStackTraceElement()

        stackTrace?.let { trace ->
            val fileName = trace.fileName
            val className = trace.className.split(".").last();
            val methodName = trace.methodName;
            return "$fileName : $className : $methodName";
        }
        return null;
    }

    private fun getLineNumber(): Int {
        val stackTrace = getStackTraceElement()
        // Returns -1 when no frame outside PerfUtils is found.
        return stackTrace?.lineNumber ?: -1;
    }

    // First stack frame that lies outside this class
    private fun getStackTraceElement(): StackTraceElement? {
        val stackTraces = Throwable().stackTrace

        for (element in stackTraces) {
            val className = element.className.split(".").last();
            // Compares only the simple class name to TAG, so every frame from PerfUtils, including
            // this method, is skipped.
            if (className != TAG) {
                return element
            }
        }

        return null;
    }
}
