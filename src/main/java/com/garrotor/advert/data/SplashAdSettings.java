/*
 * Reads the time of the last splash ad from its encrypted store; getLastSplashAdTime returns 0
 * when nothing is stored or the value does not decode to a whole number.
 */
package com.garrotor.advert.data;

import android.content.Context;
import android.support.annotation.NonNull;

public final class SplashAdSettings extends TypedSettings<SplashAdEntity> {

    SplashAdSettings(@NonNull Context appContext) {
        super(appContext,
                SplashAdEntity.class);
    }

    @Override
    String getSettingsName() {
        return "SplashAd";
    }

    @Override
    String getStoreName() {
        return "yuiweggfasdf";
    }

    public long getLastSplashAdTime() {
        return getLong(UNIX_TIME, 0, true);
    }

    private static final String UNIX_TIME = "splashad_last";
}
