/*
 * Shows one interstitial from the Flurry SDK, taking the ad space name from a shared list in
 * round-robin order. onCreate only chooses the name and runs the base setup. The ad object is
 * created and fetched when the base calls timerProviderRequestDelay. SDK callbacks then run the
 * flow: onFetched displays the ad, and onDisplay counts the impression. onClose, onVideoCompleted,
 * onError, a fetch exception and timerFinished each end the activity through finishAllActitiity.
 * Every callback writes its event both to the log file and to the local log.
 */
package com.sollelin.get_yoobux.ads_type.interstitial;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class Flurry_IntertialFullPage extends BaseAdsActivity implements FlurryAdInterstitialListener {

    public final static int RESULT_CODE = 4008;


    private FlurryAdInterstitial mFlurryAdInterstitial = null;
    private static int index_inters;
    String mAdSpaceName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean superCreated = false;
        try {
            // index_inters is static and shared by all launches. It wraps to 0 once it reaches the
            // list size. An empty list makes get throw, and the catch handles it.
            if (index_inters >= PLC.flurryIntertitiolList.size()){
                index_inters = 0;
            }

            mAdSpaceName = PLC.flurryIntertitiolList.get(index_inters++);

            init(new Logger("intertitial",
                    "flurry",
                    "flurry",
                    "requested", mAdSpaceName),
                    20000,
                    AdMediator.requestTimerDelay,
                    AdMediator.videoProviders.FlurryIntertial,
                    NetworkDataModel.AdType.Interstitial);
            super.onCreate(savedInstanceState);
            // superCreated stops the catch from calling super.onCreate a second time once it has
            // already succeeded.
            superCreated = true;
        } catch (Exception e){
            e.printStackTrace();
            // When init or the list lookup fails, super.onCreate must still run once before the
            // activity finishes.
            if (!superCreated) {
                super.onCreate(savedInstanceState);
            }
            finishAllActitiity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFetched(FlurryAdInterstitial adInterstitial) {
        // A fetched ad that is not ready ends the activity instead of being displayed. The
        // progress bar is hidden and the event logged in both cases.
        if (adInterstitial.isReady()) {
            adInterstitial.displayAd();
        } else {
            finishAllActitiity();
        }
        customProgressBar.hide();
        objLog.setAdEvent("onFetched");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void onRendered(FlurryAdInterstitial flurryAdInterstitial) {
        objLog.setAdEvent("onRendered");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void onDisplay(FlurryAdInterstitial adInterstitial) {
        // The impression is counted here, when the ad is displayed, not when it is fetched.
        sendImpressionDataToPixalate("flurry", mAdSpaceName);
        networkData.setImpression_count(1);
        LogFile.showToast("Flurry-Interstitial",this);
        objLog.setAdEvent("onDisplay");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void onClose(FlurryAdInterstitial flurryAdInterstitial) {
        objLog.setAdEvent("onClose");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        finishAllActitiity();
    }

    @Override
    public void onAppExit(FlurryAdInterstitial flurryAdInterstitial) {
        objLog.setAdEvent("onAppExit");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void onClicked(FlurryAdInterstitial flurryAdInterstitial) {
        objLog.setAdEvent("onClicked");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void onVideoCompleted(FlurryAdInterstitial flurryAdInterstitial) {
        objLog.setAdEvent("onVideoCompleted");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        finishAllActitiity();
    }

    @Override
    public void onError(final FlurryAdInterstitial adInterstitial, FlurryAdErrorType type, int errorCode) {
        objLog.setAdEvent("onError-"+type);
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        // The failed ad object is destroyed before the activity finishes.
        adInterstitial.destroy();
        finishAllActitiity();
    }

    @Override
    public void timerProviderRequestDelay() {
        try {
            // The ad is created with this activity as its context, and the listener is set before
            // fetchAd so that no callback is lost.
            mFlurryAdInterstitial = new FlurryAdInterstitial(this, mAdSpaceName);
            mFlurryAdInterstitial.setListener(this);
            // The inner catch covers fetchAd, and the outer catch covers construction and listener
            // setup. Both end the activity.
            try {
                mFlurryAdInterstitial.fetchAd();
            } catch (Exception e) {
                e.printStackTrace();
                finishAllActitiity();
            }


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
