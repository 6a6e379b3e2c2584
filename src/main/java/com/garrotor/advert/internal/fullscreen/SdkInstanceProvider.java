/*
 * Returns the shared ComponentRegistry by reflectively calling the non-public static VerveAdSDK
 * method "or8sd" with the application context. If the lookup, the access or the call throws, it
 * uses ConfigFetcher.readSeedToken() instead.
 */
package com.garrotor.advert.internal.fullscreen;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.config.ComponentRegistry;
import com.garrotor.advert.config.ConfigFetcher;
import com.garrotor.advert.internal.AdUtils;

import java.lang.reflect.Method;

class SdkInstanceProvider {
    @NonNull
    static ComponentRegistry getSdkInstance() {
        ComponentRegistry sdk;
        try {
            // getDeclaredMethod finds the method even when it is not public, and setAccessible
            // must run before invoke for a private one; otherwise the resulting exception lands in
            // the catch.
            Method method = VerveAdSDK.class.getDeclaredMethod("or8sd", Context.class);
            method.setAccessible(true);
            sdk = (ComponentRegistry) method.invoke(null, AdUtils.getAppContext());
        } catch (Exception e) {
            // Fall back to a freshly created instance when the SDK method can't be invoked
            sdk = new ConfigFetcher().readSeedToken();
        }

        return sdk;
    }
}
