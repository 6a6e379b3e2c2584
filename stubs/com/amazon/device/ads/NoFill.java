// Stand-in for the Amazon Mobile Ads SDK, which cannot be had here: only the members this project calls.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

/** The stand-in loads nothing: a load is answered with onAdFailedToLoad on the main looper. */
final class NoFill {

    private NoFill() {
    }

    static void report(final Ad ad, final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(ad, new AdError("No ad to show"));
            }
        });
    }
}
