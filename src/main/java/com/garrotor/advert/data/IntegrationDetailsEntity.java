package com.garrotor.advert.data;

import android.support.annotation.NonNull;

/**
 * Writer of the integration details store.
 */
public final class IntegrationDetailsEntity extends PreferenceWriter {

    IntegrationDetailsEntity(@NonNull Session session) {
        super(session);
    }
}
