package com.garrotor.advert.data;

import android.support.annotation.NonNull;

/**
 * Writer of the splash ad store.
 */
public final class SplashAdEntity extends PreferenceWriter {

    SplashAdEntity(@NonNull Session session) {
        super(session);
    }
}
