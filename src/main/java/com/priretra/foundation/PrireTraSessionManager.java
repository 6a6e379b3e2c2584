package com.priretra.foundation;

import android.content.Context;
import android.content.SharedPreferences;

import com.priretra.useracqixure.MangerClass.AXConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A <code>PrireTraSessionManager</code> is singleton for active and inactive status of present application.
 * The session timer runs for 30 minutes; each time it finishes the user status is sent and the timer restarts.
 */

class PrireTraSessionManager implements UserStatusTimer {

    /**
     * Single shared instance created on first getInstance call.
     */
    private static PrireTraSessionManager prireTraSessionManager;

    // private constructor here
    private PrireTraSessionManager() {

    }

    // static method to create instance of Singleton class
    static PrireTraSessionManager getInstance() {
        if (prireTraSessionManager == null) {
            prireTraSessionManager = new PrireTraSessionManager();
        }
        return prireTraSessionManager;
    }

    private AXUserStatusTimer axUserStatusTimer;

    /**
     * Creates the timer on first use (sending the current user status once) and starts the session timer,
     * which sends the user status and restarts itself whenever it finishes.
     *
     * @param context is a `instance variable` using in the current scenario
     */
    private void initializeTimer(Context context) {
        // Only the first call with a non-null context sends the status right away. Later calls
        // just restart the countdown.
        if (axUserStatusTimer == null && context != null) {
            axUserStatusTimer = AXUserStatusTimer.getInstance();
            sendUserStatus(context);
        }
        // Cancels any running countdown before startTimer replaces it, so two never run at once.
        pauseTimer();
        axUserStatusTimer.startTimer(new AXUserStatusTimer.OnTimerFinishListener() {
            @Override
            public void onFinish() {
                // Every 30 minutes the status is sent and the countdown restarts, repeating until
                // paused.
                sendUserStatus(context);
                axUserStatusTimer.resume();
            }

            @Override
            public void onPause() {


            }

            @Override
            public void onResume() {

            }
        });
    }

    @Override
    public void startTimer(Context context) {
        initializeTimer(context);
    }

    /**
     * Called when the app goes to background: pauses the timer, sends the user status and stores the
     * background state
     */
    void appBackgroundStatus(Context context) {
        try {
            // Does nothing until startTimer(Context) has created the timer.
            if (axUserStatusTimer != null) {
                axUserStatusTimer.pause();
                sendUserStatus(context);
                SharedPreferences pref = context.getSharedPreferences(PrireTraConstant.Pref, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // true marks background. PrireTraSetting reads it to decide whether the next started
                // activity is a return to foreground.
                editor.putBoolean(PrireTraConstant.UserStatus, true);
                editor.apply();
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the app comes to foreground: restarts the timer, sends the user status and stores the
     * foreground state
     */
    void appForegroundStatus(Context context) {
        try {
            if (axUserStatusTimer != null) {
                axUserStatusTimer.resume();
                sendUserStatus(context);
                SharedPreferences pref = context.getSharedPreferences(PrireTraConstant.Pref, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // false marks foreground, so onActivityStarted does not resend until background is
                // recorded again.
                editor.putBoolean(PrireTraConstant.UserStatus, false);
                editor.apply();
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sending a user application validation status with foreground and background
     *
     * @param context is a `instance variable` using in the current scenario
     */
    private void sendUserStatus(Context context) {
        JSONObject jsonObject = new JSONObject();
        if (context != null) {
            try {
                SharedPreferences pref = context.getSharedPreferences
                        (PrireTraConstant.Pref, Context.MODE_PRIVATE);
                // Sends only when both SDKs report initialized and the local preference is true;
                // it counts as true when absent.
                if (PrireTraConstant.prireTraInitialized && AXConstant.sdkInitialization && pref.getBoolean(PrireTraConstant.localData, true)) {
                    // The status reflects the process state from Utils, not which caller triggered
                    // it.
                    if (!Utils.isAppIsInBackground(context)) {
                        jsonObject.put("status", true);
                        PrireTraLog.createLogFile(SubErrorType.INFO, "Application is in foreground");
                    } else {
                        PrireTraLog.createLogFile(SubErrorType.INFO, "Application is in background");
                        jsonObject.put("status", false);
                    }
                    PrireTraManager.getInstance().userStatus(jsonObject.toString());
                }
            } catch (JSONException e) {
                PrireTraLog.createLogFile(SubErrorType.ERROR, e.getMessage());
                // The timer already exists at this point, so initializeTimer does not call back
                // into sendUserStatus and this does not loop.
                initializeTimer(context);
            } catch (NullPointerException ee) {
                PrireTraLog.createLogFile(SubErrorType.ERROR, ee.getMessage());
                initializeTimer(context);
            } catch (Exception e) {
                PrireTraLog.createLogFile(SubErrorType.ERROR, e.getMessage());
                initializeTimer(context);
            }
        }
    }

    /**
     * When user locks their phone or open any other application on there device, application timer need to pause
     */
    void pauseTimer() {
        // No-op before the timer is created.
        if (axUserStatusTimer != null)
            axUserStatusTimer.pause();
    }

    /**
     * Restarts the timer after the application is reopened
     */
    void startTimer() {
        // No-op before the timer is created.
        if (axUserStatusTimer != null)
            axUserStatusTimer.resume();
    }
}
