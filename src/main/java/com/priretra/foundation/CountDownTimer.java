/*
 * Adapter over CountDownTimerWithPause that forwards tick, finish, pause and resume to a single
 * TimerStatusListener.
 */
package com.priretra.foundation;

public class CountDownTimer extends CountDownTimerWithPause {

    public interface TimerStatusListener {
        void onPause();
        void onResume();
        void onTick(long millisLeft);
        void onFinish();
    }

    private final TimerStatusListener timerStatusListener;
    /**
     * The listener must be non-null, since every callback calls it directly.
     */
    CountDownTimer(long millisInFuture, long countDownInterval, TimerStatusListener timerStatusListener) {
        super(millisInFuture, countDownInterval);
        this.timerStatusListener = timerStatusListener;
    }

    @Override
    public long pause() {
        // The listener is told before the superclass pauses, and the superclass's return value is
        // passed back unchanged.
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

}
