/*
 * Plays one video ad from the bundled video SDK per launch of this activity, taking the placement
 * in turn from a shared list. onCreate picks the placement, runs the base init and super.onCreate,
 * then initializes the SDK with this activity as the listener for the callback chain. A shown ad
 * is logged, reported and counted once. Reward confirmation, close, unavailability or
 * timerFinished end the screen.
 */
package com.sollelin.get_yoobux.ads_type.video;

import android.os.Bundle;

import com.pelmevex.android.api.IAdEventsListener;
import com.pelmevex.android.api.PelmevexAPI;
import com.pelmevex.android.core.PelmeVex;
import com.sollelin.android.activities.SetDomain;
import com.sollelin.android.utils.API;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

/**
 * Plays a PelmeVex video, driven entirely by SDK callbacks: initialize, then onStarted triggers
 * load, then onAdReady triggers show.
 */
public class PelmeVexAd extends BaseAdsActivity implements IAdEventsListener {
    public static final int RESULT_CODE = 200;
    String mPLC;
    /**
     * Static rotation position, kept across launches and moved on by one each time onCreate reads
     * a placement.
     */
    private static int index_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean superCreated = false;
        try {
            // Wraps back to 0 past the end of the list; with an empty list, get throws and the
            // catch path finishes the activity.
            if (index_video >= PLC.pelmeVexVideoPlcList.size()) {
                index_video = 0;
            }

            mPLC = PLC.pelmeVexVideoPlcList.get(index_video++);
            init(new Logger("video", "PelmeVex", "PelmeVex", "requested", mPLC + ""), 70 * 1000, AdMediator.requestTimerDelay, AdMediator.videoProviders.PelmeVex, NetworkDataModel.AdType.Video);
            super.onCreate(savedInstanceState);
            superCreated = true;

            // The manifest address uses the app's own API base when SetDomain.loclaBuildisEnable
            // is set, and the SDK's fixed manifest address otherwise.
            String mBaseURL = SetDomain.loclaBuildisEnable ? API.BASE_URL + "/pelmevex/manifest/" : "https://mobile.pelmevex.com/v2/manifest/";
            String mAppID = "YOUR_PELMEVEX_APP_ID";

            // Runs only after super.onCreate has succeeded, so if this throws, the catch skips the
            // second super call and only finishes.
            PelmevexAPI.getInstance().initialize(this, mBaseURL, mAppID, this);
        }catch (Exception e){
            if (!superCreated) {
                // super.onCreate must run before the activity can finish, so it is called here
                // only when the failure came before the normal call.
                super.onCreate(savedInstanceState);
            }
            finishAllActitiity();
        }
    }

    @Override
    public void onStarted(String s) {
        objLog.setAdEvent("onStarted");
        LogFile.createLogFile(objLog);

        PelmevexAPI.getInstance().load(PelmeVexAd.this, mPLC);
    }

    @Override
    public void onAdReady(String s) {
        objLog.setAdEvent("onAdReady");
        LogFile.createLogFile(objLog);
        PelmevexAPI.getInstance().show(PelmeVexAd.this, mPLC);
    }

    @Override
    public void onAdUnavailable(String s) {
        objLog.setAdEvent("onAdUnavailable");
        LogFile.createLogFile(objLog);
        finishAllActitiity();
    }

    @Override
    public void onAdShown(String s) {
        objLog.setAdEvent("onAdShown");
        LogFile.createLogFile(objLog);
        // The toast shows the buyer name from networkData, while the impression report and the
        // count use this placement.
        LogFile.showToast(networkData.getBuyerName(), this);
        sendImpressionDataToPixalate("PelmeVex", mPLC);
        networkData.setImpression_count(1);
    }

    @Override
    public void onAdClicked(String s) {
        objLog.setAdEvent("onAdClicked");
        LogFile.createLogFile(objLog);

    }

    @Override
    public void onAdRewardConfirmation(String s) {
        objLog.setAdEvent("onAdRewardConfirmation");
        LogFile.createLogFile(objLog);
        finishAllActitiity();

    }

    @Override
    public void onAdClosed(String s) {
        objLog.setAdEvent("onAdClosed");
        LogFile.createLogFile(objLog);
        finishAllActitiity();
    }

    @Override
    protected void onResume() {
        // Forwards the resume to the SDK before the base activity's own onResume.
        PelmevexAPI.getInstance().onResume(this);
        super.onResume();
    }

    @Override
    public void timerProviderRequestDelay() {

    }

    @Override
    public void timerFinished() {
        // Pending PelmeVex ads are cleared before the activity finishes on timeout.
        PelmeVex.getInstance().removeAll();
        finishAllActitiity();
    }
}
