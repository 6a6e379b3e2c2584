/*
 * Reads the SDK mode and the partner keyword from its encrypted store.
 */
package com.garrotor.advert.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class VerveSupportSettings extends TypedSettings<SupportEntity> {

    VerveSupportSettings(@NonNull Context appContext) {
        super(appContext,
                SupportEntity.class);
    }

    @Override
    String getSettingsName() {
        return "VerveSupportSettings.SupportSettings";
    }

    @Override
    String getStoreName() {
        return "nmcvxjhklas";
    }

    public int getSdkMode() {
        // -1 means no mode is stored or the value did not decode to an integer.
        return getInt(VERVE_SDK_MODE, -1, true);
    }

    @Nullable
    public String getPartnerKeyword() {
        // null when the value is absent or fails to decrypt.
        return getString(PARTER_KEYWORD, null, true);
    }

    private static final String VERVE_SDK_MODE = "VerveAdSDK.SdkMode";
    private static final String PARTER_KEYWORD = "verve_sdk_partner_keyword";
}
