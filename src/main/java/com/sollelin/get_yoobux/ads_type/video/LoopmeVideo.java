/*
 * Shows a LoopMe interstitial video for one placement, chosen round-robin from a shared list.
 * onCreate registers the request with the base activity through init. timerProviderRequestDelay
 * then runs onLoad, which creates the interstitial, applies the user's gender and birth year, sets
 * this activity as listener and starts loading. A successful load extends the timer and calls
 * onShow. The show callback counts one impression and reports it. Load failure, hide and timer
 * expiry all go through removeListener, which clears the ad and finishes the activity.
 */
package com.sollelin.get_yoobux.ads_type.video;

import android.os.Bundle;

import com.loopme.LoopMeInterstitial;
import com.loopme.common.LoopMeError;
import com.sollelin.PrireTraTool;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.controller.OnTimer;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class LoopmeVideo extends BaseAdsActivity implements LoopMeInterstitial.Listener, OnTimer {

    public static final int RESULT_CODE = 500;

    private LoopMeInterstitial mInterstitial;
    private String plc;
    /**
     * Static, so successive launches continue the rotation: with two placements they alternate 0,
     * 1, 0.
     */
    private static int index_video = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (index_video >= PLC.loopmeVideoPlcList.size()) {
            index_video = 0;
        }
        // With an empty list the reset leaves the index at 0 and get(0) throws. Unlike
        // LKQDActivity, nothing here catches that.
        plc = PLC.loopmeVideoPlcList.get(index_video++);

        init(new Logger("video", "loopme", "loopme", "requested", plc), 70 * 1000, AdMediator.requestTimerDelay, AdMediator.videoProviders.LoopMe, NetworkDataModel.AdType.Video);

        super.onCreate(savedInstanceState);
    }

    /**
     * Empty, so the back key does nothing. The activity ends only through the finishAllActitiity
     * paths.
     */
    @Override
    public void onBackPressed() {

    }



    /**
     * If starting the load throws, the activity closes instead of waiting for the timer.
     */
    public void loadVideo() {
        try {
            mInterstitial.load();
        } catch (Exception e) {
            e.printStackTrace();
            finishAllActitiity();
        }
    }

    public void onLoad() {
        try {
            mInterstitial = LoopMeInterstitial.getInstance(plc, this);
            mInterstitial.useMobileNetworkForCaching(true);
            // Profile problems, such as a null userInfo, are swallowed here so the ad still loads
            // without targeting. A birth year of 0 is treated as unset.
            try {
                if (MainActivity.userInfo.getUser_gender() != null) {
                    mInterstitial.setGender(MainActivity.userInfo.getUser_gender());
                }
                if (MainActivity.userInfo.getUser_year() != 0) {
                    mInterstitial.setYearOfBirth(MainActivity.userInfo.getUser_year());
                }
                mInterstitial.setDebugMode(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //calls onLoopMeInterstitialLoadSuccess after successfull load
            if (mInterstitial != null) {
                mInterstitial.setListener(this);
                loadVideo();
            } else {
                objLog.setAdEvent("ad not loaded");
                adsTimers.removeTimerForEndCards();
                finishAllActitiity();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishAllActitiity();
        }
    }
    /**
     * Shows only if the loaded ad reports ready. Otherwise it closes at once, and the log file is
     * written either way.
     */
    public void onShow() {
        if (mInterstitial != null && mInterstitial.isReady()) {
            mInterstitial.show();
            objLog.setAdEvent("ad show");
        } else {
            objLog.setAdEvent("ad not appeared");
            adsTimers.removeTimerForEndCards();
            finishAllActitiity();
        }
        LogFile.createLogFile(objLog);
    }
    // Interstitial listener methods

    @Override
    public void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial loopMeInterstitial) {
        objLog.setAdEvent("onLoopMeInterstitialLoadSuccess");
        LogFile.createLogFile(objLog);
        createLog("onLoopMeInterstitialLoadSuccess");
        // Success resets the timer to 70 * 1000 ms before showing, so showing the ad gets a fresh
        // window.
        adsTimers.updateTimer(70 * 1000,"InterstitialLoadSuccess");
        onShow();
    }

    @Override
    public void onLoopMeInterstitialLoadFail(LoopMeInterstitial loopMeInterstitial, LoopMeError error) {
        // A null error skips the external error report but still closes through removeListener.
        if (error != null) {
            objLog.setAdEvent("onLoopMeInterstitialLoadFail-" + error.getMessage());
            createLog("loopme error-" + error.getMessage());
            PrireTraTool.getInstance().setOnExternalError(error.getMessage(),"","LoopMe Video");
        } else {
            objLog.setAdEvent("onLoopMeInterstitialLoadFail-null");
        }
        removeListener();
    }

    @Override
    public void onLoopMeInterstitialShow(LoopMeInterstitial loopMeInterstitial) {
        // The impression is counted when the ad appears, not when the video completes, unlike
        // LKQDActivity.
        sendImpressionDataToPixalate("loopme",plc);
        networkData.setImpression_count(1);
        LogFile.showToast("Loopme",LoopmeVideo.this);
        objLog.setAdEvent("onLoopMeInterstitialShow");
        LogFile.createLogFile(objLog);
        createLog("onLoopMeInterstitialShow");
    }

    @Override
    public void onLoopMeInterstitialHide(LoopMeInterstitial loopMeInterstitial) {
        objLog.setAdEvent("onLoopMeInterstitialHide");
        LogFile.createLogFile(objLog);
        createLog("onLoopMeInterstitialHide");
        removeListener();
    }

    @Override
    public void onLoopMeInterstitialClicked(LoopMeInterstitial loopMeInterstitial) {
        objLog.setAdEvent("onLoopMeInterstitialClicked");
        LogFile.createLogFile(objLog);
        createLog("onLoopMeInterstitialClicked");
    }

    @Override
    public void onLoopMeInterstitialLeaveApp(LoopMeInterstitial loopMeInterstitial) {
        objLog.setAdEvent("onLoopMeInterstitialLeaveApp");
        LogFile.createLogFile(objLog);
        createLog("onLoopMeInterstitialLeaveApp");
    }

    @Override
    public void onLoopMeInterstitialExpired(LoopMeInterstitial loopMeInterstitial) {
        objLog.setAdEvent("onLoopMeInterstitialExpired");
        LogFile.createLogFile(objLog);
        createLog("onLoopMeInterstitialExpired");
    }

    @Override
    public void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial loopMeInterstitial) {
        // Dismisses the ad as soon as playback ends. This method does not finish the activity
        // itself.
        loopMeInterstitial.dismiss();
        objLog.setAdEvent("onLoopMeInterstitialVideoDidReachEnd");
        LogFile.createLogFile(objLog);
        createLog("onLoopMeInterstitialVideoDidReachEnd");
    }

    /**
     * Uses a new local Logger that hides the objLog field, so these entries carry only type,
     * activity and event, and are written through createLogLocal.
     */
    private void createLog(String sLogEvent)
    {
        Logger objLog = new Logger();
        objLog.setAdType("video");
        objLog.setAdActivity("LoopMe");
        objLog.setAdEvent(sLogEvent);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void timerProviderRequestDelay() {
        // The load starts from this timer callback rather than from onCreate.
        onLoad();
    }

    @Override
    public void timerFinished() {
        removeListener();
    }

    /**
     * Clears the cache before detaching the listener. finishAllActitiity runs even if either call
     * throws or no interstitial was created.
     */
    private void removeListener(){
        try {
            if (mInterstitial != null) {
                mInterstitial.clearCache();
                mInterstitial.removeListener();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        finishAllActitiity();
    }

}
