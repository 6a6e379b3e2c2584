/*
 * Lazy singleton around one CountDownTimer that forwards its finish, pause and resume events to an
 * OnTimerFinishListener. pause cancels the countdown. resume cancels it and starts again from the
 * full length, not from the time left.
 */
package com.priretra.foundation;

class AXUserStatusTimer {
    private static AXUserStatusTimer userStatusTimer = null;

    private AXUserStatusTimer() {
    }
    public static AXUserStatusTimer getInstance() {
        if (userStatusTimer == null) {
            userStatusTimer = new AXUserStatusTimer();
        }
        return userStatusTimer;
    }

    public interface OnTimerFinishListener {
        void onFinish();

        void onPause();

        void onResume();
    }

    private CountDownTimer myTimer;


    /**
     * Each call replaces myTimer without cancelling the previous one, so callers pause first, as
     * PrireTraSessionManager does.
     */
    void startTimer(final OnTimerFinishListener onTimerFinishListener){
        // 1,800,000 ms is 30 minutes, with a tick every 1,000 ms. Ticks are ignored; only finish
        // matters.
        myTimer = new CountDownTimer(1800000, 1000, new CountDownTimer.TimerStatusListener() {
            @Override
            public void onPause() {
                onTimerFinishListener.onPause();
            }

            @Override
            public void onResume() {

                onTimerFinishListener.onResume();
            }

            @Override
            public void onTick(long millisLeft) {
            }

            @Override
            public void onFinish() {
                onTimerFinishListener.onFinish();
            }
        });
        myTimer.start();
    }

    void pause(){
        if (myTimer != null) {
            myTimer.cancel();
        }
    }

    void resume(){
        if (myTimer != null) {
            // Cancelling first keeps only one countdown running before the restart.
            myTimer.cancel();
            myTimer.start();
        }
    }
}
