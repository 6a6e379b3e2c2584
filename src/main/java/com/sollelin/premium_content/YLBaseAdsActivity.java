package com.sollelin.premium_content;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

/**
 * It is super class for All PremiumContent Classes
 * It declare common Objects & Methods
 */
abstract public class YLBaseAdsActivity extends YLBaseActivity implements MyAppTimer.OnTimer {

    /**
     * Check it is final callback or not
     */
    protected volatile boolean isAdCompletedButNotGetCallback = true;
    /**
     * Object of Timer
     */
    protected MyAppTimer adsTimers;
    /**
     * Object for NetworkDataModel
     */
    protected NetworkDataModel adsNetworkData = new NetworkDataModel();
    /**
     * Timer value get Form Child Class
     */
    protected int timerValue;

    /**
     * Get Called from child
     *
     * @param objLog     Logger object
     * @param timerValue Timer Interval
     */
    public void init(Logger objLog, int timerValue) {
        // Call this before super.onCreate() in the child class, because onCreate reads objLog and
        // timerValue; if it is not called, the timer starts with the default 0.
        this.objLog = objLog;
        LogFile.createLog(objLog);
        this.timerValue = timerValue;

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//keep the screen on while ads run
        super.onCreate(savedInstanceState);
        // Re-armed on every creation so that finishAllActitiity() can run its body once for this
        // instance.
        isAdCompletedButNotGetCallback = true;
        customProgressBar.show();
        adsTimers = new MyAppTimer(objLog, this);
        adsTimers.startTimerEndCards(timerValue);
    }

    @Override
    protected void onDestroy() {
        if (adsTimers != null) {
            adsTimers.removeTimerForEndCards();
        }
        super.onDestroy();
    }

    /**
     * Wrapper method for LogFile.showToast
     *
     * @param msg Object of String
     */
    protected void showToast(String msg) {
        LogFile.showToast(msg, this);
    }

    public void updateTimer(int refreshIntervalTime, final String update) {
        // adsTimers exists only after onCreate has run, so this must not be called earlier.
        adsTimers.updateTimer(refreshIntervalTime, update);
    }

    /**
     * Open PremiumCatListActivity
     */
    protected synchronized void finishAllActitiity() {
        // This flag and the synchronized method let only the first call stop the timer and
        // navigate; later calls do nothing.
        if (isAdCompletedButNotGetCallback) {
            adsTimers.removeTimerForEndCards();
            isAdCompletedButNotGetCallback = false;
            Intent intent = new Intent(getApplicationContext(), PremiumCatListActivity.class);
            intent.putExtra("network_data", adsNetworkData);
            // If PremiumCatListActivity is already in the stack, it comes to the top and the
            // screens above it, including this one, are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            objLog.setAdEvent("finishAllActivity");
            LogFile.createLog(objLog);
            startActivity(intent);
        }
    }
}
