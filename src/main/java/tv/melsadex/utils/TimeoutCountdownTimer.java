/*
 * Posts a runnable on the main looper that sets the timeout flag and then calls onTimeout; cancel
 * removes it if it hasn't run yet.
 */
package tv.melsadex.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls onTimeout on the main thread once the time is up, unless cancelled before.
 */
public abstract class TimeoutCountdownTimer {

    private final long timeoutMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that isTimeout, called from any thread, sees the value the main thread sets.
     */
    private volatile boolean timeout;
    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            timeout = true;
            onTimeout();
        }
    };

    public TimeoutCountdownTimer(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void start() {
        // start twice without cancel posts the runnable twice; removeCallbacks in cancel drops
        // every pending copy.
        timeout = false;
        handler.postDelayed(fire, timeoutMillis);
    }

    /**
     * The flag isn't reset here, so after a fired timeout isTimeout stays true until the next
     * start.
     */
    public void cancel() {
        handler.removeCallbacks(fire);
    }

    public boolean isTimeout() {
        return timeout;
    }

    protected abstract void onTimeout();
}
