// Stand-in for the Flurry SDK, which cannot be had here: only the members this project calls.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Never fills: a fetch reports a FETCH error to the listener on the main thread, and the ad has
 * no assets.
 */
public final class FlurryAdNative {

    private FlurryAdNativeListener listener;
    private View trackingView;

    public FlurryAdNative(Context context, String adSpace) {
    }

    public void setTargeting(FlurryAdTargeting targeting) {
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(FlurryAdNative.this, FlurryAdErrorType.FETCH, FlurryAdBanner.ERROR_NO_AD);
                }
            }
        });
    }

    public FlurryAdNativeAsset getAsset(String name) {
        return null;
    }

    public void setTrackingView(View view) {
        trackingView = view;
    }

    public void removeTrackingView() {
        trackingView = null;
    }

    public void destroy() {
        listener = null;
        trackingView = null;
    }
}
