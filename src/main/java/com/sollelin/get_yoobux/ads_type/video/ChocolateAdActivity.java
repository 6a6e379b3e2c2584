/*
 * Runs one rewarded video from the Chocolate mediation SDK, taking the next placement from a
 * shared rotating list. onCreate picks the placement and builds the LVDORewardedAd.
 * timerProviderRequestDelay fills the request with app and user targeting and starts the load. The
 * load callback shows the ad only while isAlreadyRequested is still true. Every failure callback,
 * the timer finishing and any caught exception end in finishAllActitiity.
 */
package com.sollelin.get_yoobux.ads_type.video;

import android.os.Bundle;

import com.elmelia.ads.mediation.LVDOAdRequest;
import com.elmelia.ads.mediation.LVDOConstants;
import com.elmelia.ads.mediation.LVDORewardedAd;
import com.elmelia.ads.mediation.RewardedAdListener;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class ChocolateAdActivity extends BaseAdsActivity implements RewardedAdListener {
    public static final int RESULT_CODE = 8004;
    /**
     * Static, so the rotation position carries over between instances of this activity; each
     * onCreate takes the entry at this index and advances it.
     */
    private static int index_video = 0;
    String mPLC;
    /**
     * True from onCreate until an ad is shown or the timer finishes, so a load that completes
     * after either of those is not shown. Declared volatile so a write is visible across threads.
     */
    private volatile boolean isAlreadyRequested;
    private LVDORewardedAd mRewardedAd;
    LVDOAdRequest adRequest = new LVDOAdRequest(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            isAlreadyRequested = true;
            // Wraps the index once it has run past the list: with size 3 and index 3, entry 0 is
            // used and the index is left at 1. An empty list still throws on get(0), and the catch
            // turns that into finishing.
            if (index_video >= PLC.chocolateVideoPlcList.size()) {
                index_video = 0;
            }
            mPLC = PLC.chocolateVideoPlcList.get(index_video++);
            init(new Logger("video", "chocolate", "CHOCOLATE", "requested", "" + mPLC), 70000, AdMediator.requestTimerDelay, AdMediator.videoProviders.Chocolate, NetworkDataModel.AdType.Video);
            mRewardedAd = new LVDORewardedAd(this, mPLC, this);
        } catch (Exception e) {
            e.printStackTrace();
            finishAllActitiity();
        }
        // Kept outside the try so the framework's required super.onCreate call happens even when
        // setup failed.
        super.onCreate(savedInstanceState);
    }

    public void showAd() {
        try {
            mRewardedAd.showRewardAd("SampleApp", "SampleAppuser", "sampleappcoin", "");
        } catch (Exception e) {
            finishAllActitiity();
        }
    }

    @Override
    public void onRewardedVideoLoaded(LVDORewardedAd lvdoRewardedAd) {
        objLog.setAdEvent("onRewardedVideoLoaded");
        LogFile.createLog(objLog);
        // Shows at once on load, unless an ad was already shown or the timer already expired.
        if (isAlreadyRequested)
            showAd();
    }

    @Override
    public void onRewardedVideoFailed(LVDORewardedAd lvdoRewardedAd, LVDOConstants.LVDOErrorCode lvdoErrorCode) {
        objLog.setAdEvent("onRewardedVideoFailed");
        LogFile.createLogFile(objLog);
        finishAllActitiity();
    }

    @Override
    public void onRewardedVideoShown(LVDORewardedAd lvdoRewardedAd) {
        sendImpressionDataToPixalate("CHOCOLATE", mPLC);
        objLog.setAdEvent("onRewardedVideoShown");
        LogFile.createLog(objLog);
        LogFile.showToast(networkData.getBuyerName(), this);
        // Clearing the flag stops any later load callback from showing a second ad.
        isAlreadyRequested = false;
        networkData.setImpression_count(1);
    }

    @Override
    public void onRewardedVideoShownError(LVDORewardedAd lvdoRewardedAd, LVDOConstants.LVDOErrorCode lvdoErrorCode) {
        objLog.setAdEvent("onRewardedVideoShownError");
        LogFile.createLog(objLog);
        finishAllActitiity();
    }

    @Override
    public void onRewardedVideoDismissed(LVDORewardedAd lvdoRewardedAd) {
        objLog.setAdEvent("onRewardedVideoDismissed");
        LogFile.createLog(objLog);
    }

    @Override
    public void onRewardedVideoCompleted(LVDORewardedAd lvdoRewardedAd) {
        objLog.setAdEvent("onRewardedVideoCompleted");
        LogFile.createLog(objLog);
    }

    @Override
    public void timerProviderRequestDelay() {
        try {
            setRecommendedParam();
            // setRecommendedParam runs first so the request carries its fields when loadAd sends
            // it. An exception from either call, such as a null MainActivity.userInfo, finishes
            // the activity.
            mRewardedAd.loadAd(adRequest);
        } catch (Exception e) {
            finishAllActitiity();
        }
    }

    private void setRecommendedParam() {
        adRequest.setAppStoreUrl("https://play.google.com/store/apps/details?id=com.example.sampleapp");
        adRequest.setRequester("SampleApp");
        adRequest.setAppDomain("sampleapp.example");
        adRequest.setAppName("SampleApp: make money everyday!");
        adRequest.setCategory("IAB9");
        adRequest.setPublisherDomain("sampleapp.example");
        // Age is sent only when positive, so a zero age is left off the request.
        if (MainActivity.userInfo.getUser_age() > 0) {
            adRequest.setAge(MainActivity.userInfo.getUser_age() + "");
        }

        // Gender is sent only when set: "M" or "m" maps to MALE, and every other non-null value,
        // such as "F" or an empty string, maps to FEMALE.
        if (MainActivity.userInfo.getUser_gender() != null) {
            if (MainActivity.userInfo.getUser_gender().equalsIgnoreCase("M")) {
                adRequest.setGender(LVDOAdRequest.LVDOGender.MALE);
            } else {
                adRequest.setGender(LVDOAdRequest.LVDOGender.FEMALE);
            }
        }
    }

    @Override
    public void timerFinished() {
        try {
            objLog.setAdEvent("choco timer finished");
            LogFile.createLogFile(objLog);
            // Cleared before finishing so a load that arrives during shutdown does not call
            // showAd.
            isAlreadyRequested = false;
            finishAllActitiity();
        } catch (Exception e) {
            e.printStackTrace();
            finishAllActitiity();
        }

    }
}
