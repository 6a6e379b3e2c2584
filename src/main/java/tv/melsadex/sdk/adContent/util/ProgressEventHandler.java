package tv.melsadex.sdk.adContent.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Measures how long an ad is visible, while started, by polling at a fixed interval on the main
 * thread. Each whole second reached is reported once to the listener.
 */
public class ProgressEventHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private final long interval;
    private long elapsedMs;
    private long lastTick;
    private int reportedSeconds;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            addElapsed();
            handler.postDelayed(this, interval);
        }
    };

    public ProgressEventHandler(Listener listener, long interval) {
        this.listener = listener;
        this.interval = interval;
    }

    public void start() {
        if (!running) {
            running = true;
            lastTick = SystemClock.uptimeMillis();
            handler.postDelayed(tick, interval);
        }
    }

    public void stop() {
        if (running) {
            addElapsed();
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    /**
     * @return visible time, in whole seconds.
     */
    public int getElapsedTime() {
        return (int) (elapsedMs / 1000);
    }

    private void addElapsed() {
        long now = SystemClock.uptimeMillis();
        elapsedMs += now - lastTick;
        lastTick = now;
        while (reportedSeconds < getElapsedTime()) {
            reportedSeconds++;
            listener.trackVisible(reportedSeconds);
        }
    }

    /**
     * Told of each whole second of visibility.
     */
    public interface Listener {
        void trackVisible(int seconds);
    }
}
