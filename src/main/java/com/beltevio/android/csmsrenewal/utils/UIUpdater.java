package com.beltevio.android.csmsrenewal.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread every period until stopped; the first run is immediate.
 */
public class UIUpdater {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable statusChecker;

    public UIUpdater(final Runnable task, final int periodMs) {
        statusChecker = new Runnable() {
            @Override
            public void run() {
                task.run();
                handler.postDelayed(this, periodMs);
            }
        };
    }

    public synchronized void startUpdates() {
        handler.removeCallbacks(statusChecker);
        handler.post(statusChecker);
    }

    public synchronized void stopUpdates() {
        handler.removeCallbacks(statusChecker);
    }
}
