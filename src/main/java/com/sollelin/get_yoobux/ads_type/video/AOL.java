/*
 * Drives a Millennial Media interstitial through two alternating placements for a caller-supplied
 * activity. initAOL stores the activity and starts with the standard placement, which init loads
 * directly. The auction placement instead goes through requestBid and loads only after the bid
 * succeeds. A createInstance exception, a failed bid and a failed load each call onCallback, which
 * increments requestCount and retries with the other placement while the count stays at or below
 * five. isReady shows a loaded ad, and crateLogFileCustom writes each step to the log file in
 * non-pro builds.
 */
package com.sollelin.get_yoobux.ads_type.video;

import android.app.Activity;

import com.millennialmedia.BidRequestErrorStatus;
import com.millennialmedia.BidRequestListener;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;

public class AOL {

    /**
     * Tells onCallback which placement was tried last: true means the standard placement, so the
     * next retry uses the auction one.
     */
    private boolean isRequest;
    /**
     * Never reset, so it counts attempts for the life of this object. A second initAOL call
     * resumes from the old count and gets fewer retries.
     */
    private int requestCount;
    private String plc_non_auction = "video_1";
    private String plc__auction = "sa_video_interstitial";
    private Activity activity;

    private InterstitialAd interstitialAd;

    private void crateLogFileCustom(String event) {
        if (!Logger.isProBuild) {
            Logger objLog = new Logger();
            objLog.setAdType(objLog.mDefault);
            objLog.setAdNetwork(objLog.mDefault);
            objLog.setAdNetworkMediator("AOL scan flow");
            objLog.setAdEvent(event);
            LogFile.createLogFile(objLog);
        }
    }

    public void initAOL(Activity activity) {
        this.activity = activity;
        isRequest = true;
        requestCount++;
        init(plc_non_auction, false, onCallback);
    }

    /**
     * Shows the ad as a side effect when it is ready. It returns true even if show throws
     * MMException, because that exception is only printed.
     */
    public boolean isReady(Activity activity) {
        if (interstitialAd != null && interstitialAd.isReady()) {
            crateLogFileCustom("ready....");
            try {
                interstitialAd.show(activity);
            } catch (MMException e) {
                e.printStackTrace();
            }
            return true;
        } else {
            crateLogFileCustom("not ready....");
            return false;
        }


    }

    public void load(Activity activity, InterstitialAd.InterstitialAdMetadata interstitialAdMetadata) {
        // Does nothing when no instance exists, and in that case no callback fires.
        if (interstitialAd != null) {
            crateLogFileCustom("loading....");
            interstitialAd.load(activity, interstitialAdMetadata);
        }
    }


    public void init(String plc, boolean isRequest, OnCallback onCallback) {
        try {
            interstitialAd = InterstitialAd.createInstance(plc);
            interstitialAd.setListener(interstitialListener);
            // The parameter, not the isRequest field, chooses between bid-then-load and a direct
            // load.
            if (isRequest) {
                crateLogFileCustom("AOL super auction plc requested-" + plc);
                requestBid(plc, onCallback);
            } else {
                crateLogFileCustom("AOL standard plc requested-" + plc);
                load(activity, null);
            }

        } catch (MMException e) {
            crateLogFileCustom("AOL createInstance failed-" + plc);
            onCallback.onAdFalied();
        }


    }


    public void requestBid(String plc, OnCallback onCallback) {
        try {
            // The same metadata object passed to requestBid is later passed to load once the bid
            // succeeds.
            final InterstitialAd.InterstitialAdMetadata interstitialAdMetadata;
            interstitialAdMetadata = new InterstitialAd.InterstitialAdMetadata();
            InterstitialAd.requestBid(plc, interstitialAdMetadata, new BidRequestListener() {
                @Override
                public void onRequestSucceeded(final String bidPrice) {
                    crateLogFileCustom("onRequestSucceeded");
                    load(activity, interstitialAdMetadata);
                }

                @Override
                public void onRequestFailed(final BidRequestErrorStatus errorStatus) {
                    crateLogFileCustom("onRequestFailed");
                    onCallback.onAdFalied();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            onCallback.onAdFalied();
        }

    }


    InterstitialAd.InterstitialListener interstitialListener = new InterstitialAd.InterstitialListener() {
        @Override
        public void onLoaded(InterstitialAd interstitialAd) {
            crateLogFileCustom("onLoaded");
        }

        @Override
        public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus e) {
            crateLogFileCustom("onLoadFailed");
            onCallback.onAdFalied();
        }

        @Override
        public void onShown(InterstitialAd interstitialAd) {
            crateLogFileCustom("onShown");
        }

        @Override
        public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus e) {
            crateLogFileCustom("onShowFailed");
        }

        @Override
        public void onClicked(InterstitialAd interstitialAd) {

        }

        @Override
        public void onAdLeftApplication(InterstitialAd interstitialAd) {

        }

        @Override
        public void onClosed(InterstitialAd interstitialAd) {
            crateLogFileCustom("onClosed");
        }

        @Override
        public void onExpired(InterstitialAd interstitialAd) {

        }
    };

    // Alternates between the auction and standard placements, up to five attempts
    final OnCallback onCallback = new OnCallback() {
        @Override
        public void onAdFalied() {
            requestCount++;
            // Traced from a fresh object: initAOL makes the count 1 (standard placement). Failures
            // then bring it to 2 (auction), 3 (standard), 4 (auction) and 5 (standard), and the
            // sixth failure stops the chain.
            if (requestCount <= 5) {
                if (isRequest) {
                    isRequest = false;
                    init(plc__auction, true, onCallback);
                } else {
                    isRequest = true;
                    init(plc_non_auction, false, onCallback);
                }
            }
        }
    };

    public interface OnCallback {
        void onAdFalied();
    }

}
