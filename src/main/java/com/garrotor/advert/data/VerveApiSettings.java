/*
 * Reads three encrypted values from its store: the g_id string, a Lat flag and the ad notification
 * text, each with a default when absent.
 */
package com.garrotor.advert.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class VerveApiSettings extends TypedSettings<VerveApiEntity> {

    VerveApiSettings(@NonNull Context appContext) {
        super(appContext,
                VerveApiEntity.class);
    }

    @Override
    String getSettingsName() {
        return "verveapi";
    }

    @Override
    String getStoreName() {
        return "hjsdgfhjk89";
    }

    @Nullable
    public String getGoogleId() {
        // null when the value is absent or fails to decrypt.
        return getString(GOOGLE_ID, null, true);
    }

    public boolean isGoogleLat() {
        return getBoolean(IS_LAT, false, true);
    }

    public String getAdNotifications() {
        return getString(AD_NOTIFICATIONS, "", true);
    }

    public boolean hasAdNotifications() {
        // True once the key exists, even when its value is empty, a case getAdNotifications cannot
        // tell apart from a missing key.
        return contains(AD_NOTIFICATIONS);
    }

    private static final String GOOGLE_ID = "g_id";
    private static final String IS_LAT = "g_isLAT";
    private static final String AD_NOTIFICATIONS = "ad_notifications";
}
