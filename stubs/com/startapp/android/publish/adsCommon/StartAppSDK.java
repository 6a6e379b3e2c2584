// Stand-in for the StartApp SDK, which cannot be had here: only the members this project calls.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;

/** Keeps the settings it is given; the stand-in sends them nowhere. */
public class StartAppSDK {

    private static String applicationId;
    private static SDKAdPreferences preferences;
    private static boolean returnAds;
    private static boolean userConsent;

    public static void init(Activity activity, String appId, SDKAdPreferences adPreferences, boolean enableReturnAds) {
        applicationId = appId;
        preferences = adPreferences;
        returnAds = enableReturnAds;
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        userConsent = enabled;
    }
}
