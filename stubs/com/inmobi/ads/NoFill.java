// Stand-in for the InMobi SDK, which cannot be had here: only the members this project calls.
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

/** The stand-in loads nothing: a load is answered with NO_FILL, later, on the main looper. */
final class NoFill {

    private NoFill() {
    }

    static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    static InMobiAdRequestStatus status() {
        return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL);
    }
}
