package com.garrotor.advert.data;

import android.support.annotation.NonNull;

/**
 * Writer of the ad-id store.
 */
public final class VerveApiEntity extends PreferenceWriter {

    VerveApiEntity(@NonNull Session session) {
        super(session);
    }
}
