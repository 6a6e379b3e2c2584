/*
 * Runs an ad service's lifecycle on a background handler thread. startInitialize makes sure the
 * VerveAdSDK singleton exists and then queues an init message. That message registers receivers,
 * loads the partner keyword, starts Moat viewability tracking and reports success or failure on
 * the caller's looper. Location-provider and permission-result broadcasts update shared flags
 * (locationEnabled, initInProgress, permissionRequested, lastPermissionCheck), and these decide
 * when checkPermissions starts a ConnectionRetryTask or when location permission is requested
 * again. Subclasses supply the abstract hooks; release must come last because it quits the handler
 * thread and clears the application reference.
 */
package com.garrotor.advert;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.moat.analytics.mobile.vrv.MoatAnalytics;
import com.moat.analytics.mobile.vrv.MoatOptions;
import com.garrotor.advert.config.ComponentRegistry;
import com.garrotor.advert.config.ViewabilityConfig;
import com.garrotor.advert.collectors.AdFactory;
import com.garrotor.advert.internal.AdUtils;
import com.garrotor.advert.permissions.PermissionChecker;
import com.garrotor.advert.permissions.PermissionType;
import com.garrotor.advert.data.ConfigurationRequestSettings;
import com.garrotor.advert.data.SdkStore;

abstract class BaseAdService extends BackgroundHandlerBase
{
    protected Application application;
    /**
     * Cleared here only by the failure path of updateLastRequestTime.
     */
    volatile boolean loading;
    /**
     * Last location state handled by handleLocationChange. Because it starts true, a first message
     * with arg1 0 counts as a change, while one with arg1 1 does nothing.
     */
    volatile boolean enabled = true;
    /**
     * Written by setPartnerKeyword on the caller's thread and by handleInit on the handler thread,
     * hence volatile.
     */
    protected volatile String partnerKeyword;

    /**
     * Wall-clock millis of the last permission-result broadcast; handleLocationChange asks again
     * only once more than 1000 ms have passed since it.
     */
    private long lastPermissionCheck;
    /**
     * Set when a location permission request is issued and cleared by the permission-result
     * receiver, so at most one request is outstanding.
     */
    private boolean permissionRequested;
    private volatile BroadcastReceiver permissionReceiver;
    /**
     * Guards checkPermissions so that only one ConnectionRetryTask runs at a time; its result
     * listener clears it.
     */
    private volatile boolean initInProgress;
    /**
     * Last known state of the device location setting; LocationProviderReceiver compares fresh
     * readings against it to skip broadcasts that change nothing.
     */
    private boolean locationEnabled;
    private volatile LocationProviderReceiver locationReceiver;
    /**
     * Pending debounced handling of a provider-change broadcast; null when none is scheduled.
     */
    private DelayedTask providerTask;
    /**
     * Chooses fine over coarse location for both the permission check and the request; set on each
     * handleInit while the SDK is on.
     */
    private volatile boolean fineLocation;

    BaseAdService(Application app)
    {
        application = app;
    }

    protected ComponentRegistry getComponentRegistry(Context context)
    {
        return VerveAdSDK.getRegistry(context);
    }

