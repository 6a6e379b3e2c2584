/*
 * Reads the Admin store through TypedSettings, which opens the store and handles migration; the
 * only value read is one encrypted string, the diagnostics endpoint.
 */
package com.garrotor.advert.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class AdminSettings extends TypedSettings<AdminSettingsData> {

    AdminSettings(@NonNull Context appContext) {
        super(appContext,
                AdminSettingsData.class);
    }

    @Override
    String getSettingsName() {
        return "Admin";
    }

    @Override
    String getStoreName() {
        return "nmcvnm908";
    }

    @Nullable
    public String getAdminDiagnosticsEndpoint() {
        // Returns null when the key is absent or its value fails to decrypt.
        return getString(ADMIN_DIAGNOSTICS_ENDPOINT, null, true);
    }

    private static final String ADMIN_DIAGNOSTICS_ENDPOINT = "Admin_AdminDiagnosticsEndpoint";
}
