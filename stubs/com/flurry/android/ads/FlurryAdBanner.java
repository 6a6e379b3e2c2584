// Stand-in for the Flurry SDK, which cannot be had here: only the members this project calls.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Never fills: a fetch reports a FETCH error to the listener on the main thread.
 */
public final class FlurryAdBanner {

    /** The code a fetch reports: no ad is available. */
    static final int ERROR_NO_AD = 1;

    private FlurryAdBannerListener listener;

    public FlurryAdBanner(Context context, ViewGroup container, String adSpace) {
    }

    public void setListener(FlurryAdBannerListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(FlurryAdBanner.this, FlurryAdErrorType.FETCH, ERROR_NO_AD);
                }
            }
        });
    }

    /** Nothing was fetched, so nothing is shown. */
    public void displayAd() {
    }
}