    /**
     * When VerveAdSDK.instance() succeeds, the init message is queued directly. When it throws,
     * the SDK is initialized first and the message is queued from its listener; if isInitialized
     * reports false, nothing is queued and the callback is not called on that path.
     */
    public void startInitialize(@NonNull final LooperCallback callback)
    {
        // Seeds the stored location state so the first provider broadcast is compared against the
        // value at start-up.
        this.locationEnabled = AdUtils.isLocationEnabled(this.application);

        try
        {
            // Called only for its exception: any exception here routes to the fallback below.
            VerveAdSDK.instance();
            sendInitMessage(callback);
        }
        catch (Exception e)
        {
            VerveAdSDK.isInitialized(application, new VerveAdSDK.InitializedCallback()
                                             {
                                                 @Override
                                                 public void onResult(boolean isInitialized)
                                                 {
                                                     if (isInitialized)
                                                     {
                                                         final BackgroundTask task =
                                                                 new BackgroundTask();
                                                         // The partner keyword is read off the calling thread
                                                         // in doInBackground and handed to onPostExecute,
                                                         // which performs the initialization.
                                                         task.runForResult(
                                                                 new BackgroundTask.
                                                                         ExecutorCallback()
                                                                 {
                                                                     // Filled in loadKey on the background side and read
                                                                     // later in initWith, carrying the on/off state
                                                                     // between the two callbacks.
                                                                     private boolean sdkOn;

                                                                     @Override
                                                                     public void onPostExecute(
                                                                             @Nullable Object result)
                                                                     {
                                                                         initWith((String) result);
                                                                     }

                                                                     @Override
                                                                     public Object doInBackground()
                                                                     {
                                                                         return loadKey();
                                                                     }

                                                                     public String loadKey()
                                                                     {
                                                                         sdkOn =
                                                                                 VerveAdSDK.
                                                                                         isOn(
                                                                                                 application);
                                                                         return ServiceUtils.loadPartnerKeyword(
                                                                                 application);
                                                                     }

                                                                     public void initWith(
                                                                             @Nullable String key)
                                                                     {
                                                                         // The on/off state is passed as 1 or 0; the init
                                                                         // message is queued only after the initialization
                                                                         // listener fires.
                                                                         VerveAdSDK.initialize(
                                                                                 application,
                                                                                 key,
                                                                                 sdkOn ? 1 : 0,
                                                                                 new VerveAdSDK.
                                                                                         InitializationListener()
                                                                                 {
                                                                                     @Override
                                                                                     public void onInitialized(
                                                                                         VerveAdSDK
                                                                                         verveAdSDK)
                                                                                     {
                                                                                         sendInitMessage(
                                                                                             callback);
                                                                                     }
                                                                                 }
                                                                         );
                                                                     }
                                                                 });
                                                     }
                                                 }
                                             }
            );
        }
    }

    /**
     * Stamps the current time as the last configuration request time in the SDK store, skipping
     * silently when the store or its settings are null.
     */
    protected void updateLastRequestTime()
    {
        final BackgroundTask task = new BackgroundTask();

        task.runInBackground(new BackgroundTask.BackgroundTaskCallback<Void>()
        {
            @Override
            public void onSuccess(final Void aVoid) {
                SdkStore sdkStore = VerveAdSDK
                        .getSdkStore(application);

                if (sdkStore != null) {
                    ConfigurationRequestSettings
                            configurationRequestSettings = sdkStore
                            .getConfigRequestSettings(application);

                    if (configurationRequestSettings != null) {
                        configurationRequestSettings
                                .edit(application)
                                .setLastRequestTime(System.currentTimeMillis())
                                .save();
                    }
                }
            }

            @Override
            public void onFailure()
            {
                // A failed background run writes no timestamp; its only effect is clearing
                // loading.
                loading = false;
            }
        });
    }

    /**
     * The synchronized check-and-set keeps two callers from both starting a retry task; a call
     * made while one is running is dropped, not queued.
     */
    protected synchronized void checkPermissions()
    {
        if (!this.initInProgress)
        {
            this.initInProgress = true;
            new ConnectionRetryTask(this.application, new AdLoader2.InitResultListener()
            {
                @Override
                public void onResult(final boolean success)
                {
                    // The flag is cleared before the hook runs, so onPermissionsChecked can start
                    // another check; the hook runs whether success is true or false.
                    BaseAdService.this.initInProgress = false;
                    BaseAdService.this.onPermissionsChecked();
                }
            }).start(1001);
        }
    }

