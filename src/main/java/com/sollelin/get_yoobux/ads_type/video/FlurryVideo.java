/*
 * Shows one video interstitial per activity instance, loading it only once the base class's
 * request delay has passed. onCreate picks the next ad space name from a shared rotating list and
 * sets up the base ad activity. timerProviderRequestDelay then creates the interstitial and
 * fetches it. The callbacks log each event to both the log file and the local log: a fetched ad is
 * displayed if ready, display records one impression, and close, video completion or error finish
 * the activity. timerFinished finishes it as well.
 */
package com.sollelin.get_yoobux.ads_type.video;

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

public class FlurryVideo extends BaseAdsActivity implements FlurryAdInterstitialListener {
    public static final int RESULT_CODE = 800;
    /**
     * Static, so instances share it and take successive ad space names, wrapping to 0 once past
     * the end of the list.
     */
    private static int index_video = 0;
    private volatile String buyerName = "flurry";
    private FlurryAdInterstitial mFlurryAdInterstitial = null;
    /**
     * The default is replaced in onCreate by the name read from the list.
     */
    private String mAdSpaceName = "Video_RichMedia_skippable";

    @Override
    public void onCreate(Bundle bundle) {

        boolean superCreated = false;
        try {

            if (index_video >= PLC.flurryVideoList.size()) {
                index_video = 0;
            }
            mAdSpaceName = PLC.flurryVideoList.get(index_video++);
            init(new Logger("video", "flurry", "flurry", "requested", "" + mAdSpaceName), 70000, AdMediator.requestTimerDelay, AdMediator.videoProviders.Fluury, NetworkDataModel.AdType.Video);
            // Set before super.onCreate is called, so if super.onCreate itself throws, the catch
            // does not call it again.
            superCreated = true;
            super.onCreate(bundle);

        } catch (Exception e) {
            e.printStackTrace();
            if (!superCreated) {
                super.onCreate(bundle);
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
        // Displays only a ready ad, otherwise ends the activity; the progress bar is hidden in
        // both cases.
        if (adInterstitial.isReady()) {
            adInterstitial.displayAd();
        } else
            finishAllActitiity();
        customProgressBar.hide();
        objLog.setAdEvent("onFetched");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void onRendered(FlurryAdInterstitial adInterstitial) {
        objLog.setAdEvent("onRendered");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void onDisplay(FlurryAdInterstitial adInterstitial) {
        sendImpressionDataToPixalate("flurry", mAdSpaceName);
        // Sets the impression count to 1 rather than incrementing it.
        networkData.setImpression_count(1);

        objLog.setAdEvent("onDisplay");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void onClose(FlurryAdInterstitial adInterstitial) {

        objLog.setAdEvent("onClose");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        finishAllActitiity();
    }

    @Override
    public void onAppExit(FlurryAdInterstitial adInterstitial) {
        objLog.setAdEvent("onAppExit");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);

    }

    @Override
    public void onClicked(FlurryAdInterstitial adInterstitial) {
        objLog.setAdEvent("onClicked");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);

    }

    @Override
    public void onVideoCompleted(FlurryAdInterstitial adInterstitial) {
        objLog.setAdEvent("onVideoCompleted");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        // Completion ends the activity even if the close callback never arrives.
        finishAllActitiity();
    }

    @Override
    public void onError(FlurryAdInterstitial adInterstitial, FlurryAdErrorType adErrorType, int errorCode) {

        objLog.setAdEvent("onError-" + adErrorType);
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        // Releases the interstitial before finishing.
        adInterstitial.destroy();
        finishAllActitiity();
    }

    @Override
    public void timerProviderRequestDelay() {
        try {
            // The outer catch covers creating the interstitial and setting its listener; the inner
            // one covers fetchAd. Either failure ends the activity.
            mFlurryAdInterstitial = new FlurryAdInterstitial(this, mAdSpaceName);
            mFlurryAdInterstitial.setListener(this);
            // load Ad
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
        // The base timer's end closes the activity if no ad callback has already done so.
        finishAllActitiity();
    }

}
