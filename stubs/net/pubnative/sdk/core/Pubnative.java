// Stand-in for the PubNative SDK, which cannot be had here: only the members this project calls.
package net.pubnative.sdk.core;

import net.pubnative.sdk.core.request.PNAdTargetingModel;

/** Keeps the settings it is given; the stand-in sends them nowhere. */
public class Pubnative {

    private static boolean coppaMode;
    private static PNAdTargetingModel targeting;

    public static void setCoppaMode(boolean enabled) {
        coppaMode = enabled;
    }

    public static void setTargeting(PNAdTargetingModel targetingModel) {
        targeting = targetingModel;
    }
}
