// Stand-in for the Criteo SDK, which cannot be had here: only the members this project calls.
package com.criteo;

import android.os.Handler;
import android.os.Looper;

public class Criteo {

    public enum ADType {
        CRITEO_BANNER, CRITEO_INTERSTITIAL
    }

    public interface OnCriteoAdListener {

        void onAdRequest(ADType adType);

        void onAdFetched(ADType adType);

        void onAdDisplayNoAd(ADType adType);

        void onAdDisplayed(ADType adType);

        void onAdClicked(ADType adType);

        void onAdRequestFailed(ADType adType);

        void onAdRequestFiltered(ADType adType);

        void onAdClosed(ADType adType);
    }

    /** The stand-in fetches nothing: a request fails and a display finds no ad, each reported on the main looper. */
    public static void reportRequestFailed(final OnCriteoAdListener listener, final ADType adType) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdRequestFailed(adType);
            }
        });
    }

    public static void reportNoAd(final OnCriteoAdListener listener, final ADType adType) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDisplayNoAd(adType);
            }
        });
    }
}
