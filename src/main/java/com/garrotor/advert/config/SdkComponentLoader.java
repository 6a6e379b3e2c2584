/*
 * Gets a ComponentRegistry by reflectively calling a static method of the SDK class with the
 * context.
 */
package com.garrotor.advert.config;

import android.content.Context;

import com.garrotor.advert.VerveAdSDK;

import java.lang.reflect.Method;

public abstract class SdkComponentLoader {

     protected static ComponentRegistry loadComponentRegistry(final Context context) {
        try {
            final Method m = VerveAdSDK.class.getDeclaredMethod("or8sd", Context.class);
            m.setAccessible(true);
            return (ComponentRegistry) m.invoke(null, context);
        } catch (final Exception ex) {
            return new ConfigFetcher().readSeedToken();
        }
    }

}
