/*
 * Shows a MoPub interstitial in an activity built on BaseAdsActivity. onCreate takes the next
 * placement ID from PLC.mopubIntertitiolList in round-robin order and passes a Logger and provider
 * settings to init. timerProviderRequestDelay then creates the interstitial, makes this activity
 * its listener and starts the load. The callbacks show the ad once it is loaded, count the
 * impression when it is shown and log each event. A failed load, a dismissal, an exception or
 * timerFinished each end in finishAllActitiity.
 */
package com.sollelin.get_yoobux.ads_type.interstitial;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class MobPubInterstitial extends BaseAdsActivity implements MoPubInterstitial.InterstitialAdListener {


    private MoPubInterstitial mMoPubInterstitial;
    public String PLACEMENT_ID;
    private String proPlc = "YOUR_MOPUB_AD_UNIT_ID";
    private String testPlc = "YOUR_MOPUB_TEST_AD_UNIT_ID";
    public static final int RESULT_CODE = 4010;
    /**
     * Static, so the round-robin position carries across activity instances: with three
     * placements, successive launches use indexes 0, 1, 2, then 0 again.
     */
    private static int index_video = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        boolean superCreated = false;
        try {
            // Wraps the index before reading it. An empty list still makes get(0) throw, and the
            // catch block handles that.
            if (index_video >= PLC.mopubIntertitiolList.size()) {
                index_video = 0;
            }
            PLACEMENT_ID = PLC.mopubIntertitiolList.get(index_video++);
            init(new Logger("intertitial", "mopub", "mopub", "requested", "" + PLACEMENT_ID), 20000, AdMediator.requestTimerDelay, AdMediator.videoProviders.MopubIntertial, NetworkDataModel.AdType.Interstitial);
            super.onCreate(savedInstanceState);
            superCreated = true;
        } catch (Exception e) {
            e.printStackTrace();
            // An activity must run super.onCreate, so the catch calls it only when the try block
            // failed before reaching it.
            if (!superCreated) {
                super.onCreate(savedInstanceState);
            }
            finishAllActitiity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where timerProviderRequestDelay never created the ad.
        if (mMoPubInterstitial != null) {
            mMoPubInterstitial.destroy();
            mMoPubInterstitial = null;
        }
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // Readiness is read from the field, not the callback argument. When the ad is not ready
        // the activity finishes, but the progress bar is still hidden and the load event still
        // logged below.
        if (mMoPubInterstitial.isReady()) {
            objLog.setAdEvent("onRewarded");
            LogFile.createLogFile(objLog);
            mMoPubInterstitial.show();
        } else {
            finishAllActitiity();
        }
        customProgressBar.hide();
        objLog.setAdEvent("onInterstitialLoaded");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // A null error code leaves the suffix empty, giving the event "onInterstitialFailed-".
        String strError="";
        if(errorCode!=null){
             strError=errorCode.toString();
        }
        objLog.setAdEvent("onInterstitialFailed-" + strError);
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        interstitial.destroy();
        finishAllActitiity();
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        // The impression is counted when the ad is shown, not when it loads.
        sendImpressionDataToPixalate("mopub", PLACEMENT_ID);
        networkData.setImpression_count(1);
        LogFile.showToast(" MoPub-Interstitial", this);

        objLog.setAdEvent("onInterstitialShown");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);



    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        objLog.setAdEvent("onClicked");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

        objLog.setAdEvent("onInterstitialDismissed");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        finishAllActitiity();
    }

    @Override
    public void timerProviderRequestDelay() {
        try {
            // Any exception from creating or loading the ad finishes the activity.
            mMoPubInterstitial = new MoPubInterstitial(this, PLACEMENT_ID);
            mMoPubInterstitial.setInterstitialAdListener(this);

            mMoPubInterstitial.load();


        } catch (Exception e) {
            finishAllActitiity();
        }
    }

    @Override
    public void timerFinished() {

        finishAllActitiity();

    }
}
