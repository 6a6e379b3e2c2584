// Stand-in for the Appodeal SDK, which cannot be had here: only the members this project calls.
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads nothing: initialising for rewarded video reports a failed load to the callbacks given, and
 * show() shows nothing.
 */
public class Appodeal {

    public static final int REWARDED_VIDEO = 128;

    private static RewardedVideoCallbacks rewardedVideoCallbacks;

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
        if ((adTypes & REWARDED_VIDEO) == 0)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoCallbacks != null)
                    rewardedVideoCallbacks.onRewardedVideoFailedToLoad();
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
