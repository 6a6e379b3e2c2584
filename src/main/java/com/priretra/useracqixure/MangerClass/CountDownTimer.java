package com.priretra.useracqixure.MangerClass;

import com.priretra.foundation.CountDownTimerWithPause;

/**
 * Pausable countdown timer that reports its state changes to a {@link TimerStatusListener}.
 */
public class CountDownTimer extends CountDownTimerWithPause{

    /**
     * Receives every state change, so it must not be null.
     */
    private final TimerStatusListener timerStatusListener;

    /**
     * @param millisInFuture    The number of millis in the future until the countdown is done
     *                          and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     * @param timerStatusListener CountDownTimer Listener
     */
     CountDownTimer(long millisInFuture, long countDownInterval, TimerStatusListener timerStatusListener) {
        super(millisInFuture, countDownInterval);
        this.timerStatusListener = timerStatusListener;
    }

    @Override
    public long pause() {
        // The listener hears about the pause before the base class applies it. The base class's
        // return value is passed through unchanged.
        timerStatusListener.onPause();
        return super.pause();
    }

    @Override
    public long resume() {
        timerStatusListener.onResume();
        return super.resume();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        timerStatusListener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        timerStatusListener.onFinish();
    }


    /**
     * Each callback mirrors one timer lifecycle step: pause, resume, tick and finish.
     */
    public interface TimerStatusListener {

        void onPause();
        void onResume();
        void onTick(long millisUntilFinished);
        void onFinish();
    }
}
