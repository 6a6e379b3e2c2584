// Stand-in for the Chartboost SDK, which cannot be had here: only the members this project calls.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

/** Caches nothing: every cache or show call reports NO_AD_FOUND to the delegate on the main looper. */
public class Chartboost {

    private static ChartboostDelegate delegate;
    /**
     * Stored, never read.
     */
    private static boolean dataCollectionRestricted;

    public static void restrictDataCollection(Context context, boolean restrict) {
        dataCollectionRestricted = restrict;
    }

    /**
     * Empty, unlike Chartboost, which starts its session here; the lifecycle calls below are empty
     * too.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /**
     * Never caches: the delegate set at call time gets NO_AD_FOUND, unlike Chartboost, which
     * fetches an ad.
     */
    public static void cacheInterstitial(String location) {
        interstitialNotFound(location);
    }

    public static void showInterstitial(String location) {
        interstitialNotFound(location);
    }

    public static void cacheRewardedVideo(String location) {
        rewardedVideoNotFound(location);
    }

    public static void showRewardedVideo(String location) {
        rewardedVideoNotFound(location);
    }

    private static void interstitialNotFound(final String location) {
        final ChartboostDelegate target = delegate;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            }
        });
    }

    private static void rewardedVideoNotFound(final String location) {
        final ChartboostDelegate target = delegate;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
            }
        });
    }
}
