/*
 * Converts durations into display strings and builds a seconds-and-milliseconds stamp from the
 * system clock; getTimeInHoursMinuteSecondsFormat splits the total and formatOutputString picks
 * the wording.
 */
package com.dorlelio.easyreader.utils

import android.annotation.SuppressLint
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeUnit.HOURS
import java.util.concurrent.TimeUnit.MINUTES
import java.util.concurrent.TimeUnit.SECONDS

/**
 * TimeUtils is to keep time converting methods (e.g. format milliseconds to the string,
 * seconds to hours&minutes&seconds)
 */

object TimeUtils {

    /**
     * Minutes do not wrap at an hour: 3,725,000 ms gives "62:05".
     */
    fun getTimeInMinutesSecondsFormat(millis: Long): String = String.format("%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(millis),
            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
    )

    /**
     * Example: 3725 s gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3600 − 120 = 5 seconds, so "1h
     * 2m 5s"; 125 s gives "2m 5s" and 45 s gives "45s".
     */
    fun getTimeInHoursMinuteSecondsFormat(seconds: Long): String {
        val hours = SECONDS.toHours(seconds)
        val minutes = SECONDS.toMinutes(seconds) - HOURS.toMinutes(SECONDS.toHours(seconds))
        val resultSeconds = seconds - HOURS.toSeconds(hours) - MINUTES.toSeconds(minutes)
        return formatOutputString(hours, minutes, resultSeconds, seconds)
    }

    @SuppressLint("DefaultLocale")
    private fun formatOutputString(hours: Long, minutes: Long, resultSeconds: Long, seconds: Long): String = when {
        (hours == 0L && minutes > 0L) -> String.format("%dm %ds", minutes, resultSeconds)
        (hours == 0L && minutes == 0L) -> String.format("%ds", seconds)
        else -> String.format("%dh %dm %ds", hours, minutes, resultSeconds)
    }

    /**
     *
     * @return seconds and milliseconds
     */
    @SuppressLint("DefaultLocale")
    fun getCurrentSecondsAndMillis(): String {
        // Keeps the last six digits of the epoch millis: 123456 gives 123 % 60 = 3 seconds and
        // 456, returned as "3:456" with no zero padding.
        val millisReversedSixLast = System.currentTimeMillis().toString().reversed().substring(0, 6)
        val secondsWithMillis = millisReversedSixLast.reversed().toInt()
        val seconds = (secondsWithMillis / 1000) % 60

        return "$seconds:${secondsWithMillis % 1000}"
    }

}
