/*
 * Shows one InMobi interstitial video per activity instance. onCreate takes the next placement
 * string from a shared rotating list, parses it to a long and sets up the base ad activity. When
 * the base class calls timerProviderRequestDelay, the interstitial is created with the listener
 * field and loaded. From there the listener drives the flow: a successful load shows a ready ad,
 * display reports one impression, and dismissal, load failure or display failure finish the
 * activity. Back presses are ignored, so only callbacks or the timer close it.
 */
package com.sollelin.get_yoobux.ads_type.video;

import android.os.Bundle;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.sollelin.PrireTraTool;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

import java.util.Map;

public class InMobiVideo extends BaseAdsActivity {
    public static final int RESULT_CODE = 300;
    /**
     * Static and shared by all instances, so each onCreate takes the following placement, wrapping
     * to 0 at the end of the list.
     */
    private static int index_video = 0;
    private InMobiInterstitial mInterstitialAd;
    private long plc;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean superCreated = false;
        try {
            if (index_video >= PLC.inmobiVideoPlcList.size()) {
                index_video = 0;
            }
            String str_plc = PLC.inmobiVideoPlcList.get(index_video++);
            // Long.valueOf throws NumberFormatException on a non-numeric placement. The catch then
            // runs super.onCreate once and finishes the activity.
            plc = Long.valueOf(str_plc);
            init(new Logger("video", "Inmobi", "InMobi", "requested", "" + plc), 70000, AdMediator.requestTimerDelay, AdMediator.videoProviders.InMobi, NetworkDataModel.AdType.Video);
            super.onCreate(savedInstanceState);
            superCreated = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (!superCreated) {
                super.onCreate(savedInstanceState);
            }
            finishAllActitiity();
        }
    }

    /**
     * Not calling super makes the back button do nothing while the ad flow runs.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Created as a field initializer, so it already exists when timerProviderRequestDelay passes
     * it to the interstitial.
     */
    InMobiInterstitial.InterstitialAdListener2 interstitialAdListener2 = new InMobiInterstitial.InterstitialAdListener2() {
        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            objLog.setAdEvent("onAdRewardActionCompleted");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);

        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            objLog.setAdEvent("onAdDisplayed");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);

            LogFile.showToast("InMobi", InMobiVideo.this);
            sendImpressionDataToPixalate("InMobi", "" + plc);
            // Sets the count to 1 instead of adding to it.
            networkData.setImpression_count(1);
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            objLog.setAdEvent("onAdDismissed");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);

            finishAllActitiity();
        }

        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            objLog.setAdEvent("onAdInteraction");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);

        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            if (inMobiInterstitial.isReady()) {
                // Shows through mInterstitialAd, the instance built in timerProviderRequestDelay,
                // and hides the progress bar only on this path. If the ad is not ready, the
                // activity ends.
                mInterstitialAd.show();
                objLog.setAdEvent("onAdLoadSucceeded");
                LogFile.createLogFile(objLog);
                LogFile.createLogLocal(objLog);
                customProgressBar.hide();
            } else {
                objLog.setAdEvent("onAdLoadSucceeded video not ready");
                LogFile.createLogFile(objLog);
                finishAllActitiity();
            }
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            objLog.setAdEvent("onAdLoadFailed");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);
            // A null status means only the generic event is logged before finishing. Otherwise the
            // message is written locally and reported with its status code.
            if (inMobiAdRequestStatus != null) {
                createLog("Unable to load interstitial ad (error message: " + inMobiAdRequestStatus.getMessage() + ")");
                PrireTraTool.getInstance().setOnExternalError(inMobiAdRequestStatus.getMessage(), inMobiAdRequestStatus.getStatusCode(), "InMobi Video");
            }
            finishAllActitiity();
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            objLog.setAdEvent("onUserLeftApplication");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);

        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            objLog.setAdEvent("onAdDisplayFailed");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);
            finishAllActitiity();
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            objLog.setAdEvent("onAdWillDisplay");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);

        }

        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
            // Unlike the other callbacks, this event goes only to the log file, not the local log.
            objLog.setAdEvent("onAdReceived");
            LogFile.createLogFile(objLog);
        }
    };


    /**
     * Builds its own Logger in a local variable that shadows the objLog field, so the shared
     * logger's event is unchanged. Nothing is written when Logger.isProBuild is true.
     */
    private void createLog(String log) {
        if (!Logger.isProBuild) {
            Logger objLog = new Logger();
            objLog.setAdType("video");
            objLog.setAdActivity("InMobi");
            objLog.setAdEvent(log);
            LogFile.createLogLocal(objLog);
        }
    }

    @Override
    public void timerProviderRequestDelay() {
        try {
            // The listener from the field is attached at construction. A failure in creating or
            // loading the ad ends the activity.
            mInterstitialAd = new InMobiInterstitial(this, plc, interstitialAdListener2);
            mInterstitialAd.load();

        } catch (Exception e) {
            finishAllActitiity();
        }
    }

    @Override
    public void timerFinished() {
        // The base timer's end closes the activity if no callback has already done so.
        finishAllActitiity();
    }

}
