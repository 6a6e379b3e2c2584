// Stand-in for the Integral Ad Science AVID viewability SDK, which cannot be had here: only the members this project calls.
package com.integralads.avid.library.elmelia.utils;

import android.util.Log;

public final class AvidLogs {

    private static final String TAG = "AVID";

    private AvidLogs() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
