package com.dorlelio.easyreader.service.reader;

import com.dorlelio.easyreader.EasyReaderApp;
import com.dorlelio.easyreader.service.ReaderService;

public class ReaderPlaybackTimer {

    /**
     * The fields are volatile and also read and written through synchronized accessors.
     */
    private volatile boolean isOn = false;
    private volatile boolean isPaused = false;
    private volatile int generation = 0;

    public interface PlaybackListener {
        public void onPlayback(double position, double timeSec);
    }

    public synchronized boolean isOn() {
        return isOn;
    }

    public synchronized void setOn(boolean on) {
        this.isOn = on;
    }

    public synchronized boolean isPaused() {
        return isPaused;
    }

    public synchronized void setPaused(boolean paused) {
        this.isPaused = paused;
    }

    /**
     * Does nothing if the timer is already on. The first report comes after 500 ms.
     */
    public void startTimer(final ReaderThread readerThread, final ReaderService readerService, final PlaybackListener listener) {
        if (isOn()) {
            return;
        }
        setOn(true);
        final int myGeneration = generation;

        // Reports the position periodically, less often while no activity is visible
        readerThread.enqueueMessageDelayed(new Runnable() {
            @Override
            public void run() {
                // Stopping clears the flag and starts a new generation, so the pending task sees it
                // at its next tick and does not reschedule.
                if (isOn() && myGeneration == generation) {
                    // While paused, reports are skipped but the loop keeps rescheduling.
                    if (!isPaused()) {
                        listener.onPlayback(readerService.getRelativePosition(), readerService.getAudioPositionInSecs());
                    }
                    // Reports every 500 ms while an activity is visible and every 10 s otherwise.
                    readerThread.enqueueMessageDelayed(this, EasyReaderApp.isActivityVisible() ? 500 : 10000);
                }
            }
        }, 500);
    }

    public synchronized void stopTimer() {
        generation++;
        setOn(false);
    }
}
