// Stand-in for the StartApp SDK, which cannot be had here: only the members this project calls.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {

    private static boolean splashDisabled;

    public static void disableSplash() {
        splashDisabled = true;
    }
}
