// Stand-in for the Flurry SDK, which cannot be had here: only the members this project calls.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Never fills: a fetch reports a FETCH error to the listener on the main thread.
 */
public final class FlurryAdInterstitial {

    private FlurryAdInterstitialListener listener;

    public FlurryAdInterstitial(Context context, String adSpace) {
    }

    public void setListener(FlurryAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(FlurryAdInterstitial.this, FlurryAdErrorType.FETCH, FlurryAdBanner.ERROR_NO_AD);
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing was fetched, so nothing is shown. */
    public void displayAd() {
    }

    public void destroy() {
        listener = null;
    }
}
