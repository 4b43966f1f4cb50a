/*
 * Counts whole seconds of reading in three timers kept in the session's readingTime: passive,
 * active and closed. Each timer has a total and a start Date, and a null Date means the timer is
 * not running. The End methods add the elapsed seconds to the total. Closed time is credited only
 * while an active interval is open. readingTimeSave ends all timers, reports the totals and zeroes
 * them.
 */
package com.dorlelio.easyreader.utils

import android.util.Log
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.DataSyncService
import java.util.Date
import java.util.concurrent.TimeUnit

object ReadingTimeUtils {
    /**
     * Any time not yet ended is discarded, so end the timers first, as readingTimeSave does.
     */
    fun readingTimeReset(sessionModel: SessionModel) {
        sessionModel.readingTime.activeTime = 0
        sessionModel.readingTime.activeDate = null
        sessionModel.readingTime.passiveTime = 0
        sessionModel.readingTime.passiveDate = null
        sessionModel.readingTime.closedTime = 0
        sessionModel.readingTime.closedDate = null
    }

    fun readingTimeSave(sessionModel: SessionModel) {
        // activeTimeEnd credits closed time before clearing activeDate, so the closedTimeEnd that
        // follows adds nothing.
        passiveTimeEnd(sessionModel)
        activeTimeEnd(sessionModel)
        closedTimeEnd(sessionModel)

        DataSyncService.setBookStatistics(sessionModel.readingTime.passiveTime.toInt(), sessionModel.readingTime.activeTime.toInt(), sessionModel.readingTime.closedTime.toInt())

        readingTimePrint(sessionModel)
        // Zeroing after reporting stops a later save from sending the same seconds again.
        readingTimeReset(sessionModel)
    }

    fun readingTimePrint(sessionModel: SessionModel) {
        Log.i(javaClass.simpleName, "PassiveTime: "+sessionModel.readingTime.passiveTime + ", ActiveTime: " + sessionModel.readingTime.activeTime + ", ClosedTime: " + sessionModel.readingTime.closedTime)
    }

    fun passiveTimeStart(sessionModel: SessionModel) {
        // closedTimeEnd leaves closedDate set, so it is cleared here.
        closedTimeEnd(sessionModel)

        sessionModel.readingTime.closedDate = null
        sessionModel.readingTime.passiveDate = Date()
    }

    fun passiveTimeEnd(sessionModel: SessionModel) {
        // If passiveDate was 90,500 ms ago, toSeconds truncates to 90, so fractions of a second
        // are dropped. Nothing happens when the timer is not running.
        sessionModel.readingTime.passiveDate?.let {
            // Convert milliseconds to seconds
            val timeSeconds = TimeUnit.MILLISECONDS.toSeconds(Date().time - it.time)
            sessionModel.readingTime.passiveTime += timeSeconds
            sessionModel.readingTime.passiveDate = null
        }
    }

    fun activeTimeStart(sessionModel: SessionModel) {
        sessionModel.readingTime.activeDate = Date()

        // If closed time was running, it restarts from now, and any passive interval is ended.
        if (sessionModel.readingTime.closedDate != null) {
            closedTimeStart(sessionModel)
        }
    }

    fun activeTimeEnd(sessionModel: SessionModel) {
        // This must run before activeDate is cleared, because closedTimeEnd counts only while
        // activeDate is set.
        closedTimeEnd(sessionModel)
        sessionModel.readingTime.activeDate?.let {
            // Convert milliseconds to seconds
            val timeSeconds = TimeUnit.MILLISECONDS.toSeconds(Date().time - it.time)
            sessionModel.readingTime.activeTime += timeSeconds
            sessionModel.readingTime.activeDate = null
        }
    }

    fun closedTimeStart(sessionModel: SessionModel) {
        passiveTimeEnd(sessionModel)
        sessionModel.readingTime.closedDate = Date()
    }

    fun closedTimeEnd(sessionModel: SessionModel) {
        // Adds the seconds since closedDate only when activeDate is also set, and leaves
        // closedDate unchanged.
        sessionModel.readingTime.closedDate?.let { closedDate ->
            sessionModel.readingTime.activeDate?.let {
                // Convert milliseconds to seconds
                val timeSeconds = TimeUnit.MILLISECONDS.toSeconds(Date().time - closedDate.time)
                sessionModel.readingTime.closedTime += timeSeconds
            }
        }
    }
}
