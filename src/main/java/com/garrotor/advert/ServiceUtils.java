package com.garrotor.advert;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garrotor.advert.data.SdkStore;

/**
 * The partner keyword, as stored for the background service.
 */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    @Nullable
    static String loadPartnerKeyword(Context context) {
        SdkStore store = VerveAdSDK.getSdkStore(context);
        return store != null ? store.getSupportSettings(context).getPartnerKeyword() : null;
    }

    static void storePartnerKeyword(Context context, String keyword) {
        SdkStore store = VerveAdSDK.getSdkStore(context);
        if (store != null) {
            store.getSupportSettings(context).edit(context).setPartnerKeyword(keyword).save();
        }
    }

    /**
     * The keyword the SDK was started with, else the stored one.
     */
    @Nullable
    public static String getPartnerKeyword(Context context) {
        try {
            String keyword = VerveAdSDK.instance().getKeyword();
            if (!TextUtils.isEmpty(keyword)) {
                return keyword;
            }
        } catch (IllegalStateException ignored) {
        }
        return loadPartnerKeyword(context);
    }
}
