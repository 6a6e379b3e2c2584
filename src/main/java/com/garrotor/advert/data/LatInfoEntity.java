package com.garrotor.advert.data;

import android.support.annotation.NonNull;

/**
 * Writer of the limit-ad-tracking store.
 */
public final class LatInfoEntity extends PreferenceWriter {

    LatInfoEntity(@NonNull Session session) {
        super(session);
    }
}
