// Stand-in for the AppLovin SDK, which cannot be had here: only the members this project calls.
package com.applovin.nativeAds;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinErrorCodes;

/** Loads nothing: every request is answered with no fill on the main looper. */
public class AppLovinNativeAdService {

    public void loadNativeAds(int count, AppLovinNativeAdLoadListener listener) {
        noFill(listener);
    }

    public void loadNativeAds(int count, String zoneId, AppLovinNativeAdLoadListener listener) {
        noFill(listener);
    }

    private static void noFill(final AppLovinNativeAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeAdsFailedToLoad(AppLovinErrorCodes.NO_FILL);
            }
        });
    }
}
