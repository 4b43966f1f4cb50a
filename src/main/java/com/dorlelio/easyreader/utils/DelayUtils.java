package com.dorlelio.easyreader.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Utils class used for delays
 */
public class DelayUtils {


    /**
     * Delay values in milliseconds, meant to be passed as delayInMillis to the methods below.
     */
    public static final long MILLIS_100 = 100;
    public static final long MILLIS_400 = 400;
    public static final long QUARTER_SECOND = 250;
    public static final long HALF_SECOND = 500;
    public static final long ONE_SECOND = 1000;
    public static final long ONE_AND_HALF_SECOND = 1500;
    public static final long FOUR_SECONDS = 4000;
    public static final long FIVE_SECONDS = 5000;
    public static final long TEN_SECONDS = 10000;
    public static final long THIRTY_SECONDS = 30000;
    public static final long ONE_MINUTE = 60000;
    public static final long FIVE_MINUTES = 300000;


    /**
     * Runs the given runnable after the given delay
     *
     * @param runnable The runnable to run
     * @param delayInMillis The delay
     */
    public static void postDelayed(Runnable runnable, long delayInMillis) {
        // new Handler() binds to the calling thread's Looper. The caller's thread must have one,
        // and the runnable runs back on that thread.
        new Handler().postDelayed(runnable, delayInMillis);
    }


    /**
     * Runs the given runnable on the UI-thread with the given delay
     *
     * @param runnable      The runnable to run on the UI-thread
     * @param delayInMillis The given delay
     */
    public static void postDelayedUI(Runnable runnable, long delayInMillis) {
        // Uses the main looper, so the runnable runs on the UI thread whichever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayInMillis);
    }
}
