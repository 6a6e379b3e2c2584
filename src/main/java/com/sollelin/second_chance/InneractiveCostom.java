/*
 * Hosts one full-screen Inneractive video interstitial and then leaves, either finishing back to
 * its caller or reopening the premium content list. onCreate builds a Logger, shows a progress
 * bar, arms a 70-second timeout and starts the ad load. From there the SDK drives the flow through
 * the listener callbacks: a loaded ad is shown, a failure or a not-ready ad finishes this
 * activity, and a dismissal or the timeout starts PremiumCatListActivity. Both exit paths share
 * one volatile flag, so only the first exit runs, and each exit cancels the timeout. Each step
 * records an event on the shared Logger and writes it through LogFile.
 */
package com.sollelin.second_chance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.inneractive.api.ads.sdk.InneractiveActivityOrientationMode;
import com.inneractive.api.ads.sdk.InneractiveAdManager;
import com.inneractive.api.ads.sdk.InneractiveAdView;
import com.inneractive.api.ads.sdk.InneractiveErrorCode;
import com.inneractive.api.ads.sdk.InneractiveFullscreenVideoConfig;
import com.inneractive.api.ads.sdk.InneractiveInterstitialView;
import com.inneractive.api.ads.sdk.InneractiveUserConfig;
import com.inneractive.api.ads.sdk.InneractiveVideoPlayerOverlay;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.premium_content.PremiumCatListActivity;

public class InneractiveCostom extends Activity implements InneractiveInterstitialView.InneractiveInterstitialAdListener {

    public static final int RESULT_CODE = 200;
    private Logger objLog;
    private static final String APP_ID = "YOUR_INNERACTIVE_APP_ID";

    private InneractiveInterstitialView mInterstitial;
    /**
     * Created while the activity is constructed on the main thread, so the timeout runnable also
     * runs on the main thread.
     */
    private Handler handler_timer = new Handler();
    /**
     * Starts true and is cleared by whichever exit runs first. Despite its name, its only job here
     * is to make the two exit methods one-shot.
     */
    private volatile boolean isVideoCompletedButNotGetCallback = true;
    private CustomProgressBar customProgressBar;

    /**
     * on timeout, go back to the premium content list
     */
    private Runnable mTimerForCloseEndCards = new Runnable() {

        @Override
        public void run() {
            // Runs 70000 ms after onCreate unless an exit has already removed it. The flag is then
            // still true, so finishAllActitiity proceeds.
            objLog.setAdEvent("Timer finished");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);
            finishAllActitiity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation so that a recreated activity can exit again.
        isVideoCompletedButNotGetCallback = true;
        objLog = new Logger();
        objLog.setAdType("video");
        objLog.setAdNetwork("inneractive");
        objLog.setAdNetworkMediator("inneractive");
        objLog.setAdEvent("requested");
        objLog.setAdActivity("Inneractive");

        customProgressBar = new CustomProgressBar();
        customProgressBar.initProgress(InneractiveCostom.this);
        // Armed before the SDK is initialised, so a load that never calls back still ends after 70
        // seconds.
        endCardsStartTimer();

        // Must run before the interstitial view is created in onLoadInterstitialAdClicked.
        InneractiveAdManager.initialize(this);

        InneractiveAdManager.setLogLevel(Log.VERBOSE);

        onLoadInterstitialAdClicked();
    }

    public void onLoadInterstitialAdClicked() {

        // Destroy any previously created interstitial ad view
        if (mInterstitial != null) {
            // Destroys any earlier view so that only one ad view reports to this listener.
            mInterstitial.destroy();
            mInterstitial = null;
        }

        // Create the interstitial ad view instance
        mInterstitial = new InneractiveInterstitialView(this, APP_ID);

        // Set the listener so you can get notified on ad events and errors
        mInterstitial.setInterstitialAdListener(this);
        mInterstitial.setClickable(true);

        //////////////////////////////////////////
        // Show normal full screen video interstitial
        //////////////////////////////////////////
        InneractiveFullscreenVideoConfig videoConfig = new InneractiveFullscreenVideoConfig()
                .setActivityOrientationMode(InneractiveActivityOrientationMode.FULL_USER);

        // Optional - configure which call to actions are supported
        videoConfig.setRequestedOverlays(InneractiveVideoPlayerOverlay.Action_Button,
                InneractiveVideoPlayerOverlay.Mute_Button,
                InneractiveVideoPlayerOverlay.Remaining_Time_Countdown,
                InneractiveVideoPlayerOverlay.Skip_Close_Overlay);

        // The overlays and orientation have to be configured before loadAd, which reads them for
        // this request.
        mInterstitial.setVideoConfig(videoConfig);

        // Start fetching an ad from Inneractive ad server
        LogFile.createLogFile(objLog);
        // The outcome arrives asynchronously, through inneractiveInterstitialLoaded or
        // inneractiveInterstitialFailed.
        mInterstitial.loadAd();
    }

    protected void initializeOptionalParameters(InneractiveAdView ad) {

        // Optional - set user params to improve targeting

        InneractiveUserConfig userParams = new InneractiveUserConfig()

                .setGender(InneractiveUserConfig.Gender.FEMALE).setZipCode("94401").setAge(35);

        // Applies fixed targeting values (female, age 35, one zip code) plus keywords to whatever
        // ad view is passed in.
        ad.setUserParams(userParams);

        // Optional - set keywords to improve targeting
        ad.setKeywords("pop,rock,music");

    }


    // Shows the interstitial as soon as it has loaded
    @Override
    public void inneractiveInterstitialLoaded(InneractiveInterstitialView adView) {
        objLog.setAdEvent("inneractiveInterstitialLoaded");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);

