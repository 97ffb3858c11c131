/*
 * Stand-in for the inactivity timer of the ZXing Android client (not part of zxing core): finishes
 * the scan activity when nothing has happened on it for five minutes while it is in front.
 */
package com.google.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };
    private boolean running;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * Something happened: the period starts again.
     */
    public synchronized void onActivity() {
        handler.removeCallbacks(finishTask);
        running = true;
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public synchronized void onPause() {
        handler.removeCallbacks(finishTask);
        running = false;
    }

    public synchronized void onResume() {
        if (!running) {
            onActivity();
        }
    }

    public synchronized void shutdown() {
        handler.removeCallbacks(finishTask);
        running = false;
    }
}
