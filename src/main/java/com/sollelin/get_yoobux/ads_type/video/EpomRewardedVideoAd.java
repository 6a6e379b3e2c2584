/*
 * Shows one rewarded video ad per activity instance and closes when the ad flow ends. onCreate
 * takes the next placement key from a shared rotating list, sets up the base ad activity, then
 * builds the rewarded client with that key and starts loading it straight away. After that the SDK
 * callbacks drive everything: each logs its event name, the loading callback shows the ad or
 * finishes, a received ad records one impression, and failure or close finish the activity.
 */
package com.sollelin.get_yoobux.ads_type.video;

import android.os.Bundle;

import com.nordenor.android.sdk.listeners.ClientRewardedAdListener;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AdClientRewarded;
import com.sollelin.PrireTraTool;
import com.sollelin.android.activities.SetDomain;
import com.sollelin.android.utils.API;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

import java.util.HashMap;

public class EpomRewardedVideoAd extends BaseAdsActivity implements ClientRewardedAdListener {
    public static final int RESULT_CODE = 8009;
    /**
     * Static, so every instance in the process shares it; each onCreate reads it and advances it,
     * so successive ads walk the placement list in order.
     */
    private static int index_video = 0;
    String mPLC;
    private AdClientRewarded adClientRewarded;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        boolean superCreated = false;
        try {

            // Wraps before reading. With 3 placements and index 3, it resets to 0, get(0) is used
            // and the index becomes 1. With an empty list, get(0) throws, and the catch finishes
            // the activity.
            if (index_video >= PLC.epomVideoPlcList.size()) {
                index_video = 0;
            }
            mPLC = PLC.epomVideoPlcList.get(index_video++);
            init(new Logger("video", "Epom", "Epom", "requested", "" + mPLC), 70000, AdMediator.requestTimerDelay, AdMediator.videoProviders.EpomVideo, NetworkDataModel.AdType.Video);
            // Called after init but before the SDK client exists. If anything earlier throws,
            // the catch calls super.onCreate and then finishes.
            super.onCreate(savedInstanceState);
            // Set only once super.onCreate has returned, so a failure in the SDK setup below does
            // not lead the catch to call super.onCreate a second time.
            superCreated = true;

            adClientRewarded = new AdClientRewarded(this);
            HashMap<ParamsType, Object> configuration = new HashMap<>();
            configuration.put(ParamsType.AD_PLACEMENT_KEY, mPLC);
            configuration.put(ParamsType.ADTYPE, AdType.REWARDED.toString());
            configuration.put(ParamsType.AD_SERVER_URL, SetDomain.loclaBuildisEnable ? API.BASE_URL + "/nordenor/" : "https://appservestar.com/");

            adClientRewarded.setConfiguration(configuration);
            adClientRewarded.addClientAdListener(this);
            // Loading starts here instead of in timerProviderRequestDelay, which is why that
            // override is empty.
            adClientRewarded.load();

        } catch (Exception e) {
            if (!superCreated) {
                super.onCreate(savedInstanceState);
            }
            finishAllActitiity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null when onCreate failed before the client was built.
        if (adClientRewarded != null)
            adClientRewarded.resume();
    }

    @Override
    public void timerProviderRequestDelay() {

    }

    @Override
    public void timerFinished() {

        finishAllActitiity();
    }

    @Override
    public void onRewarded() {

        objLog.setAdEvent("onRewarded");
        LogFile.createLogFile(objLog);
    }

    @Override
    public void onReceivedAd(AbstractAdClientView abstractAdClientView) {

        sendImpressionDataToPixalate("Epom", mPLC);
        // Sets the count to 1 rather than adding to it.
        networkData.setImpression_count(1);
        objLog.setAdEvent("onReceivedAd");
        LogFile.createLogFile(objLog);
    }

    @Override
    public void onFailedToReceiveAd(AbstractAdClientView abstractAdClientView) {
        objLog.setAdEvent("onFailedToReceiveAd");
        LogFile.createLogFile(objLog);
        finishAllActitiity();
    }

    @Override
    public void onClickedAd(AbstractAdClientView abstractAdClientView) {
        objLog.setAdEvent("onClickedAd");
        LogFile.createLogFile(objLog);
    }

    @Override
    public void onLoadingAd(AbstractAdClientView abstractAdClientView, String s) {
        objLog.setAdEvent("onLoadingAd-");
        LogFile.createLogFile(objLog);
        // Shows only when the SDK reports a loaded ad, otherwise ends the activity. In both cases
        // the loading message s is then passed on as an external error.
        if (adClientRewarded.isAdLoaded()) {
            adClientRewarded.show();
        } else {
            finishAllActitiity();
        }
        PrireTraTool.getInstance().setOnExternalError(s, "", "Epom Video");
    }

    @Override
    public void onClosedAd(AbstractAdClientView abstractAdClientView) {
        objLog.setAdEvent("onClosedAd");
        LogFile.createLogFile(objLog);
        // Closing the ad always ends the activity.
        finishAllActitiity();
    }
}
