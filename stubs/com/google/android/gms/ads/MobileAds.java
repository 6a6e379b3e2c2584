// Stand-in for the Google Mobile Ads SDK (Play services), which cannot be had here: only the members this project calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.WeakHashMap;

public class MobileAds {

    private static final WeakHashMap<Context, RewardedVideoAd> rewardedAds = new WeakHashMap<Context, RewardedVideoAd>();

    public static void initialize(Context context, String applicationId) {
    }

    /** One rewarded-video instance per context, as the callers expect. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        RewardedVideoAd ad = rewardedAds.get(context);
        if (ad == null) {
            ad = new RewardedVideoAd();
            rewardedAds.put(context, ad);
        }
        return ad;
    }
}
