/*
 * Plays an AdColony interstitial in an activity built on BaseAdsActivity and logs the reward.
 * onCreate takes the next zone from PLC.adColonyVideoPlcList in round-robin order, passes logging
 * and provider settings to init, then configures AdColony with that zone and registers this
 * activity for reward callbacks. timerProviderRequestDelay requests an interstitial for the zone.
 * listener_Interstitial shows the ad as soon as the request fills and records the impression. An
 * unfilled request, an exception or timerFinished finishes the activity.
 */
package com.sollelin.get_yoobux.ads_type.video;

import android.os.Bundle;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class AdColonyRewardedInterstitialActivity extends BaseAdsActivity implements AdColonyRewardListener {

    private final String APP_ID = "YOUR_ADCOLONY_APP_ID";// put your AdColony App ID here
    private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    private final String TAG = "AdColonyDemo";
    public static final int RESULT_CODE = 8003;
    String mPLC;
    /**
     * Static round-robin position shared by all instances. It wraps to 0 once it reaches the list
     * size, and an empty list makes get(0) throw into the catch.
     */
    private static int index_video = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean superCreated = false;
        try {
            if (index_video >= PLC.adColonyVideoPlcList.size()) {
                index_video = 0;
            }

            mPLC = PLC.adColonyVideoPlcList.get(index_video++);

            init(new Logger("video", "Adcolony", "Adcolony", "requested", "" + mPLC), 70000, AdMediator.requestTimerDelay, AdMediator.videoProviders.AdColony,NetworkDataModel.AdType.Video);
            super.onCreate(savedInstanceState);
            superCreated = true;
            // Runs after super.onCreate has succeeded. If configuring throws, the catch skips a
            // second super.onCreate because superCreated is already true.
            AdColony.configure(this, APP_ID, mPLC);
            AdColony.setRewardListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            if (!superCreated) {
                super.onCreate(savedInstanceState);
            }
            finishAllActitiity();
        }

    }

    @Override
    public void onReward(AdColonyReward adColonyReward) {
        objLog.setAdEvent("onReward");
        LogFile.createLog(objLog);

    }

    @Override
    public void timerProviderRequestDelay() {
        try {
            requestInterstitial();
        } catch (Exception e) {
            finishAllActitiity();
        }
    }

    @Override
    public void timerFinished() {

        finishAllActitiity();

    }


    AdColonyInterstitialListener listener_Interstitial = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            try {

                objLog.setAdEvent("onRequestFilled");
                LogFile.createLog(objLog);

                LogFile.showToast(networkData.getBuyerName(),AdColonyRewardedInterstitialActivity.this);

                // The impression is recorded right after show() returns, not in onOpened. If show
                // throws, the impression lines are skipped and the activity finishes.
                ad.show();
                sendImpressionDataToPixalate("Adcolony",mPLC);
                networkData.setImpression_count(1);


            } catch (Exception e) {
                finishAllActitiity();
                e.printStackTrace();
            }

        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            objLog.setAdEvent("onRequestNotFilled");
            LogFile.createLog(objLog);
            finishAllActitiity();

        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            objLog.setAdEvent("onOpened");
            LogFile.createLog(objLog);

        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            // Closing only logs and removes the reward listener; this callback does not finish the
            // activity.
            try {

                objLog.setAdEvent("onClosed");
                LogFile.createLog(objLog);
                AdColony.removeRewardListener();

            } catch (Exception e) {
                e.printStackTrace();
                finishAllActitiity();
            }

        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            objLog.setAdEvent("onExpiring");
            LogFile.createLogFile(objLog);

        }
    };


    private void requestInterstitial() {
        try {
            // mPLC serves as the zone ID here, the same value given to configure.
            AdColony.requestInterstitial(mPLC, listener_Interstitial);
        } catch (Exception e) {
            finishAllActitiity();
            e.printStackTrace();
        }
    }

}
