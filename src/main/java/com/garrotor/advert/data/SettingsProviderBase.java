/*
 * Supplies one settings store per kind: ad, session, support, configuration, location, location
 * handler, API, admin, demographics and splash. Each store is created on first request and cached
 * through a weak reference. The constructor calls CipherCollectorBase.init with the application
 * context before any getter can run. Each getter checks its own reference, returns the live store
 * if there is one, and otherwise constructs a store from the caller's context and saves a new weak
 * reference to it. The references are instance fields, so two providers build separate store
 * objects.
 */
package com.garrotor.advert.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garrotor.advert.collectors.CipherCollectorBase;

import java.lang.ref.WeakReference;

abstract class SettingsProviderBase implements SettingsProviderContract {

    /**
     * One reference per store kind; each stays null until its getter is first called and is only
     * assigned by that getter.
     */
    private WeakReference<TypedSettings<?>> adRef;
    private WeakReference<TypedSettings<?>> sessionRef;
    private WeakReference<TypedSettings<?>> supportRef;
    private WeakReference<TypedSettings<?>> configRef;
    private WeakReference<TypedSettings<?>> locationRef;
    private WeakReference<TypedSettings<?>> handlerRef;
    private WeakReference<TypedSettings<?>> apiRef;
    private WeakReference<TypedSettings<?>> adminRef;
    private WeakReference<TypedSettings<?>> demographicsRef;
    private WeakReference<TypedSettings<?>> splashRef;

    public SettingsProviderBase(@NonNull Context appContext) {
        // Runs once per provider, before any store can be requested through it.
        CipherCollectorBase.init(appContext);
    }

    @Nullable
    private TypedSettings<?> getReferent(@Nullable WeakReference<TypedSettings<?>> ref) {
        // Returns null for a reference that was never set or has been cleared, which tells the
        // getter to build a new store.
        return ref != null && ref.get() != null ? ref.get() : null;
    }

    @Override
    public LatInfoSettings getAdSettings(@NonNull Context context) {
        // The cast relies on adRef holding only a LatInfoSettings, which holds because this getter
        // is its only writer; the other getters follow the same rule for their own fields.
        LatInfoSettings settings = (LatInfoSettings) getReferent(adRef);
        if (settings == null) {
            settings = new LatInfoSettings(context);
            // The provider keeps only a weak reference, so the store lives only while some caller
            // holds it strongly.
            adRef = new WeakReference<>(settings);
        }
        return settings;
    }

    @Override
    public SessionSettings getSessionSettings(@NonNull Context context) {
        SessionSettings settings = (SessionSettings) getReferent(sessionRef);
        if (settings == null) {
            settings = new SessionSettings(context);
            sessionRef = new WeakReference<>(settings);
        }
        return settings;
    }

    @Override
    public VerveSupportSettings getSupportSettings(@NonNull Context context) {
        VerveSupportSettings settings = (VerveSupportSettings) getReferent(supportRef);
        if (settings == null) {
            settings = new VerveSupportSettings(context);
            supportRef = new WeakReference<>(settings);
        }
        return settings;
    }

    @Override
    public ConfigurationRequestSettings getConfigRequestSettings(@NonNull Context context) {
        ConfigurationRequestSettings settings = (ConfigurationRequestSettings) getReferent(configRef);
        if (settings == null) {
            // ConfigurationRequestSettings runs its PrefsStore constructor here, so each rebuild
            // repeats the version check and version write.
            settings = new ConfigurationRequestSettings(context);
            configRef = new WeakReference<>(settings);
        }
        return settings;
    }

    @Override
    public LocationSettings getLocationSettings(@NonNull Context context) {
        LocationSettings settings = (LocationSettings) getReferent(locationRef);
        if (settings == null) {
            settings = new LocationSettings(context);
            locationRef = new WeakReference<>(settings);
        }
        return settings;
    }

    @Override
    public LocationHandlerSettings getLocationHandlerSettings(@NonNull Context context) {
        LocationHandlerSettings settings = (LocationHandlerSettings) getReferent(handlerRef);
        if (settings == null) {
            settings = new LocationHandlerSettings(context);
            handlerRef = new WeakReference<>(settings);
        }
        return settings;
    }

    @Override
    public VerveApiSettings getVerveApiSettings(@NonNull Context context) {
        VerveApiSettings settings = (VerveApiSettings) getReferent(apiRef);
        if (settings == null) {
            settings = new VerveApiSettings(context);
            apiRef = new WeakReference<>(settings);
        }
        return settings;
    }

    @Override
    public AdminSettings getAdminSettings(@NonNull Context context) {
        AdminSettings settings = (AdminSettings) getReferent(adminRef);
        if (settings == null) {
            settings = new AdminSettings(context);
            adminRef = new WeakReference<>(settings);
        }
        return settings;
    }

    @Override
    public DemographicsReader getDemographicsSettings(@NonNull Context context) {
        // The demographics getter returns a DemographicsReader, cached the same way as the other
        // stores.
        DemographicsReader settings = (DemographicsReader) getReferent(demographicsRef);
        if (settings == null) {
            settings = new DemographicsReader(context);
            demographicsRef = new WeakReference<>(settings);
        }
        return settings;
    }

    @Override
    public SplashAdSettings getSplashSettings(@NonNull Context context) {
        SplashAdSettings settings = (SplashAdSettings) getReferent(splashRef);
        if (settings == null) {
            settings = new SplashAdSettings(context);
            // When the cached store has been collected, the context of the call that rebuilds it
            // is the one that is used.
            splashRef = new WeakReference<>(settings);
        }
        return settings;
    }
}
