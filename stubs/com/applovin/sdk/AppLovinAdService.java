// Stand-in for the AppLovin SDK, which cannot be had here: only the members this project calls.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Loads nothing: every request is answered with no fill on the main looper. */
public class AppLovinAdService {

    AppLovinAdService() {
    }

    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        noFill(listener);
    }

    public void loadNextAdForZoneIds(List<String> zoneIds, final AppLovinAdLoadListener listener) {
        noFill(listener);
    }

    static void noFill(final AppLovinAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
            }
        });
    }
}
