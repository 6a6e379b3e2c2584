/*
 * Shows one Melsadex interstitial video inside a full-screen activity. onCreate picks the next
 * placement id from a shared list and hands the base activity a logger plus timing values. The
 * base class later calls timerProviderRequestDelay, which builds, loads and attaches the ad. The
 * many SDK callbacks write their event name into the shared objLog. Failure, the ad's stop, a
 * build failure in onCreate or timerFinished all end the screen through finishAllActitiity. The
 * expand callback is the only place an impression is counted.
 */
package com.sollelin.get_yoobux.ads_type.video;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sollelin.PrireTraTool;
import com.sollelin.android.R;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

import tv.melsadex.sdk.publisher.MelsadexAd;
import tv.melsadex.sdk.publisher.MelsadexAdListener;
import tv.melsadex.sdk.publisher.MelsadexConfiguration;
import tv.melsadex.sdk.publisher.MelsadexContainerType;
import tv.melsadex.sdk.publisher.MelsadexView;
import tv.melsadex.utils.MelsadexError;

public class MelsadexActivity extends BaseAdsActivity implements MelsadexAdListener {
    public static final String Test_Plc = "84242";
    /**
     * index_video is static, so each launch takes the next placement id in melsadexVideoPlcList and
     * wraps to 0 at the end. An empty list makes get(0) throw, and the catch below finishes the
     * screen.
     */
    private static int index_video;
    public static final int RESULT_CODE = 8007;
    private MelsadexAd mMelsadexAd;
    private MelsadexView mMelsadexView;
    /**
     * Placement id picked in onCreate; timerProviderRequestDelay builds the ad with it, and
     * melsadexAdWillExpand uses it for impression reporting.
     */
    String proPlc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Android requires super.onCreate to run exactly once, so this flag lets the catch block
        // call it only when the try block failed before reaching it.
        boolean superCreated = false;
        try {
            if (index_video >= PLC.melsadexVideoPlcList.size()) {
                index_video = 0;
            }
            proPlc = PLC.melsadexVideoPlcList.get(index_video);
            index_video = index_video + 1;
            // init runs before super.onCreate, with the logger starting in the "requested" state
            // for the chosen placement and a value of 45 * 1000 = 45000. A null placement becomes
            // the text "null" through proPlc + "".
            init(new Logger("interstitial", "Melsadex", "Melsadex", "requested", proPlc + ""), 45 * 1000, AdMediator.requestTimerDelay, AdMediator.videoProviders.Melsadex, NetworkDataModel.AdType.Interstitial);
            super.onCreate(savedInstanceState);
            superCreated = true;
            // The layout must be set before findViewById, and mMelsadexView must exist before
            // timerProviderRequestDelay attaches it.
            setContentView(R.layout.activity_melsadex);
            mMelsadexView = (MelsadexView) findViewById(R.id.adview);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (!superCreated) {
                super.onCreate(savedInstanceState);
            }
            // Any failure here, including an empty placement list, closes the screen at once.
            finishAllActitiity();
        }
    }

    @Override
    public void melsadexAdDidFailLoading(MelsadexError melsadexError) {
        // The failure is logged first. The error reaches PrireTraTool only when the SDK passes
        // one, and the screen closes in both cases.
        objLog.setAdEvent("melsadexAdDidFailLoading");
        LogFile.createLog(objLog);
        if (melsadexError != null) {
            PrireTraTool.getInstance().setOnExternalError(melsadexError.getMessage(), melsadexError.getErrorCode(), "Melsadex Video");

        }
        finishAllActitiity();
    }

    @Override
    public void melsadexAdWillLoad() {
        objLog.setAdEvent("melsadexAdWillLoad");
        LogFile.createLog(objLog);
    }

    @Override
    public void melsadexAdDidLoad() {
        objLog.setAdEvent("melsadexAdDidLoad");
        LogFile.createLogFile(objLog);

    }

    @Override
    public void melsadexAdDidOpenInternalBrowser() {
        objLog.setAdEvent("melsadexAdDidOpenInternalBrowser");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdDidClickBrowserClose() {
        objLog.setAdEvent("melsadexAdDidClickBrowserClose");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdWillTakerOverFullScreen() {
        objLog.setAdEvent("melsadexAdWillTakerOverFullScreen");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdDidTakeOverFullScreen() {
        objLog.setAdEvent("melsadexAdDidTakeOverFullScreen");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdWillDismissFullscreen() {
        objLog.setAdEvent("melsadexAdWillDismissFullscreen");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdDidDismissFullscreen() {
        objLog.setAdEvent("melsadexAdDidDismissFullscreen");
        LogFile.createLog(objLog);


    }

    @Override
    public void melsadexAdSkipButtonTapped() {
        objLog.setAdEvent("melsadexAdSkipButtonTapped");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdSkipButtonDidShow() {
        objLog.setAdEvent("melsadexAdSkipButtonDidShow");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdWillExpand() {
        // Expansion is where the impression is counted: Pixalate gets the placement, and the
        // impression count is set to 1. The SDK is then told that the video enters full screen and
        // the view has expanded.
        sendImpressionDataToPixalate("Melsadex", proPlc);
        networkData.setImpression_count(1);
        objLog.setAdEvent("melsadexAdWillExpand");
        LogFile.createLog(objLog);
        mMelsadexAd.videoWillEnterFullscreen();
        mMelsadexAd.adViewDidExpand();
    }

    @Override
    public void melsadexAdDidExpand() {
        objLog.setAdEvent("melsadexAdDidExpand");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdWillCollapse() {
        objLog.setAdEvent("melsadexAdWillCollapse");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdDidCollapse() {
        objLog.setAdEvent("melsadexAdDidCollapse");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdDidClean() {
        objLog.setAdEvent("melsadexAdDidClean");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdNoSlotAvailable() {
        objLog.setAdEvent("melsadexAdNoSlotAvailable");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdWillStart() {
        objLog.setAdEvent("melsadexAdWillStart");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdDidStart() {
        objLog.setAdEvent("melsadexAdDidStart");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdWillStop() {
        objLog.setAdEvent("melsadexAdWillStop");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdDidStop() {
        objLog.setAdEvent("melsadexAdDidStop");
        LogFile.createLog(objLog);
        // Stopping is treated as the end of the ad, so the screen closes after the event is
        // logged.
        finishAllActitiity();

    }

    @Override
    public void melsadexAdDidResume() {
        objLog.setAdEvent("melsadexAdDidResume");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdDidPause() {
        objLog.setAdEvent("melsadexAdDidPause");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdDidMute() {
        objLog.setAdEvent("melsadexAdDidMute");
        LogFile.createLog(objLog);

    }

    @Override
    public void melsadexAdDidUnmute() {
        objLog.setAdEvent("melsadexAdDidUnmute");
        LogFile.createLog(objLog);

    }

    @Override
    public void timerProviderRequestDelay() {
        // The ad uses the custom container type with this activity as its listener. load is called
        // before attachView, matching the order in MelsadexVideoObject. An exception here is only
        // printed, so the screen stays open until a later callback or timerFinished closes it.
        MelsadexConfiguration melsadexConfig = new MelsadexConfiguration();
        try {
            mMelsadexAd = new MelsadexAd.MelsadexAdBuilder(this, proPlc)
                    .containerType(MelsadexContainerType.custom).eventListener(this)
                    .configuration(melsadexConfig).build();
            mMelsadexAd.load();
            mMelsadexAd.attachView(mMelsadexView);
            mMelsadexAd.melsadexVideoViewAdded();
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    @Override
    public void timerFinished() {
        // Closes the screen whatever state the ad is in.
        finishAllActitiity();
    }
}
