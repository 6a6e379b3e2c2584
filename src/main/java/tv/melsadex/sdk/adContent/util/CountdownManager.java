package tv.melsadex.sdk.adContent.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.melsadex.sdk.adContent.views.componentView.DonutProgress;

/**
 * Counts down a number of seconds on the main thread. It can drive a DonutProgress and text views
 * showing the seconds left, and tells its listeners when it reaches zero. It can be paused and
 * resumed; stop and cancel end it without telling the listeners.
 */
public class CountdownManager {

    private static final long TICK_MS = 100L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long totalMs;
    private long elapsedMs;
    private long lastTick;
    private boolean paused;
    private boolean finished;
    private boolean stopped;

    @Nullable
    private DonutProgress countDownView;
    @Nullable
    private CountdownListener viewListener;
    private final List<TextView> textViews = new ArrayList<>();
    private final List<CountdownListener> textViewListeners = new ArrayList<>();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            elapsedMs += now - lastTick;
            lastTick = now;
            if (elapsedMs >= totalMs) {
                elapsedMs = totalMs;
                finish();
            } else {
                updateViews();
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    /**
     * A countdown without a graphic.
     *
     * @param seconds duration of the countdown.
     */
    public CountdownManager(int seconds) {
        this(seconds, null, null);
    }

    public CountdownManager(int seconds, @Nullable DonutProgress countDownView, @Nullable CountdownListener listener) {
        this.totalMs = Math.max(0, seconds) * 1000L;
        setCountDownView(countDownView, listener);
        lastTick = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    public boolean hasCountDownView(@Nullable DonutProgress view) {
        return view != null && view == countDownView;
    }

    /**
     * Makes the given view show this countdown; its listener is told when it ends.
     */
    public void setCountDownView(@Nullable DonutProgress view, @Nullable CountdownListener listener) {
        this.countDownView = view;
        this.viewListener = listener;
        if (view != null) {
            view.setMax((int) totalMs);
        }
        updateViews();
        if (finished && listener != null) {
            listener.onCountdownFinished();
        }
    }

    /**
     * Shows a paused countdown in the given view and resumes it.
     */
    public void attachProgressView(DonutProgress view, @Nullable CountdownListener listener) {
        setCountDownView(view, listener);
        resume();
    }

    /**
     * Shows the seconds left in the given text view; the listener is told when it ends.
     */
    public void registerTextView(TextView textView, @Nullable CountdownListener listener) {
        textViews.add(textView);
        textViewListeners.add(listener);
        updateViews();
    }

    public void pause() {
        if (!paused && !finished && !stopped) {
            paused = true;
            handler.removeCallbacks(tick);
            elapsedMs += SystemClock.uptimeMillis() - lastTick;
        }
    }

    public void resume() {
        if (paused && !finished && !stopped) {
            paused = false;
            lastTick = SystemClock.uptimeMillis();
            handler.post(tick);
        }
    }

    /**
     * Ends the countdown without telling the listeners.
     */
    public void stop() {
        stopped = true;
        handler.removeCallbacks(tick);
    }

    /**
     * Ends the countdown without telling the listeners and lets go of its views.
     */
    public void cancel() {
        stop();
        countDownView = null;
        viewListener = null;
        textViews.clear();
        textViewListeners.clear();
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isPaused() {
        return paused;
    }

    private void finish() {
        finished = true;
        updateViews();
        if (viewListener != null) {
            viewListener.onCountdownFinished();
        }
        for (CountdownListener listener : new ArrayList<>(textViewListeners)) {
            if (listener != null) {
                listener.onCountdownFinished();
            }
        }
    }

    private void updateViews() {
        int secondsLeft = (int) Math.ceil((totalMs - elapsedMs) / 1000.0);
        if (countDownView != null) {
            countDownView.setProgress((int) elapsedMs);
            countDownView.setText(String.valueOf(secondsLeft));
        }
        for (TextView textView : textViews) {
            textView.setText(String.valueOf(secondsLeft));
        }
    }
}
