package com.garrotor.advert;

import android.os.Handler;
import android.os.Looper;

/**
 * Work run once on the main thread after a delay; scheduling again replaces the pending run.
 */
abstract class DelayedTask implements Runnable {

    private final Handler handler = new Handler(Looper.getMainLooper());

    void schedule(long delayMillis) {
        handler.removeCallbacks(this);
        handler.postDelayed(this, delayMillis);
    }

    void cancel() {
        handler.removeCallbacks(this);
    }
}
