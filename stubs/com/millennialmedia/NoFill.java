// Stand-in for the Millennial Media SDK, which cannot be had here: only the members this project calls.
package com.millennialmedia;

import android.os.Handler;
import android.os.Looper;

/** The stand-in has no ads and no bids: requests are answered with a failure on the main looper. */
final class NoFill {

    static final String NO_AD = "No ad available";

    private NoFill() {
    }

    static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    static void bidFailed(final BidRequestListener listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailed(new BidRequestErrorStatus(ErrorStatus.LOAD_FAILED, "No bid available"));
            }
        });
    }
}
