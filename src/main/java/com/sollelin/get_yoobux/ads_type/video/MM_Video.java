/*
 * Shows one Millennial Media interstitial per launch of this activity, taking the placement and
 * its auction flag in turn from shared lists in onCreate. When timerProviderRequestDelay runs, the
 * ad is created with this activity as its listener. It is then either loaded directly or, for
 * auction placements, loaded only after a bid request succeeds. The SDK callbacks show the ad once
 * it is ready, write each event to the log files and count one impression when the ad is shown.
 * They finish the activity on close, on expiry or on any failure, so the placement fields set in
 * onCreate must exist before the request step runs.
 */
package com.sollelin.get_yoobux.ads_type.video;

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

public class MM_Video extends BaseAdsActivity implements InterstitialAd.InterstitialListener {

    /**
     * Read from the auction list at the same index as the placement; true sends the request
     * through requestBid instead of a direct load.
     */
    private boolean isAuction;
    public static final int RESULT_CODE = 400;
    private InterstitialAd interstitialAd;
    public String PLACEMENT_ID;
    /**
     * Static, so the rotation position carries over between launches of this activity in the same
     * process; both placement lists are read at this one index.
     */
    private static int index_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean superCreated = false;
        try {
            // Wraps the rotation: with three placements, index 3 goes back to 0. With an empty
            // list the index is set to 0, get then throws, and the catch path runs.
            if (index_video >= PLC.mmVideoPlcList.size()) {
                index_video = 0;
            }

            PLACEMENT_ID = PLC.mmVideoPlcList.get(index_video);
            // The post-increment happens only after both lists have been read at the same index,
            // so the next launch moves to the next pair; a shorter auction list throws here and is
            // caught below.
            isAuction = PLC.boolMMAuctionPlcList.get(index_video++);
            init(new Logger("video", "MM", "Millennial media", "requested", PLACEMENT_ID), 70*1000, AdMediator.requestTimerDelay, AdMediator.videoProviders.MM, NetworkDataModel.AdType.Video);
            super.onCreate(savedInstanceState);
            superCreated = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (!superCreated) {
                // Android requires super.onCreate to run before the activity can finish, so it is
                // called here only when the failure came before the normal call.
                super.onCreate(savedInstanceState);
            }
            finishAllActitiity();

        }

        }
        @Override
        public void onLoaded (InterstitialAd interstitialAd){ // its called on success
            // isReady guards show; an ad that does not report ready is logged and the screen is
            // closed instead of showing it.
            if (interstitialAd.isReady()) {
                try {
                    interstitialAd.show(this);
                    objLog.setAdEvent("onLoaded");
                    LogFile.createLogFile(objLog);
                    LogFile.createLogLocal(objLog);
                } catch (MMException e) {
                    // Log the event and clean up the SDK resources.
                    objLog.setAdEvent("Unable to show interstitial ad content, exception occurred");
                    LogFile.createLogLocal(objLog);
                    finishAllActitiity();

                }
            } else {
                objLog.setAdEvent("Ad not loaded");
                LogFile.createLogFile(objLog);
                LogFile.createLogLocal(objLog);
                finishAllActitiity();
                hideProgress();

            }
        }
        @Override
        public void onLoadFailed (InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus
        interstitialErrorStatus){
            objLog.setAdEvent("onLoadFailed");
            LogFile.createLogFile(objLog);
            hideProgress();
            finishAllActitiity();

        }


        @Override
        public void onShown (InterstitialAd interstitialAd){
            // The impression report is posted to the UI thread, and the impression count is set to
            // 1 for this single shown ad.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendImpressionDataToPixalate("Millennial media", PLACEMENT_ID);
                }
            });
            hideProgress();
            networkData.setImpression_count(1);
            objLog.setAdEvent("onShown");
            LogFile.createLogFile(objLog);
            LogFile.showToast("Millennial media", this);
        }

        @Override
        public void onShowFailed (InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus
        interstitialErrorStatus){
            objLog.setAdEvent("onShowFailed");
            LogFile.createLogFile(objLog);
            finishAllActitiity();

        }

        @Override
        public void onClosed (InterstitialAd interstitialAd){
            objLog.setAdEvent("onClosed");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);
            finishAllActitiity();

        }

        @Override
        public void onClicked (InterstitialAd interstitialAd){
            objLog.setAdEvent("onClicked");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);

        }

        @Override
        public void onAdLeftApplication (InterstitialAd interstitialAd){
            objLog.setAdEvent("onAdLeftApplication");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);


        }

        @Override
        public void onExpired (InterstitialAd interstitialAd){
            objLog.setAdEvent("onExpired");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);
            finishAllActitiity();

        }


        /**
         * Hides the progress indicator on the UI thread, so it works whichever thread delivers the
         * SDK callback that calls it.
         */
        private void hideProgress () {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    customProgressBar.hide();
                }
            });
        }


        @Override
        public void onBackPressed () {

        }

        @Override
        public void timerProviderRequestDelay () {
            try {
                // The listener is attached before any load or bid, so no load callback is missed;
                // requestBid later loads through this same field.
                interstitialAd = InterstitialAd.createInstance(PLACEMENT_ID);
                interstitialAd.setListener(this);

                if (isAuction) {
                    requestBid();
                } else {
                    // Null metadata for a direct load; the auction path passes the metadata object
                    // that was used for the bid instead.
                    interstitialAd.load(this, null);
                }
            } catch (Exception e) {
                finishAllActitiity();
                objLog.setAdEvent("Error creating interstitial ad");
                LogFile.createLogFile(objLog);
            }
        }

        @Override
        public void timerFinished () {
            finishAllActitiity();

        }

        /**
         * Asks the SDK for a bid on the placement and, only on success, loads the ad with the same
         * metadata object, so the load goes with that bid. Both outcomes are posted to the UI
         * thread, and a failed bid or an MMException from the request closes the screen.
         */
        private void requestBid () {
            try {
                final InterstitialAd.InterstitialAdMetadata interstitialAdMetadata = new InterstitialAd.InterstitialAdMetadata();

                InterstitialAd.requestBid(PLACEMENT_ID, interstitialAdMetadata, new BidRequestListener() {
                    @Override
                    public void onRequestSucceeded(final String bidPrice) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                interstitialAd.load(MM_Video.this, interstitialAdMetadata);

                                String message = "Bid received: " + bidPrice;
                                objLog.setAdEvent(message);
                                LogFile.createLogFile(objLog);

                            }
                        });
                    }

                    @Override
                    public void onRequestFailed(final BidRequestErrorStatus bidRequestErrorStatus) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String message = "Bid request failed: " + bidRequestErrorStatus;
                                objLog.setAdEvent(message);
                                LogFile.createLogFile(objLog);
                                finishAllActitiity();

                            }
                        });
                    }
                });
            } catch (MMException e) {
                objLog.setAdEvent("Error requesting bid");
                LogFile.createLogFile(objLog);
                finishAllActitiity();
            }
        }


}
