/*
 * Loads and shows a Google Mobile Ads rewarded video in an activity built on BaseAdsActivity.
 * onCreate picks the next ad unit from PLC.adsenseVideoList in round-robin order and passes
 * logging and provider settings to init. timerProviderRequestDelay gets the rewarded-video
 * instance, makes this activity its listener and loads the ad unit. The callbacks show the ad once
 * it is loaded and log each event. A failed load or a close finishes the activity.
 */
package com.sollelin.get_yoobux.ads_type.video;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class AdSenseRewardedVideo extends BaseAdsActivity implements RewardedVideoAdListener {
    public static final int RESULT_CODE = 900;
    private volatile String buyerName="adsense";


    private RewardedVideoAd mRewardedVideoAd;
    private String testPlc = "YOUR_ADMOB_TEST_AD_UNIT_ID";
    private String proPlc;
    /**
     * Static, so successive launches cycle through the ad units: with two entries they use 0, 1,
     * 0, 1.
     */
    private static int index_video = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean superCreated = false;
        try {
            // An empty list makes get(0) throw, and the catch turns that into a finished activity.
            if (index_video >= PLC.adsenseVideoList.size()) {
                index_video = 0;
            }
            proPlc = PLC.adsenseVideoList.get(index_video++);
            init(new Logger("video", "adsense", "adsense", "requested", "" + proPlc), 70000, AdMediator.requestTimerDelay, AdMediator.videoProviders.AdSenseVideo,NetworkDataModel.AdType.Video);
            super.onCreate(savedInstanceState);
            superCreated = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (!superCreated) {
                super.onCreate(savedInstanceState);
            }
            finishAllActitiity();
        }

    }


    @Override
    public void onRewardedVideoAdLeftApplication() {

        objLog.setAdEvent("onRewardedVideoAdLeftApplication");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        objLog.setAdEvent("onRewardedVideoAdClosed");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        finishAllActitiity();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

        // The error code is appended to the event name, so code 3 gives
        // "onRewardedVideoAdFailedToLoad-3".
        objLog.setAdEvent("onRewardedVideoAdFailedToLoad-" + i);
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        finishAllActitiity();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // When the ad is not loaded the activity finishes, yet the progress bar is still hidden
        // and the load event still logged below.
        if (mRewardedVideoAd.isLoaded()) {
            LogFile.showToast("AdSense-Video", this);
            mRewardedVideoAd.show();
        } else {
            finishAllActitiity();
        }
        customProgressBar.hide();
        objLog.setAdEvent("onRewardedVideoAdLoaded");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        objLog.setAdEvent("onRewardedVideoAdOpened");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The impression is counted only when the reward is granted, not when the video opens or
        // starts.
        sendImpressionDataToPixalate("adsense", proPlc);
        networkData.setImpression_count(1);
        objLog.setAdEvent("onRewarded");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void onRewardedVideoStarted() {
        objLog.setAdEvent("onRewardedVideoStarted");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void timerProviderRequestDelay() {
        try {
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            // Any exception while getting the instance or loading the ad finishes the activity.
            mRewardedVideoAd.loadAd(proPlc, new AdRequest.Builder().build());
        } catch (Exception e) {
            finishAllActitiity();
        }
    }

    @Override
    public void timerFinished() {

        finishAllActitiity();

    }
}