    /**
     * Registers a local-broadcast receiver for permission results, on the main thread and at most
     * once; below API 23 (M) nothing is registered.
     */
    private void registerPermissionReceiver()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            AdUtils.runOnMainThread(new Runnable()
            {
                public void run()
                {
                    if (permissionReceiver == null)
                    {
                        permissionReceiver = new BroadcastReceiver()
                        {
                            public void onReceive(Context context, Intent intent)
                            {
                                int requestCode =
                                        intent.getIntExtra(
                                                "RequestPermissionActivity.BroadCast.RequestCode",
                                                0);
                                boolean result =
                                        intent.getBooleanExtra(
                                                "RequestPermissionActivity.BroadCast.Result",
                                                false);
                                // 60000 is the request code that requestLocationPermissions
                                // passes, so results of other permission requests are ignored.
                                boolean requestCheck =
                                        requestCode == 60000;
                                if (requestCheck)
                                {
                                    boolean locationEnabled =
                                            AdUtils.isLocationAvailable(context);
                                    BaseAdService.this.locationEnabled = locationEnabled;
                                    // Permissions are re-checked only if the grant succeeded and
                                    // location is available. In every case the time is recorded
                                    // and the request flag cleared, which reopens the request path
                                    // in handleLocationChange after 1000 ms.
                                    if (result && locationEnabled)
                                    {
                                        BaseAdService.this.checkPermissions();
                                    }

                                    BaseAdService.this.lastPermissionCheck =
                                            System.currentTimeMillis();
                                    BaseAdService.this.permissionRequested = false;
                                }
                            }
                        };
                        LocalBroadcastManager.getInstance(BaseAdService.this.application)
                                             .registerReceiver(permissionReceiver,
                                                               new IntentFilter(
                                                                       "RequestPermissionActivity.Broadcast"));
                    }
                }
            });
        }
    }

    /**
     * Uses the same API-level gate as registerPermissionReceiver; nulling the field makes a second
     * call do nothing.
     */
    private void unregisterPermissionReceiver()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (permissionReceiver != null)
            {
                LocalBroadcastManager
                        .getInstance(application.getApplicationContext())
                        .unregisterReceiver(permissionReceiver);
                permissionReceiver = null;
            }
        }
    }

    /**
     * Registration is posted to the main thread and guarded by the null check, so repeated init
     * messages register only one receiver.
     */
    private void registerLocationReceiver()
    {
        AdUtils.runOnMainThread(new Runnable()
        {
            public void run()
            {
                if (locationReceiver == null)
                {
                    locationReceiver = new LocationProviderReceiver();
                    application.registerReceiver(locationReceiver,
                                                     new IntentFilter(
                                                             "android.location.PROVIDERS_CHANGED"));
                }
            }
        });
    }

    /**
     * The null check and reset keep release from unregistering the same receiver twice.
     */
    private void unregisterLocationReceiver()
    {
        if (locationReceiver != null)
        {
            application.unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }
    }

    /**
     * Null or empty input logs an error and keeps the current keyword. A different value is stored
     * in memory at once and persisted in the background. With "news" already set,
     * setPartnerKeyword("news") still logs the override message but writes nothing.
     */
    void setPartnerKeyword(@Nullable final String partnerKeyword)
    {
        Context context = AdUtils.getAppContext();

        if (TextUtils.isEmpty(partnerKeyword))
        {
            if (context != null)
            {
                AdLog.logError(
                        context.getString(R.string.error_supportService_partnerKeywordEmpty));
            }
            return;
        }

        if (context != null)
        {
            AdLog.logInfo(context.getString(R.string.info_supportService_partnerKeywordOverridden,
                                            partnerKeyword));
        }

        boolean shouldReplaceOldPartnerKey =
                this.partnerKeyword == null || !this.partnerKeyword.equals(partnerKeyword);

        if (shouldReplaceOldPartnerKey)
        {
            this.partnerKeyword = partnerKeyword;
            BackgroundTask task = new BackgroundTask();
            task.runWithValue(partnerKeyword, new BackgroundTask.BackgroundTaskCallback<String>()
            {
                @Override
                public void onSuccess(String key)
                {
                    ServiceUtils.storePartnerKeyword(application, key);
                }
            });
            AdLog.logInfo("Partner keyword overridden: " + partnerKeyword);
        }
    }

    /**
     * Subclass cleanup runs first, while receivers, the handler thread and application are still
     * available. application is nulled last, so methods that use it cannot run afterwards.
     */
    public final void release()
    {
        onReleased();
        unregisterLocationReceiver();
        unregisterPermissionReceiver();
        quitHandlerThread();
        this.application = null;
    }

    /**
     * Runs on the handler thread and routes each message kind to its handler; other what values
     * are ignored.
     */
    @Override
    protected void dispatchMessage(Message msg)
    {
        switch (msg.what)
        {
            case 4:
                handleLocationChange(msg.arg1 > 0);
                return;
            case 3:
                onRefresh();
                return;
            case 2:
                // obj is the Long that sendTimestampMessage boxed from its argument.
                onTimestamp(((Long) msg.obj).longValue());
                return;
            case 1:
                handleInit((LooperCallback) msg.obj);
                return;
        }
    }

    /**
     * Like the other send methods, silently drops the message when there is no handler.
     */
    private void sendInitMessage(@NonNull final LooperCallback callback)
    {
        if (handler != null)
        {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = callback;
            handler.sendMessage(msg);
        }
    }

    void sendTimestampMessage(long time)
    {
        if (handler != null)
        {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = time;
            handler.sendMessage(msg);
        }
    }

    void sendRefreshMessage()
    {
        if (handler != null)
        {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * The boolean travels in arg1 as 1 or 0, and dispatchMessage decodes it as arg1 > 0.
     */
    void sendLocationStateMessage(boolean enabled)
    {
        if (handler != null)
        {
            Message msg = handler.obtainMessage();
            msg.what = 4;
            msg.arg1 = enabled ? 1 : 0;
            handler.sendMessage(msg);
        }
    }

    /**
     * When the SDK is on, does the full setup on the handler thread and then posts onSuccess to
     * the callback's looper; when it is off, only onFailure is posted. A null callback gets no
     * result either way.
     */
    @WorkerThread
    private void handleInit(@Nullable final LooperCallback callback)
    {
        if (VerveAdSDK.isOn(application))
        {
            this.fineLocation =
                    PermissionChecker.isFineLocationPreferred(this.application);
            registerPermissionReceiver();

            onLoadRequested();
            // Replaces any keyword set earlier through setPartnerKeyword with the stored one.
            this.partnerKeyword = ServiceUtils.loadPartnerKeyword(this.application);

            // onLoadRequested runs twice, before and after the keyword is loaded.
            onLoadRequested();
            registerLocationReceiver();

            // Moat starts only when isTrackingDisabled returns false for the registry's settings.
            if (!AdUtils.isTrackingDisabled(application, getComponentRegistry(application)))
            {
                initMoat(application, getComponentRegistry(application).getViewabilityConfig());
            }

            if (callback != null)
            {
                final Looper looper = callback.looper;

                new Handler(looper).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (callback != null)
                        {
                            // The looper reference is cleared just before the result is delivered.
                            callback.looper = null;
                            callback.onSuccess();
                        }
                    }
                });
            }
        }
        else if (callback != null)
        {
            final Looper looper = callback.looper;

            new Handler(looper).post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (callback != null)
                    {
                        callback.looper = null;
                        callback.onFailure();
                    }
                }
            });
        }
    }

    /**
     * Starts Moat on the main thread, only when the viewability config enables it, with logging,
     * ad ID collection and location services turned off. Any Throwable from Moat is caught and
     * logged as a warning, so a failed start never reaches the caller.
     */
    static void initMoat(@NonNull final Application application, @NonNull final ViewabilityConfig config)
    {
        AdUtils.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (config.isMoatEnabled())
                {
                    try
                    {
                        final MoatOptions options = new MoatOptions();

                        // Disable logging
                        options.loggingEnabled = false;

                        // Disable ad ID collection
                        options.disableAdIdCollection = true;

                        // Disable location services
                        options.disableLocationServices = true;

                        // Start Moat
                        MoatAnalytics.getInstance().start(options, application);
                    }
                    catch (Throwable e)
                    {
                        AdLog.logWarning("initMoat, e: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Acts only when state differs from enabled. A true state calls onResumed and then
     * onDeactivated. A false state reports the tracking setting, then either requests the
     * preferred location permission or, if it is already granted, re-checks permissions.
     */
    @WorkerThread
    private void handleLocationChange(boolean state)
    {
        final boolean willRestore;

        if (enabled != state)
        {
            enabled = state;
            willRestore = state;

            if (willRestore)
            {
                onResumed();
                onDeactivated();
            }
            else
            {
                onLocationChanged(AdUtils.isTrackingDisabled(application, getComponentRegistry(application)));

                final boolean grantedPermissions;
                if (fineLocation)
                {
                    grantedPermissions =
                            PermissionChecker.hasFineLocationPermission(application);
                }
                else
                {
                    grantedPermissions =
                            PermissionChecker.hasCoarseLocationPermission(application);
                }

                // Stays false when the SDK instance is unavailable or throws, which rules out a
                // request.
                boolean canRequestPermission = false;

                try
                {
                    VerveAdSDK sdk = VerveAdSDK.instance();
                    canRequestPermission = sdk.canRequestLocationPermission(application);
                }
                catch (Exception ignored) {
                }

                final boolean requestPermissions =
                        !grantedPermissions && canRequestPermission;

                // Allows one pending request at a time, and only more than 1000 ms after the last
                // result. Example: with lastPermissionCheck at 10000 and now at 10800, 9800 >
                // 10000 is false, so no request is made.
                if (requestPermissions && !permissionRequested &&
                    System.currentTimeMillis() - 1000L > lastPermissionCheck)
                {
                    permissionRequested = true;
                    requestLocationPermissions();
                }
                else if (!initInProgress && grantedPermissions)
                {
                    if (AdUtils.isLocationAvailable(application))
                    {
                        checkPermissions();
                    }
                }
            }
        }
    }

    /**
     * Subclass hook for message 2 on the handler thread; empty here.
     */
    @WorkerThread
    protected void onTimestamp(long requestTime)
    {
    }

    /**
     * Subclass hook for message 3 on the handler thread; empty here.
     */
    @WorkerThread
    protected void onRefresh()
    {
    }

    /**
     * Posts the request to the main thread with code 60000, which the permission receiver matches
     * in order to handle the result.
     */
    @WorkerThread
    protected void requestLocationPermissions()
    {
        AdUtils.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                PermissionChecker.requestPermission(
                        application,
                        fineLocation ?
                                PermissionType.FINE_LOCATION : PermissionType.COARSE_LOCATION,
                        60000);
            }
        });
    }

    /**
     * Subclass hooks. onDeactivated is also called from the debounced provider task, and
     * onPermissionsChecked from the retry task's listener, not only through dispatchMessage.
     */
    protected abstract void onPermissionsChecked();
    abstract void onLocationChanged(boolean enabled);
    protected abstract void onDeactivated();
    protected abstract void onReleased();
    protected abstract void onLoadRequested();
    protected abstract void onPaused();
    protected abstract void onResumed();

    /**
     * Debounces provider-change broadcasts. The first broadcast creates a DelayedTask, and each
     * later one before it runs cancels and reschedules the same task, so a burst is handled once,
     * 2000 (the schedule delay) after the last broadcast.
     */
    private class LocationProviderReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, Intent intent)
        {
            if (intent != null)
            {
                String action = intent.getAction();
                if ("android.location.PROVIDERS_CHANGED".equals(action))
                {
                    if (BaseAdService.this.providerTask == null)
                    {
                        BaseAdService.this.providerTask = new DelayedTask()
                        {
                            @Override
                            public void run()
                            {
                                boolean locationEnabled =
                                        AdUtils.isLocationEnabled(context);

                                // Only a real change from the stored state triggers work. Turning
                                // location off drops the pending location payload and deactivates; turning it on
                                // re-checks permissions unless a check is already running.
                                if (BaseAdService.this.locationEnabled != locationEnabled)
                                {
                                    BaseAdService.this.locationEnabled = locationEnabled;
                                    if (!locationEnabled)
                                    {
                                        AdFactory.dropPendingLocation(context);
                                        onDeactivated();
                                    }
                                    else if (!initInProgress)
                                    {
                                        checkPermissions();
                                    }

                                }
                                // Clearing the field lets the next broadcast create a fresh task
                                // instead of rescheduling this finished one.
                                providerTask = null;
                            }

                        };
                    }
                    else
                    {
                        BaseAdService.this.providerTask.cancel();
                    }
                    BaseAdService.this.providerTask.schedule(2000);
                }
            }
        }
    }

    /**
     * Result target for startInitialize: handleInit posts at most one of onSuccess or onFailure,
     * and the outer class reads and clears the private looper directly.
     */
    abstract static class LooperCallback
    {
        // looper on which the result callbacks are posted
        private Looper looper;

        LooperCallback(final Looper looper)
        {
            this.looper = looper;
        }

        abstract void onSuccess();
        abstract void onFailure();
    }
}
