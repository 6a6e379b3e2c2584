/*
 * One-shot timer built on an Android Handler: startTimerEndCards or updateTimer schedules a single
 * Runnable, and when it runs, the OnTimer callback's timerFinished is called. Each start, restart,
 * removal and finish writes an event through the shared Logger. Only the two-argument constructor
 * sets the Handler, logger and callback; with the empty constructor the methods hit nulls, which
 * all but updateTimer catch and print.
 */
package com.sollelin.premium_content;

import android.os.Handler;

import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;

public class MyAppTimer {
    public interface OnTimer{
        void timerFinished();
    }
    private Logger objLog;
    private Handler handler_timer;
    private OnTimer onTimer;
    public MyAppTimer() {

    }

    public MyAppTimer(Logger objLog, OnTimer onTimer) {
        this.objLog = objLog;
        // A Handler made this way binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one, and timerFinished then runs on that thread.
        this.handler_timer = new Handler();
        this.onTimer = onTimer;
    }

    //start the timer on end cards, finishing after the given delay
    public void startTimerEndCards(int delayMillis) {
        try {
            // Posting without removing first would queue a second run, so timerFinished could fire
            // twice; updateTimer avoids this by removing first.
            handler_timer.postDelayed(mTimerForCloseEndCards, delayMillis);
            objLog.setAdEvent("Timer started");
            LogFile.createLog(objLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //restart the timer with a new delay
    public void updateTimer(int delayMillis, String update_name) {
        // Removing before posting keeps at most one pending run. A timer started at 5000 ms and
        // updated to 3000 ms one second later finishes 3000 ms after the update.
        removeTimerForEndCards();
        handler_timer.postDelayed(mTimerForCloseEndCards, delayMillis);
        objLog.setAdEvent("timer " + update_name);
        LogFile.createLog(objLog);
    }

    /**
     * Kept in a field so removeCallbacks can match the same Runnable instance that was posted.
     */
    private Runnable mTimerForCloseEndCards = new Runnable() {
        @Override
        public void run() {
            try {
                objLog.setAdEvent("Timer finished");
                LogFile.createLog(objLog);
                onTimer.timerFinished();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    //remove the timer for end cards
    public void removeTimerForEndCards() {
        try {
            handler_timer.removeCallbacks(mTimerForCloseEndCards);
            objLog.setAdEvent("timer removed");
            LogFile.createLogFile(objLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
