/*
 * Shows one MobFox interstitial video. onCreate sets up the logger with the inventory hash and a
 * 70-second timer. The base-class hook timerProviderRequestDelay builds the Interstitial, adds
 * optional age and gender from MainActivity.userInfo, and loads it. The load callback shows the ad
 * right away. An impression is recorded when the ad is shown, and the activity ends on failure, on
 * finish or on timeout.
 */
package com.sollelin.get_yoobux.ads_type.video;

import android.os.Bundle;

import com.mobfox.sdk.interstitial.Interstitial;
import com.mobfox.sdk.interstitial.InterstitialListener;
import com.mobfox.sdk.networking.MobfoxRequestParams;
import com.sollelin.PrireTraTool;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class MobFuxVideo extends BaseAdsActivity implements InterstitialListener {
    public static final int RESULT_CODE = 800;
    private Interstitial interstitial;
    private String mobfoxPLC;
    private static int index_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            if (index_video >= PLC.mobFoxVideoList.size()) {
                index_video = 0;
            }

            // The same hash is used for the logger, the Interstitial and the Pixalate impression.
            mobfoxPLC = "YOUR_MOBFOX_INVENTORY_HASH";
            init(new Logger("video", "MobFox", "mobfox", "requested", mobfoxPLC + ""), 70 * 1000, AdMediator.requestTimerDelay, AdMediator.videoProviders.Mobfox, NetworkDataModel.AdType.Video);
            super.onCreate(savedInstanceState);


        } catch (Exception e) {
            e.printStackTrace();
            finishAllActitiity();
        }
    }


    @Override
    public void onInterstitialLoaded(Interstitial interstitial) {
        objLog.setAdEvent("onInterstitialLoaded");
        LogFile.createLogFile(objLog);
        // The ad is shown straight from the load callback, with no ready check.
        interstitial.show();
    }

    @Override
    public void onInterstitialFailed(String message) {
        objLog.setAdEvent("onInterstitialFailed");
        LogFile.createLogFile(objLog);
        // The failure text goes to PrireTraTool as an external error tagged "Mobfox Video", and then
        // the activity finishes.
        PrireTraTool.getInstance().setOnExternalError(message, "", "Mobfox Video");
        finishAllActitiity();

    }

    /**
     * Closing only logs; the activity ends on onInterstitialFinished, on failure or when the timer
     * runs out.
     */
    @Override
    public void onInterstitialClosed() {
        objLog.setAdEvent("onInterstitialClosed");
        LogFile.createLogFile(objLog);
    }

    @Override
    public void onInterstitialClicked() {
        objLog.setAdEvent("onInterstitialClicked");
        LogFile.createLogFile(objLog);
    }

    @Override
    public void onInterstitialShown() {
        // The impression count is set to 1 as soon as the ad is shown.
        sendImpressionDataToPixalate("mobfox", mobfoxPLC);
        networkData.setImpression_count(1);
        objLog.setAdEvent("onInterstitialShown");
        LogFile.showToast("Mobfox", this);
        LogFile.createLogFile(objLog);
    }

    @Override
    public void onInterstitialFinished() {
        objLog.setAdEvent("onInterstitialFinished");
        LogFile.createLogFile(objLog);
        finishAllActitiity();

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Left empty so the back button cannot dismiss the ad.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void timerProviderRequestDelay() {
        try {
            interstitial = new Interstitial(this, mobfoxPLC);
            interstitial.setListener(this);
            // The inner try keeps a failure while building the request params from stopping the
            // load, which then goes ahead without them.
            try {

                MobfoxRequestParams requestParams = new MobfoxRequestParams();
                // An age of 0 counts as unknown and is left out, and a null gender is left out; an
                // age of 25 is sent as demo_age 25.
                if (MainActivity.userInfo.getUser_age() != 0) {
                    requestParams.setParam("demo_age", MainActivity.userInfo.getUser_age());
                }
                if (MainActivity.userInfo.getUser_gender() != null) {
                    requestParams.setParam("demo_gender", MainActivity.userInfo.getUser_gender());
                }
                interstitial.setRequestParams(requestParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            interstitial.load();
        } catch (Exception e) {
            e.printStackTrace();
            finishAllActitiity();
        }
    }

    @Override
    public void timerFinished() {
        finishAllActitiity();
    }
}
