/*
 * Runs one app-wide sleep timer. startTimer schedules a runnable on an Android Handler; when it
 * fires, the runnable stops the timer, runs the caller's action, posts SleepTimerExpiredEvent and
 * stops the notification controller if one is set. endMs holds the deadline that getTimeSeconds
 * and isExpired read, and running decides whether a countdown is reported.
 */
package com.dorlelio.easyreader.utils;

import android.os.Handler;

import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.ui.book_reader.controller.NotificationController;
import com.dorlelio.easyreader.ui.book_reader.events.SleepTimerExpiredEvent;

import java.util.Calendar;

import kotlin.jvm.functions.Function0;

public class SleepTimerUtils {
    private Handler handler;
    private Runnable runnable;
    private NotificationController notificationController;
    private boolean running = false;
    private long endMs;

    private static SleepTimerUtils instance = null;

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static SleepTimerUtils getInstance() {
        if (instance == null) {
            instance = new SleepTimerUtils();
        }

        return instance;
    }

    protected SleepTimerUtils() {
    }

    public void startTimer(int customMinutes, Function0<Boolean> runAfterTimer) {
        running = true;
        long startMs = Calendar.getInstance().getTimeInMillis();
        // The 60L keeps the product a long: 15 minutes gives 900000 ms.
        endMs = startMs + (customMinutes * 60L * 1000L);

        // Created once, bound to the looper of the thread that first starts the timer, and reused
        // afterwards.
        if (handler == null) {
            handler = new Handler();
        }

        // Restarting cancels the pending runnable, so only the newest timer fires.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }

        runnable = () -> {
            // stopTimer runs first, so getTimeSeconds already reads 0 inside runAfterTimer; the
            // Boolean that runAfterTimer returns is ignored.
            stopTimer();
            runAfterTimer.invoke();
            EventBus.post(new SleepTimerExpiredEvent());
            if (notificationController != null) {
                try {
                    notificationController.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        handler.postDelayed(runnable, endMs - startMs);
    }

    public void stopTimer() {
        running = false;
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }

        runnable = null;
    }

    public int getTimeSeconds() {
        if (running) {
            long nowMs = Calendar.getInstance().getTimeInMillis();
            // Rounds to the nearest second and floors at zero: 89400 ms left gives 89.
            return Math.max(0, Math.round((endMs - nowMs) / 1000f));
        }

        return 0;
    }

    public boolean isExpired() {
        // Checks only the deadline, not running; before any start endMs is 0, so this returns
        // true.
        return Calendar.getInstance().getTimeInMillis() >= endMs;
    }

    public void setNotificationController(NotificationController controller) {
        this.notificationController = controller;
    }
}
