/*
 * Runs one shared countdown that calls a caller's listener when it ends, and is used to schedule
 * repeating work. Each setTimer call cancels any running countdown and starts a new one, so only
 * the latest listener is called. After setFailure(true), the next setTimer ignores the interval it
 * is given. It draws a random number of minutes between the database's min and max times instead,
 * then clears the flag, so this applies to one call only.
 */
package com.priretra.useracqixure.MangerClass;

import android.content.Context;
import android.support.annotation.NonNull;

import com.priretra.useracqixure.listener.TimerListener;

import java.util.Random;

public class TimerManager implements TimerListener {

    /**
     * Current countdown; it is replaced on every setTimer and is null until the first call.
     */
    private CountDownTimer myTimer;
    private static TimerListener timerManager = null;
    private OnTimerFinishListener timerFinishListener;
    private boolean isFailure = false;
    Logger logger = new Logger("TimerManager");

    private TimerManager() {
    }

    public static TimerListener getInstance() {
        if (timerManager == null)
            timerManager = new TimerManager();
        return timerManager;
    }

    @Override
    public void setTimer(@NonNull Integer timeInSeconds, @NonNull final OnTimerFinishListener timerFinishListener, Context context) {
        this.timerFinishListener = timerFinishListener;
        // Example: min 5 and max 10 give 5 to 9 minutes, because the upper bound of the draw is
        // exclusive, so 300 to 540 seconds.
        if (isFailure) {
            isFailure = false;
            timeInSeconds = getRandomNumber(DataBaseHelper.getInstance(context).getMinTime(), DataBaseHelper.getInstance(context).getMaxTime()) * 60;
        }

        setLog("Timer Set with TimeInterval : " + timeInSeconds);

        if (myTimer != null) {
            myTimer.cancel();
        }
        myTimer = new CountDownTimer(timeInSeconds * 1000, 1000L, new CountDownTimer.TimerStatusListener() {
            @Override
            public void onTick(long timeRemaining) {
            }

            @Override
            public void onPause() {
                Logger.error("onPause");
                // The listener is read from the field when the event fires, so it is the one given
                // to the latest setTimer.
                TimerManager.this.timerFinishListener.onPause();
            }

            @Override
            public void onResume() {
                Logger.error("onResume");
                TimerManager.this.timerFinishListener.onResume();
            }

            @Override
            public void onFinish() {
                TimerManager.this.timerFinishListener.onFinish();
            }
        });
        myTimer.start();
    }

    @Override
    public void stopTimer() {
        // Does nothing if no timer was ever set.
        if (myTimer != null) {
            myTimer.pause();
            myTimer.cancel();
        }
    }

    @Override
    public void startTimer() {
        if (myTimer != null) {
            myTimer.start();
        }
    }

    private int getRandomNumber(int min, int max) {
        Random random = new Random();
        return random.nextInt(max - min) + min;
    }

    @Override
    public void setFailure(boolean failure) {
        isFailure = failure;
    }

    public interface OnTimerFinishListener {

        void onFinish();

        void onPause();

        void onResume();
    }

    /**
     * Writes on a new thread so callers don't wait on file output. The lock on the shared logger
     * keeps one message's action and type together while another thread writes.
     */
    private void setLog(final String message) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (logger) {
                        logger.setAction(message);
                        logger.setErrorType(ErrorType.INFO.name());
                        LogFile.createLogFile(logger);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ee) {
            ee.printStackTrace();
        }
    }
}
