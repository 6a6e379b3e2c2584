package com.sollelin.get_yoobux.ads_type.video;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Bridge between the YuMe screens (YumeVideo, ViewYume) and the YuMe video SDK. The SDK itself is
 * not part of this build, so the bridge never initialises: isYumeInit stays false, no ad is ever
 * ready, and YumeVideo.showAd() hands the turn on to the next provider. Every way out of a shown
 * ad (stop, back key, end-card timer) reports exactly once to YumeVideo.
 */
public class YuMeInterface {

    public static final String CONFIG_ID = "YOUR_YUME_CONFIG_ID";

    public static boolean isYumeInit = false;
    public static boolean isVideoCompletedButNotGetCallback = false;
    public static boolean IS_AD_READY_TO_PLAY = false;

    /**
     * Time an ad may take before it counts as failed.
     */
    private static final int END_CARD_TIMER = 70 * 1000;

    private static YuMeInterface yuMeInterface;

    private YumeVideo homeView;
    private ViewYume adView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable endCardTimer = new Runnable() {
        @Override
        public void run() {
            reportFailure();
        }
    };

    private YuMeInterface() {
    }

    public static synchronized YuMeInterface getYuMeInterface() {
        if (yuMeInterface == null)
            yuMeInterface = new YuMeInterface();
        return yuMeInterface;
    }

    public void setHomeView(YumeVideo homeView) {
        this.homeView = homeView;
    }

    public void setAdView(ViewYume adView) {
        this.adView = adView;
    }

    /**
     * @return false: without the SDK there is nothing to initialise
     */
    public boolean initYuMeSDK() {
        isYumeInit = false;
        return false;
    }

    public void deInitYuMeSDK() {
        isYumeInit = false;
        IS_AD_READY_TO_PLAY = false;
    }

    public void cleanUp() {
        handler.removeCallbacks(endCardTimer);
        adView = null;
    }

    public void clearChecheYume() {
        IS_AD_READY_TO_PLAY = false;
    }

    public void endCardsStartTimer() {
        handler.removeCallbacks(endCardTimer);
        handler.postDelayed(endCardTimer, END_CARD_TIMER);
    }

    public boolean sdkIsAdAvailable() {
        return isYumeInit && IS_AD_READY_TO_PLAY;
    }

    /**
     * @return whether an ad was put into the layout; never, without the SDK
     */
    public boolean displayAd(FrameLayout layout) {
        return false;
    }

    public void backKeyPressed() {
        reportFailure();
    }

    public void stopAd() {
        reportFailure();
    }

    /**
     * The ad ended without completing: tells YumeVideo once and closes the ad screen.
     */
    private void reportFailure() {
        handler.removeCallbacks(endCardTimer);
        if (isVideoCompletedButNotGetCallback) {
            isVideoCompletedButNotGetCallback = false;
            if (adView != null && !adView.isFinishing())
                adView.finish();
            if (homeView != null)
                homeView.videoFailure();
        }
    }
}