        customProgressBar.hide();
        // Passes null because onShowInterstitialAdClicked never reads its view argument.
        onShowInterstitialAdClicked(null);
    }


    @Override
    public void inneractiveInterstitialFailed(InneractiveInterstitialView adView, InneractiveErrorCode errorCode) {
        customProgressBar.hide();
        objLog.setAdEvent("inneractiveInterstitialFailed");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);

        // A failed load sets RESULT_OK for the caller, the same as the not-ready path.
        InneractiveCostom.this.finishCurrentActivity();

    }


    @Override
    public void inneractiveInterstitialShown(InneractiveInterstitialView adView) {
        objLog.setAdEvent("inneractiveInterstitialShown");
        if (adView.isVideoAd()) {
            // Overwrites the previous event, so for video ads only this message is written.
            objLog.setAdEvent("inneractiveInterstitialShown video ad");
        }
        LogFile.createLogLocal(objLog);
        LogFile.createLogFile(objLog);
    }


    @Override
    public void inneractiveInterstitialClicked(InneractiveInterstitialView adView) {

        objLog.setAdEvent("inneractiveInterstitialClicked");
        // Written only to the local log, unlike the load and dismiss events.
        LogFile.createLogLocal(objLog);

    }


    @Override
    public void inneractiveAdWillOpenExternalApp(InneractiveAdView adView) {
        objLog.setAdEvent("inneractiveAdWillOpenExternalApp");
        LogFile.createLogLocal(objLog);

    }


    @Override
    public void inneractiveInternalBrowserDismissed(InneractiveAdView adView) {
        objLog.setAdEvent("inneractiveInternalBrowserDismissed");
        LogFile.createLogLocal(objLog);

    }


    @Override
    public void inneractiveInterstitialDismissed(InneractiveInterstitialView adView) {
        objLog.setAdEvent("inneractiveInterstitialDismissed");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);

        // Dismissal returns to the premium list rather than to the caller that started this
        // activity.
        InneractiveCostom.this.finishAllActitiity();


    }


    @Override
    public void inneractiveInterstitialVideoCompleted(InneractiveInterstitialView adView) {
        objLog.setAdEvent("inneractiveInterstitialVideoCompleted");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        // Dismisses the ad as soon as the video ends instead of waiting for the user. Leaving the
        // activity is still left to the dismissed callback or the timeout.
        adView.adDismissed();

    }


    // Handler for the show interstitial button click
    public void onShowInterstitialAdClicked(View view) {
        // Check if the interstitial ad has been received and ready to be shown
        if (mInterstitial != null && mInterstitial.isReady()) {
            // Show interstitial ad
            mInterstitial.showAd();
            // Reached only when isReady is true, so a view that has been created but not loaded
            // falls through to the else branch.
            LogFile.showToast("Inner-active", InneractiveCostom.this);
        } else {
            objLog.setAdEvent("video not ready");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);
            // A not-ready ad ends the activity at once rather than waiting for the timeout.
            InneractiveCostom.this.finishCurrentActivity();
        }
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Cancels the pending timeout so the runnable cannot fire after the activity is gone.
        handler_timer.removeCallbacks(mTimerForCloseEndCards);
        if (mInterstitial != null) {
            mInterstitial.destroy();
            mInterstitial = null;
        }
        // Releases the global ad manager only on a real finish, not when the
        // activity is recreated.
        if (isFinishing()) {
            objLog.setAdEvent("on Destory");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);
            // release the Ad Manager
            InneractiveAdManager.destroy();
        }
    }


    /**
     * go back to the premium content list, clearing the activities above it
     */
    void finishAllActitiity() {

        // Makes this a one-shot exit. For example, if the ad is dismissed at 30 seconds, the flag
        // goes false and the timer is removed, so a later failure or timeout does nothing.
        if (isVideoCompletedButNotGetCallback) {
            removeTimerForEndCards();
            isVideoCompletedButNotGetCallback = false;
            Intent intent = new Intent(getApplicationContext(),
                    PremiumCatListActivity.class);
            // Marks the intent so the list activity can tell it was reopened from here.
            intent.putExtra("inner_active", true);
            // CLEAR_TOP removes the activities above an existing PremiumCatListActivity in the
            // task, this one included. That is why this path does not call finish itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
    }

    /**
     * finish this activity
     */
    void finishCurrentActivity() {
        if (isVideoCompletedButNotGetCallback) {
            removeTimerForEndCards();
            isVideoCompletedButNotGetCallback = false;
            // Runs under the same flag as finishAllActitiity, so at most one of the two exits ever
            // takes effect.
            setResult(Activity.RESULT_OK);
            finish();

        }
    }


    /**
     * With back disabled, this activity can be left only through the ad callbacks or the timeout.
     */
    @Override
    public void onBackPressed() {
        // back is disabled while the ad is running
    }

    public void removeTimerForEndCards() {
        if (handler_timer != null && mTimerForCloseEndCards != null) {
            handler_timer.removeCallbacks(mTimerForCloseEndCards);
            // Logs 'Timer removed' even if the timer has already fired, because removeCallbacks is
            // harmless once nothing is pending.
            objLog.setAdEvent("Timer removed");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);
        }
    }


    private void endCardsStartTimer() {

        if (handler_timer != null) {
            // 70000 ms is a 70-second limit on the whole load-and-play sequence.
            handler_timer.postDelayed(mTimerForCloseEndCards, 70000);
            objLog.setAdEvent("Timer started");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);
        }
    }

    private void createLog(String s) {
        // Only non-pro builds write this event. A fresh Logger is used, so the shared objLog keeps
        // its current event.
        if (!Logger.isProBuild) {
            final Logger objLog = new Logger();
            objLog.setAdType("video");
            objLog.setAdActivity("Inneractive");
            objLog.setAdEvent(s);
            LogFile.createLogLocal(objLog);
        }
    }
}
