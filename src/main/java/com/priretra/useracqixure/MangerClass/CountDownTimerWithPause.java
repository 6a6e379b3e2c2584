package com.priretra.useracqixure.MangerClass;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A count-down timer that can be paused and resumed. Ticks arrive every countDownInterval ms on
 * the main thread until millisInFuture has run out, then onFinish is called.
 */
public abstract class CountDownTimerWithPause {

    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    // Time left when paused, or 0 while running.
    private long mPauseTimeRemaining;
    private boolean mRunning;

    public CountDownTimerWithPause(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        mHandler.removeMessages(MSG);
        mRunning = false;
        mPauseTimeRemaining = 0;
    }

    /**
     * Starts the countdown from the full duration.
     */
    public synchronized CountDownTimerWithPause start() {
        mHandler.removeMessages(MSG);
        mPauseTimeRemaining = 0;
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mRunning = true;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    /**
     * Stops the ticks and keeps the time left.
     *
     * @return the time left in ms
     */
    public long pause() {
        synchronized (this) {
            if (mRunning) {
                mPauseTimeRemaining = Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime());
                mHandler.removeMessages(MSG);
                mRunning = false;
            }
            return mPauseTimeRemaining;
        }
    }

    /**
     * Goes on from where pause stopped.
     *
     * @return the time left in ms
     */
    public long resume() {
        synchronized (this) {
            if (!mRunning && mPauseTimeRemaining > 0) {
                mStopTimeInFuture = SystemClock.elapsedRealtime() + mPauseTimeRemaining;
                mRunning = true;
                mHandler.sendMessage(mHandler.obtainMessage(MSG));
            }
            return mPauseTimeRemaining;
        }
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimerWithPause.this) {
                if (!mRunning) return;
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    mRunning = false;
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0) delay += mCountdownInterval;
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
