package com.garrotor.advert.mediation;

import android.app.Activity;
import android.content.Context;

import com.garrotor.advert.AdLog;

/**
 * Checks shared by the mediation adapters before they request an ad.
 */
final class MediationHelper {

    private MediationHelper() {
    }

    /**
     * Logs which adapter the mediating SDK created, and warns when it is given no Activity, which
     * the ad views need.
     */
    static void checkIntegration(Context context, Class<?> adapter) {
        AdLog.logInfo("Mediation adapter " + adapter.getSimpleName() + " in use");
        if (!(context instanceof Activity)) {
            AdLog.logWarning(adapter.getSimpleName() + " was not given an Activity context");
        }
    }
}
