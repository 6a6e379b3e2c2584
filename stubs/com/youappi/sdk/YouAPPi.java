// Stand-in for the YouAppi SDK, which cannot be had here: only the members this project calls.
package com.youappi.sdk;

import android.content.Context;

import com.youappi.sdk.ads.YAInterstitialVideoAd;
import com.youappi.sdk.ads.YARewardedVideoAd;

public class YouAPPi {

    private static final YouAPPi INSTANCE = new YouAPPi();

    private String accessToken;

    private YouAPPi() {
    }

    public static void init(Context context, String token, boolean isOnline) {
        INSTANCE.accessToken = token;
    }

    public static YouAPPi getInstance() {
        return INSTANCE;
    }

    public YAInterstitialVideoAd interstitialVideoAd(String adUnitId) {
        return new YAInterstitialVideoAd(adUnitId);
    }

    public YARewardedVideoAd rewardedVideoAd(String adUnitId) {
        return new YARewardedVideoAd(adUnitId);
    }
}
