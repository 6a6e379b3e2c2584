/*
 * Shows one HyprMX offer presentation inside an activity. The presentation object exists from
 * construction, is prepared in timerProviderRequestDelay, and is shown from onOffersAvailable,
 * where the impression is also counted. Errors, no offers, a completed or cancelled offer, and the
 * timer finishing each end in finishAllActitiity.
 */
package com.sollelin.get_yoobux.ads_type.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.hyprmx.android.sdk.HyprMXHelper;
import com.hyprmx.android.sdk.HyprMXPresentation;
import com.hyprmx.android.sdk.api.data.Offer;
import com.hyprmx.android.sdk.api.data.OffersAvailableResponse;
import com.hyprmx.android.sdk.utility.OnOffersAvailableResponseListener;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class HyprmaxVideoActivity extends BaseAdsActivity implements OnOffersAvailableResponseListener, HyprMXHelper.HyprMXListener {
    public static final int RESULT_CODE = 8002;
    HyprMXPresentation presentation;

    public HyprmaxVideoActivity() {
        // Created in the constructor so it exists before onCreate and before any callback.
        presentation = new HyprMXPresentation();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // init receives a 240000 timeout and a fixed request delay of 4, instead of the 70000 and
        // AdMediator.requestTimerDelay that the other video providers in this package use. There
        // is no try here, so an exception from init is not caught.
        int value = 240000;
        init(new Logger("video", "HyprMX", "HyprMX", "requested", "HYPRMX_PLACEMENT_ID"), value, 4, AdMediator.videoProviders.HyprMax, NetworkDataModel.AdType.Video);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onError(int errorCode, Exception exception) {
        objLog.setAdEvent("onError");
        LogFile.createLogFile(objLog);
        finishAllActitiity();
    }

    @Override
    public void onOffersAvailable(OffersAvailableResponse offers) {
        objLog.setAdEvent("onOffersAvailable");
        LogFile.createLogFile(objLog);
        // Shown as soon as offers exist, and the impression is reported right after show is
        // called.
        presentation.show(this);
        sendImpressionDataToPixalate("HyprMX", "HYPRMX_PLACEMENT_ID");
        networkData.setImpression_count(1);
    }

    @Override
    public void onNoOffersAvailable(OffersAvailableResponse offers) {
        objLog.setAdEvent("onNoOffersAvailable");
        LogFile.createLogFile(objLog);
        finishAllActitiity();
    }

    @Override
    public void onOfferCompleted(Offer offer) {
        // Both completed and cancelled offers end the activity.
        finishAllActitiity();
        objLog.setAdEvent("onOfferCompleted");
        LogFile.createLogFile(objLog);

    }

    @Override
    public void onOfferCancelled(Offer offer) {
        objLog.setAdEvent("onOfferCancelled");
        LogFile.createLogFile(objLog);
        finishAllActitiity();

    }

    /**
     * No content and opt-out are only logged; the activity stays open until the timer or another
     * callback finishes it.
     */
    @Override
    public void onNoContentAvailable() {
        objLog.setAdEvent("onNoContentAvailable");
        LogFile.createLogFile(objLog);
    }

    @Override
    public void onUserOptedOut() {
        objLog.setAdEvent("onUserOptedOut");
        LogFile.createLogFile(objLog);
    }

    /**
     * Logs the activity result and passes it on to HyprMX.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        objLog.setAdEvent("onActivityResult");
        LogFile.createLogFile(objLog);
        // Passing this as the listener routes the result back to this activity's HyprMX callbacks.
        HyprMXHelper.processActivityResult(this, requestCode, resultCode,
                data, this);
    }


    @Override
    public void timerProviderRequestDelay() {
        // Prepares with this as the listener, which leads to onOffersAvailable or
        // onNoOffersAvailable.
        presentation.prepare(this);
    }

    @Override
    public void timerFinished() {
        finishAllActitiity();
    }

}
