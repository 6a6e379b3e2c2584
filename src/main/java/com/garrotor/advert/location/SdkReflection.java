package com.garrotor.advert.location;

import android.content.Context;
import android.support.annotation.Nullable;

import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.data.SdkStore;

import java.lang.reflect.Method;

/**
 * Util to get app sdk components.
 */
class SdkReflection {

    /**
     * Returns sdk storage.
     * @param context java context.
     * @return storage.
     */
    @Nullable
    static SdkStore getSdkComponent(@Nullable final Context context) {
        SdkStore sdkStore = null;
        // A null context returns null without attempting the lookup.
        if (null != context) {
            try {
                // Any failure in lookup, access, invocation or cast yields null, and callers treat
                // null as the store being unavailable.
                final Method method = VerveAdSDK.class.getDeclaredMethod("al33zq", Context.class);
                method.setAccessible(true);
                sdkStore = (SdkStore) method.invoke(null, context);
            } catch (Exception ignore) {
            }
        }
        return sdkStore;
    }

}
