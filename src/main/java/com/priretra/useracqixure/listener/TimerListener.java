package com.priretra.useracqixure.listener;

import android.content.Context;

import com.priretra.useracqixure.MangerClass.TimerManager;

/**
 * Controls a countdown. setTimer takes the length in seconds plus a listener from TimerManager.
 */
public interface TimerListener {


    // start Timer for Counting

    void startTimer();

    // stop the Timer
    void stopTimer();

    void setFailure(boolean reset);

    // set value of time
    void setTimer(Integer second, TimerManager.OnTimerFinishListener onTimerFinishListener, Context applicationContext);

}
