// Stand-in for the Inneractive SDK, which cannot be had here: only the members this project calls.
package com.inneractive.api.ads.sdk;

import android.content.Context;

public class InneractiveAdManager {

    private static boolean initialized;
    private static int logLevel;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void destroy() {
        initialized = false;
    }
}
