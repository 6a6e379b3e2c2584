// Stand-in for the In Loco Media ads SDK, which cannot be had here: only the members this project calls.
package com.inlocomedia.android.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inlocomedia.android.ads.AdError;
import com.inlocomedia.android.ads.AdRequest;

/** Loads nothing: every request is answered with onAdError(NO_FILL) on the main looper. */
public class NativeAdManager {

    public interface RequestListener {

        void onAdReceived(NativeAdResponse nativeAdResponse);

        void onAdError(AdError error);
    }

    public static void requestAd(Context context, AdRequest adRequest, final RequestListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdError(AdError.NO_FILL);
            }
        });
    }
}
