package com.garrotor.advert;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garrotor.advert.config.ComponentRegistry;
import com.garrotor.advert.config.ConfigFetcher;
import com.garrotor.advert.config.SdkConfig;
import com.garrotor.advert.data.SdkStore;
import com.garrotor.advert.data.SettingsProvider;
import com.garrotor.advert.demographics.Demographics;
import com.garrotor.advert.internal.AdUtils;

/**
 * Entry point of the SDK: its on/off mode, partner keyword, stores and configuration. The stores
 * and configuration are reachable before initialize; the instance only after it.
 */
public final class VerveAdSDK {

    public interface InitializationListener {
        void onInitialized(VerveAdSDK verveAdSDK);
    }

    public interface InitializedCallback {
        void onResult(boolean isInitialized);
    }

    private static volatile VerveAdSDK sdk;
    private static volatile SdkStore sdkStore;
    private static volatile ComponentRegistry registry;

    private final Application application;
    private final String keyword;
    private AdRefreshController refreshController;
    // activities started and not yet stopped; none means the app runs in the background
    private volatile int startedActivities;

    private VerveAdSDK(Application application, String keyword) {
        this.application = application;
        this.keyword = keyword;
    }

    /**
     * @throws IllegalStateException before initialize
     */
    public static VerveAdSDK instance() {
        VerveAdSDK current = sdk;
        if (current == null) {
            throw new IllegalStateException("VerveAdSDK is not initialized");
        }
        return current;
    }

    /**
     * The SDK is on unless its stored mode says off; a mode never set counts as on.
     */
    public static boolean isOn(Context context) {
        SdkStore store = getSdkStore(context);
        return store == null || store.getSupportSettings(context).getSdkMode() != 0;
    }

    /**
     * Tells on the main thread whether the SDK was ever initialized on this device, which the
     * stored mode shows.
     */
    public static void isInitialized(final Context context, final InitializedCallback callback) {
        new BackgroundTask().runForResult(new BackgroundTask.ExecutorCallback() {
            @Override
            public Object doInBackground() {
                SdkStore store = getSdkStore(context);
                return store != null && store.getSupportSettings(context).getSdkMode() != -1;
            }

            @Override
            public void onPostExecute(@Nullable Object result) {
                callback.onResult(Boolean.TRUE.equals(result));
            }
        });
    }

    /**
     * Stores the mode (1 on, 0 off) and the partner keyword, creates the instance and starts the
     * background service while the SDK is on. The listener hears on the main thread.
     */
    public static synchronized void initialize(@NonNull final Application application, @Nullable String partnerKeyword,
                                               int mode, @Nullable final InitializationListener listener) {
        AdUtils.setAppContext(application);
        SdkStore store = getSdkStore(application);
        if (store != null) {
            store.getSupportSettings(application).edit(application).setSdkMode(mode).save();
        }
        if (!TextUtils.isEmpty(partnerKeyword)) {
            ServiceUtils.storePartnerKeyword(application, partnerKeyword);
        } else {
            partnerKeyword = ServiceUtils.loadPartnerKeyword(application);
        }
        boolean first = sdk == null;
        final VerveAdSDK created = first ? new VerveAdSDK(application, partnerKeyword) : sdk;
        sdk = created;
        if (first) {
            created.trackActivities();
            if (mode != 0) {
                created.refreshController = new AdRefreshController(application);
                created.refreshController.startInitialize(new BaseAdService.LooperCallback(Looper.getMainLooper()) {
                    @Override
                    void onSuccess() {
                        new ConnectionRetryTask(application, null).start(1000);
                    }

                    @Override
                    void onFailure() {
                        AdLog.logWarning("VerveAdSDK is off");
                    }
                });
            }
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitialized(created);
                }
            });
        }
    }

    private void trackActivities() {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // the app comes to the foreground: a session starts and a load round runs
                if (startedActivities++ == 0 && refreshController != null) {
                    refreshController.sendTimestampMessage(System.currentTimeMillis());
                    refreshController.sendLocationStateMessage(false);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // the app goes to the background: the session is collected, delivery may follow
                if (startedActivities > 0 && --startedActivities == 0 && refreshController != null) {
                    refreshController.sendRefreshMessage();
                    refreshController.sendLocationStateMessage(true);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

            @Override
            public void onActivityResumed(Activity activity) { }

            @Override
            public void onActivityPaused(Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

            @Override
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    boolean isInForeground() {
        return startedActivities > 0;
    }

    @Nullable
    public static SdkStore getSdkStore(@Nullable Context context) {
        if (sdkStore == null && context != null) {
            synchronized (VerveAdSDK.class) {
                if (sdkStore == null) {
                    sdkStore = new SettingsProvider(context.getApplicationContext());
                }
            }
        }
        return sdkStore;
    }

    /**
     * The configuration in use: the last one fetched, else the stored one, else the defaults.
     */
    @NonNull
    public static ComponentRegistry getRegistry(@Nullable Context context) {
        ComponentRegistry current = registry;
        if (current == null) {
            synchronized (VerveAdSDK.class) {
                if (registry == null) {
                    ComponentRegistry loaded = null;
                    if (context != null) {
                        loaded = new ConfigFetcher().readSeedTokenFrom(context);
                    }
                    registry = loaded != null ? loaded : SdkConfig.createDefaultRegistry();
                }
                current = registry;
            }
        }
        return current;
    }

    /**
     * How long collected payloads are held before delivery, 0 to deliver them in the same round.
     */
    public static long getCacheDuration(Context context) {
        return getRegistry(context).getCollectionConfig().getCacheDuration();
    }

    static void updateRegistry(@Nullable ComponentRegistry components) {
        if (components != null) {
            registry = components;
        }
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Whether a configuration response is stored.
     */
    public boolean hasConfiguration() {
        SdkStore store = getSdkStore(application);
        return store != null && store.getConfigRequestSettings(application).hasResultKey();
    }

    /**
     * The location configuration asks the user for the permission.
     */
    public boolean canRequestLocationPermission(Context context) {
        return getRegistry(context).getLocationConfig().isPromptRequired();
    }

    @Nullable
    public Demographics getUserDemographicsInternal(Context context) {
        SdkStore store = getSdkStore(context);
        return store != null ? store.getDemographicsSettings(context).getDemographics() : null;
    }

    // Reached by reflection from the config and fullscreen packages.
    private static ComponentRegistry or8sd(Context context) {
        return getRegistry(context);
    }

    // Reached by reflection from the location package.
    private static SdkStore al33zq(Context context) {
        return getSdkStore(context);
    }

    // Reached by reflection when a new configuration was fetched.
    private static void hadfseq(ComponentRegistry components) {
        updateRegistry(components);
    }
}
