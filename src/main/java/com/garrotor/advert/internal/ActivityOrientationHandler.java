package com.garrotor.advert.internal;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Orientation of an ad screen as the creative asks through MRAID: forced portrait or landscape,
 * locked to the current one when changes are not allowed, else free.
 */
public class ActivityOrientationHandler implements OrientationHandler {

    private final Activity activity;
    private final MraidBridge bridge;

    public ActivityOrientationHandler(Activity activity, MraidBridge bridge) {
        this.activity = activity;
        this.bridge = bridge;
    }

    @Override
    public int getRequestedOrientation() {
        String force = bridge != null ? bridge.getForceOrientation() : "none";
        if ("portrait".equals(force)) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        if ("landscape".equals(force)) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        if (bridge != null && !bridge.isOrientationChangeAllowed()) {
            return AdUtils.isLandscape(activity) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
