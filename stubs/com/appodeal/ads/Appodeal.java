// Stand-in for the Appodeal SDK, which cannot be had here: only the members this project calls.
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads nothing: initialising for rewarded video, interstitial or banner reports a failed load of
 * each of those types to the callbacks given, and show() shows nothing.
 */
public class Appodeal {

    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_BOTTOM = 8;
    public static final int REWARDED_VIDEO = 128;

    private static RewardedVideoCallbacks rewardedVideoCallbacks;
    private static InterstitialCallbacks interstitialCallbacks;
    private static BannerCallbacks bannerCallbacks;

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void initialize(Activity activity, String appKey, final int adTypes) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ((adTypes & REWARDED_VIDEO) != 0 && rewardedVideoCallbacks != null)
                    rewardedVideoCallbacks.onRewardedVideoFailedToLoad();
                if ((adTypes & INTERSTITIAL) == INTERSTITIAL && interstitialCallbacks != null)
                    interstitialCallbacks.onInterstitialFailedToLoad();
                if ((adTypes & BANNER) != 0 && bannerCallbacks != null)
                    bannerCallbacks.onBannerFailedToLoad();
            }
        });
    }

    /**
     * @return whether an ad was shown; never, here
     */
    public static boolean show(Activity activity, int adTypes) {
        return false;
    }
}
