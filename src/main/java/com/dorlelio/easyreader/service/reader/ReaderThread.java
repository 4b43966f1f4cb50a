/*
 * Owns one background HandlerThread, started in the constructor. Runnables passed to the enqueue
 * methods run there one at a time, in posting order for equal delays. isRunningOn lets callers
 * check whether they are already on that thread.
 */
package com.dorlelio.easyreader.service.reader;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dorlelio.easyreader.utils.ReportError;

public class ReaderThread {
    private static final String TAG = "ReaderThread";
    private Handler mHandler = null;
    private HandlerThread mHandlerThread = null;

    public ReaderThread(){
        mHandlerThread = new HandlerThread("HandlerThread");
        // The thread must be started before getLooper, since an unstarted HandlerThread has no
        // looper to hand to the Handler.
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public long getReaderThreadId() {
        return mHandler.getLooper().getThread().getId();
    }

    public void enqueueMessage(Runnable runnable) {
        try {
            mHandler.post(runnable);
        } catch (Exception e) {
            // Posting errors are reported and then rethrown, so the caller still receives the
            // exception.
            ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("there was an exception in worker thread: " +  e, e);
            throw e;
        }
    }

    public void enqueueMessageDelayed(Runnable runnable, long delayMillis) {
        try {
            mHandler.postDelayed(runnable, delayMillis);
        } catch (Exception e) {
            ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("there was an exception in worker thread: " +  e, e);
            throw e;
        }
    }

    public boolean isRunningOn() {
        // True only when called from this object's handler thread, whose looper is compared with
        // the caller's.
        return (Looper.myLooper() == mHandlerThread.getLooper());
    }
}
