/*
 * A started service whose only job is to cancel the reading notification when the user removes the
 * app's task. onBind returns null, so it cannot be bound, and START_STICKY asks the system to
 * restart it after being killed.
 */
package com.dorlelio.easyreader.ui.notification

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.dorlelio.easyreader.ui.book_reader.controller.NotificationUtils

class NotificationKillService : Service() {
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Cancel the notification when the app's task is removed
        NotificationUtils.cancelNotification(applicationContext)
    }
}
