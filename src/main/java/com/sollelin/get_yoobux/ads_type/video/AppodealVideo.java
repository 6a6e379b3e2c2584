/*
 * Shows one Appodeal rewarded video per screen. onCreate passes init a logger keyed by the app
 * key, the 70 000 ms limit and the request delay. timerProviderRequestDelay registers this
 * activity for rewarded-video callbacks before it initialises the SDK, so load results reach the
 * callbacks below. A load shows the video at once and the finish callback counts the impression. A
 * failed load, a refused show, a close or the timer end the screen, and onDestroy clears the
 * callbacks.
 */
package com.sollelin.get_yoobux.ads_type.video;

import android.os.Bundle;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

/**
 * Appodeal rewarded video. Appodeal works with one app key, not with placements. The video is
 * shown as soon as it loads; the reward counts the impression. Failure, close or the 70 s timer
 * end the screen.
 */
public class AppodealVideo extends BaseAdsActivity implements RewardedVideoCallbacks {

    /**
     * The key names the request in the logger and again in the impression report.
     */
    private String appKey = "YOUR_APPODEAL_APP_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            init(new Logger("video", "appodeal", "appodeal", "requested", appKey), 70000, AdMediator.requestTimerDelay,
                    AdMediator.videoProviders.Appodeal, NetworkDataModel.AdType.Video);
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            finishAllActitiity();
        }
    }

    @Override
    public void timerProviderRequestDelay() {
        try {
            Appodeal.setRewardedVideoCallbacks(this);
            Appodeal.initialize(this, appKey, Appodeal.REWARDED_VIDEO);
        } catch (Exception e) {
            finishAllActitiity();
        }
    }

    /**
     * Every callback logs through this method, writing the event to both the log file and the
     * local log.
     */
    private void createLog(String event) {
        objLog.setAdEvent(event);
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void onRewardedVideoLoaded() {
        hideProgressBar();
        createLog("onRewardedVideoLoaded");
        // When show returns false nothing is on screen, so the screen ends now instead of waiting
        // out the 70 s limit.
        if (!Appodeal.show(this, Appodeal.REWARDED_VIDEO))
            finishAllActitiity();
    }

    @Override
    public void onRewardedVideoFailedToLoad() {
        createLog("onRewardedVideoFailedToLoad");
        finishAllActitiity();
    }

    @Override
    public void onRewardedVideoShown() {
        createLog("onRewardedVideoShown");
    }

    @Override
    public void onRewardedVideoFinished(double amount, String name) {
        sendImpressionDataToPixalate("appodeal", appKey);
        networkData.setImpression_count(1);
        LogFile.showToast("Appodeal-Video", this);
        createLog("onRewarded");
    }

    @Override
    public void onRewardedVideoClosed(boolean finished) {
        // Closing ends the screen whatever the finished flag says.
        createLog("onRewardedVideoClosed");
        finishAllActitiity();
    }

    @Override
    public void timerFinished() {
        finishAllActitiity();
    }

    @Override
    protected void onDestroy() {
        // The callbacks are registered statically, so clearing them stops the SDK from calling
        // this destroyed activity.
        Appodeal.setRewardedVideoCallbacks(null);
        super.onDestroy();
    }
}
