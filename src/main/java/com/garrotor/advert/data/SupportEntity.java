/*
 * Writes the SDK mode as an int and the partner keyword as a string, each with the encrypt flag
 * set. Setters return this for chaining, and the values take effect only on save or commit.
 */
package com.garrotor.advert.data;

import android.support.annotation.NonNull;

/**
 * Writes the SDK mode and the partner keyword.
 */
public final class SupportEntity extends PreferenceWriter {

    SupportEntity(@NonNull Session session) {
        super(session);
    }

    public SupportEntity setSdkMode(int mode) {
        putInt(VERVE_SDK_MODE, mode, true);
        return this;
    }

    public SupportEntity setPartnerKeyword(String keyword) {
        putString(PARTER_KEYWORD, keyword, true);
        return this;
    }

    private static final String VERVE_SDK_MODE = "VerveAdSDK.SdkMode";
    private static final String PARTER_KEYWORD = "verve_sdk_partner_keyword";
}
