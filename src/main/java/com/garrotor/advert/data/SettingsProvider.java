/*
 * Adds payload, device and integration settings stores to the base provider, each created lazily
 * and held through a weak reference. Each getter returns the cached store while it is still
 * reachable. Otherwise it builds a new store from the given context and replaces the reference.
 */
package com.garrotor.advert.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public final class SettingsProvider extends SettingsProviderBase implements SdkStore {

    /**
     * Weak references let a store be garbage-collected once no caller holds it; the next getter
     * call then builds a new one.
     */
    private WeakReference<TypedSettings<?>> payloadRef;
    private WeakReference<TypedSettings<?>> deviceRef;
    private WeakReference<TypedSettings<?>> integrationRef;

    public SettingsProvider(@NonNull Context appContext) {
        super(appContext);
    }

    @Override
    public PayloadManagerSettings getPayloadSettings(@NonNull Context context) {
        PayloadManagerSettings settings = (PayloadManagerSettings) getReferent(payloadRef);
        if (settings == null) {
            // There is no locking: concurrent calls can each build a store, and the last reference
            // assigned is the one kept.
            settings = new PayloadManagerSettings(context);
            payloadRef = new WeakReference<>(settings);
        }
        return settings;
    }

    @Override
    public DeviceSettings getDeviceSettings(Context context) {
        DeviceSettings settings = (DeviceSettings) getReferent(deviceRef);
        if (settings == null) {
            settings = new DeviceSettings(context);
            deviceRef = new WeakReference<>(settings);
        }
        return settings;
    }

    @Override
    public IntegrationDetailsSettings getIntegrationSettings(@NonNull Context context) {
        IntegrationDetailsSettings settings = (IntegrationDetailsSettings) getReferent(integrationRef);
        if (settings == null) {
            settings = new IntegrationDetailsSettings(context);
            integrationRef = new WeakReference<>(settings);
        }
        return settings;
    }

    @Nullable
    private TypedSettings<?> getReferent(@Nullable WeakReference<TypedSettings<?>> ref) {
        // ref.get() is called twice, and a collection between the calls yields null, which the
        // getters treat as a miss.
        return ref != null && ref.get() != null ? ref.get() : null;
    }
}
