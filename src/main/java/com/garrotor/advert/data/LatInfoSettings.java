/*
 * Reads Lat state from its encrypted store: whether it is enabled, its source and the device id.
 * Missing values give false or empty text.
 */
package com.garrotor.advert.data;

import android.content.Context;
import android.support.annotation.NonNull;

public final class LatInfoSettings extends TypedSettings<LatInfoEntity> {

    LatInfoSettings(@NonNull Context appContext) {
        super(appContext,
                LatInfoEntity.class);
    }

    @Override
    String getSettingsName() {
        return "Settings.LatInfo";
    }

    @Override
    String getStoreName() {
        return "jklsdaf789";
    }

    public boolean isLatEnabled() {
        // Boolean parsing means any decrypted text other than "true", ignoring case, reads as
        // false.
        return getBoolean(LAT_KEY_NAME, false, true);
    }

    public String getLatSource() {
        return getString(LAT_SOURCE_KEY_NAME, "", true);
    }

    public String getLatDeviceId() {
        return getString(LAT_DEVICE_ID_KEY_NAME, "", true);
    }

    private static final String LAT_KEY_NAME = "LatEnabled";
    private static final String LAT_SOURCE_KEY_NAME = "LatSource";
    private static final String LAT_DEVICE_ID_KEY_NAME = "LatDeviceId";
}
