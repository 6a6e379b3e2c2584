/*
 * Shows one Millennial Media interstitial. Two parallel static lists are read at the same index:
 * the placement id and whether to request a bid first. onCreate chooses them and runs the base
 * setup. timerProviderRequestDelay creates the ad and either loads it directly or goes through
 * requestBid, which loads it with the bid metadata once the bid succeeds. onLoaded shows a ready
 * ad, and onShown counts the impression and restarts the end-card timer. Load failure, show
 * failure, close, expiry and timerFinished all end the activity.
 */
package com.sollelin.get_yoobux.ads_type.interstitial;

import android.os.Bundle;

import com.millennialmedia.BidRequestErrorStatus;
import com.millennialmedia.BidRequestListener;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class MM_IntertialFullPage extends BaseAdsActivity implements InterstitialAd.InterstitialListener {

    public final static int RESULT_CODE = 4002;
    public String PLACEMENT_ID ;
    private InterstitialAd interstitialAd ;
    private boolean isAuction;
    private static int index_video;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean superCreated = false;
        try {
            if (index_video >= PLC.mmIntertitiolList.size()){
                index_video = 0;
            }
            // PLACEMENT_ID and isAuction come from the same index, and the index is incremented
            // only after both reads. The two lists must therefore stay aligned by position. The
            // wrap check uses only mmIntertitiolList's size, so a shorter auction list or a null
            // Boolean throws, and the catch finishes the activity.
            PLACEMENT_ID = PLC.mmIntertitiolList.get(index_video);
            isAuction = PLC.boolAuctionMM_Interstital.get(index_video++);

            init(new Logger("intertitial",
                    "MM",
                    "Millennial media",
                    "requested", ""+ PLACEMENT_ID),
                    20000,
                    AdMediator.requestTimerDelay,
                    AdMediator.videoProviders.MMIntertial,
                    NetworkDataModel.AdType.Interstitial);
            super.onCreate(savedInstanceState);
            superCreated = true;
        } catch (Exception e){
            e.printStackTrace();
            if (!superCreated) {
                super.onCreate(savedInstanceState);
            }
            finishAllActitiity();
        }
    }

    @Override
    public void onBackPressed(){

    }


    @Override
    public void timerProviderRequestDelay() {
        try {
            /*
             * Create an instance of the ad.
             */
            interstitialAd = InterstitialAd.createInstance(PLACEMENT_ID);
            /*
             * Set the listener for ad callbacks before loading.
             */
            interstitialAd.setListener(this);

            // In auction mode the load is deferred to the bid callback. Otherwise the load uses
            // null metadata.
            if (isAuction) {
                requestBid();
            } else {
                interstitialAd.load(this, null);
            }
        } catch (MMException e) {
            // A creation error finishes the activity and also writes a local log entry through
            // createLog.
            finishAllActitiity();
            createLog("Error creating interstitial ad");
        }
    }

    @Override
    public void timerFinished() {
        finishAllActitiity();
    }

    @Override
    public void onLoaded(InterstitialAd interstitialAd) {
        /*
         * First check if the interstitial ad is actually ready to be shown.
         */
        if ( interstitialAd.isReady() ) {
            // show can throw MMException even when the ad is ready. That case is logged locally
            // and ends the activity.
            try {
                interstitialAd.show(this);
                objLog.setAdEvent("onLoaded");
                LogFile.createLogFile(objLog);
                LogFile.createLogLocal(objLog);
            }
            catch ( MMException e ) {
                objLog.setAdEvent("Unable to show interstitial ad content, exception occurred");
                LogFile.createLogLocal(objLog);
                finishAllActitiity();
            }
        }
        else
        {
            /*
             * No ad is ready to display.
             */
            objLog.setAdEvent("Ad not loaded");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);
            finishAllActitiity();
            // The progress bar is hidden after finishing, and the update is posted to the UI
            // thread.
            hideProgress();
        }
    }

    @Override
    public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
        objLog.setAdEvent("onLoadFailed");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        hideProgress();
        finishAllActitiity();
    }

    @Override
    public void onShown(InterstitialAd interstitialAd) {
        sendImpressionDataToPixalate("Millennial media", PLACEMENT_ID);
        networkData.setImpression_count(1);
        // The pending end-card timer is removed before a new one starts with 10000, so only one is
        // ever scheduled.
        adsTimers.removeTimerForEndCards();
        adsTimers.startTimerEndCards(10000);

        hideProgress();
        objLog.setAdEvent("onShown");
        LogFile.createLogFile(objLog);
        LogFile.showToast("MM-Interstitial",this);
        LogFile.createLogLocal(objLog);

    }

    @Override
    public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
        objLog.setAdEvent("onShowFailed");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        finishAllActitiity();
    }

    @Override
    public void onClosed(InterstitialAd interstitialAd) {
        objLog.setAdEvent("onClosed");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        finishAllActitiity();
    }

    @Override
    public void onClicked(InterstitialAd interstitialAd) {
        objLog.setAdEvent("onClicked");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void onAdLeftApplication(InterstitialAd interstitialAd) {
        objLog.setAdEvent("onAdLeftApplication");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void onExpired(InterstitialAd interstitialAd) {
        objLog.setAdEvent("onExpired");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        finishAllActitiity();
    }

    /**
     * The update is posted with runOnUiThread, so the view is changed only on the UI thread,
     * whichever thread the SDK callback runs on.
     */
    private void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                customProgressBar.hide();
            }
        });
    }

    /**
     * Writes an event to the local log unless this is a pro build.
     */
    private void createLog(String event) {
        // A fresh Logger is built here instead of reusing objLog, with ad type "video". Nothing is
        // written on a pro build.
        if ( !Logger.isProBuild ) {
            Logger objLog = new Logger();
            objLog.setAdType("video");
            objLog.setAdActivity("MM");
            objLog.setAdEvent(event);

            LogFile.createLogLocal(objLog);
        }
    }

    /**
     * Requests bid from server
     */
    private void requestBid() {

        try {
            // The same metadata instance is captured for the later load, so the ad loads with the
            // metadata used in the bid.
            final InterstitialAd.InterstitialAdMetadata interstitialAdMetadata = new InterstitialAd.InterstitialAdMetadata();
            /*
             * pass the metadata object for the ad request and a listener
             * to get callbacks when the bid request completes.
             */
            InterstitialAd.requestBid(PLACEMENT_ID, interstitialAdMetadata, new BidRequestListener() {
                @Override
                public void onRequestSucceeded(final String bidPrice) {
                    // On success the load is posted to the UI thread, and the bid price is then
                    // logged to the file.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            /*
                             * Load the ad on the UI thread with the metadata used for the bid.
                             */
                            interstitialAd.load(MM_IntertialFullPage.this, interstitialAdMetadata);

                            String string = "Bid received: " + bidPrice;

                            objLog.setAdEvent(string);
                            LogFile.createLogFile(objLog);
                        }
                    });
                }

                @Override
                public void onRequestFailed(final BidRequestErrorStatus bidRequestErrorStatus) {
                    // On failure the status is only logged. Ending the activity is left to other
                    // paths such as timerFinished.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String string = "Bid request failed: " + bidRequestErrorStatus;

                            objLog.setAdEvent(string);
                            LogFile.createLogFile(objLog);
                        }
                    });
                }
            });
        } catch (MMException e) {
            objLog.setAdEvent("Error requesting bid");
            LogFile.createLogFile(objLog);
        }
    }

}
