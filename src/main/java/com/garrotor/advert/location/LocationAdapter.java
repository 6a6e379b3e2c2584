package com.garrotor.advert.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garrotor.advert.AdLoader2;
import com.garrotor.advert.AdLoader2.AdLoadCallback;
import com.garrotor.advert.AdLoader2.AdLoadFailure;
import com.garrotor.advert.AdLoader2.AdLoadSuccess;
import com.garrotor.advert.AdLoaderHolder;
import com.garrotor.advert.BackgroundTask;
import com.garrotor.advert.collectors.AdFactory;
import com.garrotor.advert.collectors.RequestInfo;
import com.garrotor.advert.config.ComponentRegistry;
import com.garrotor.advert.config.LocationConfig;
import com.garrotor.advert.config.LocationDetailsConfig;
import com.garrotor.advert.data.LocationSettings;
import com.garrotor.advert.data.LocationStoreEditor;
import com.garrotor.advert.data.SdkStore;
import com.garrotor.advert.internal.AdUtils;

/**
 * Location adapter implementation. Adapter works in following way:
 * - calls {@link #restart()} to build a new location fetcher
 * - picks fast or slow intervals depending on the current threshold
 * - waits for a {@link LocationCallback} call
 * - stores the received location and notifies the load callback.
 */
@SuppressWarnings ("PMD.GodClass")
public final class LocationAdapter implements AdLoader2<Object, AdLoadCallback<LocationAdapter.SuccessResult, LocationAdapter.FailureResult>>, LocationCallback {

    /**
     * Failure implementation.
     */
    static class FailureResult implements AdLoadFailure {

    }

    /**
     * Success implementation.
     */
    static class SuccessResult implements AdLoadSuccess {

    }

    /**
     * Cached location.
     */
    private static volatile Location cachedLocation;

    /**
     * Current {@link AlarmLocationFetcher} implementation.
     */
    private volatile AlarmLocationFetcher fetcher;

    /**
     * Fast refresh interval.
     */
    private int fastInterval = 7 * 60000;

    /**
     * Fast fallback interval.
     */
    private int fastFallbackInterval = 7 * 60000;

    /**
     * Initial slow fetch rate.
     */
    private int slowInterval = 30 * 60000;

    /**
     * Slow fallback fetch rate.
     */
    private int slowFallbackInterval = 30 * 60000;

    /**
     * Fetcher default timeout.
     */
    private int defaultTimeout = 5000;

    /**
     * fast refresh timeout.
     */
    private int fastTimeout = 5000;

    /**
     * slow updates timeout.
     */
    private int slowTimeout = 5000;

    /**
     * Base threshold for picking fast intervals.
     */
    private float baseThreshold;

    /**
     * Current threshold compared against the base threshold.
     */
    private float currentThreshold;

    /**
     * Gps toggles.
     */
    private int gpsMode = 1;

    /**
     * Network toggle.
     */
    private int networkMode =  1;

    /**
     * Distance threshold.
     */
    private int distanceThreshold = 50;

    /**
     * Count threshold.
     */
    private int countThreshold = 10;


    /**
     * @return new location loader holder.
     */
    public static AdLoaderHolder<Object, SuccessResult, FailureResult, LocationAdapter> create() {
        // Every holder wraps a new adapter. cachedLocation is static and shared by all adapters.
        return new AdLoaderHolder<>(new LocationAdapter());
    }

    /**
     * Java context.
     */
    private Context context;

    /**
     * Time of a created request.
     */
    private long requestTime;

    /**
     * True when location reports should not be dispatched.
     */
    private boolean reportSuppressed;

    /**
     * Current callback that will get notified when requested loading is done.
     */
    private AdLoadCallback<SuccessResult, FailureResult> callback;

    /**
     * Location details reporting policy.
     */
    private LocationDetailsConfig policy;

    /**
     * Initializes all sdk components and reads tunables.
     * @param context request Java context.
     * @param componentsHolder SDK components registry.
     * @param requestTime request timestamp.
     */
    private void readConfig(final Context context, final ComponentRegistry componentsHolder, final long requestTime) {
        this.context = context;
        // This value is passed back into applySettings as the base threshold.
        baseThreshold = componentsHolder.getLowBatteryConfig().getLowThreshold();
        this.requestTime = requestTime;
        // Compared with baseThreshold in pickInterval to choose fast or slow intervals.
        currentThreshold = AdUtils.getCurrentThreshold(context);
    }

    /**
     * Applies config and threshold values.
     * @param config config to use.
     * @param valueThreshold threshold value.
     */
    private void applySettings(final LocationConfig config, final float valueThreshold) {
        fastInterval = (int) config.getFastInterval();
        fastFallbackInterval = (int) config.getFastFallbackInterval();
        slowInterval = (int) config.getSlowInterval();
        slowFallbackInterval = (int)config.getSlowFallbackInterval();
        baseThreshold = valueThreshold;
        defaultTimeout = (int) config.getDefaultTimeout();
        fastTimeout = (int) config.getFastTimeout();
        slowTimeout = (int) config.getSlowTimeout();
        gpsMode = config.getGpsMode();
        networkMode = config.getNetworkMode();
        distanceThreshold = config.getDistanceThreshold();
        countThreshold = config.getCountThreshold();
        final boolean reportEnabled = config.isReportEnabled();
        final int reportCount = config.getReportCount();
        // Reports are suppressed only when reporting is disabled and the report count is below 1.
        reportSuppressed = !reportEnabled && reportCount < 1;
    }

    /**
     * Restarts location fetch.
     */
    public void restart() {
        // Building a fetcher starts a fetch right away, because NetworkLocationFetcher's init
        // calls start().
        fetcher = buildFetcher();
    }

    /**
     * @return new location fetcher.
     */
    private AlarmLocationFetcher buildFetcher() {
        if (null != fetcher) {
            // The previous fetcher is stopped first so its listeners and callback are dropped
            // before the new one starts.
            fetcher.stop();
        }
        return new NetworkLocationFetcher(buildSettings(), this, context);
    }


    /**
     * @return new settings object.
     */
    private LocationFetcher.Settings2 buildSettings() {
        final LocationFetcher.Settings2 res = new LocationFetcher.Settings2();
        // Fast or slow is chosen once here; the fetcher's "fast" fields carry whichever was
        // picked.
        res.fastInterval = pickInterval();
        res.fastFallbackInterval = pickFallbackInterval();
        res.defaultTimeout = defaultTimeout;
        res.fastTimeout = fastTimeout;
        res.slowTimeout = slowTimeout;
        res.distanceThreshold = distanceThreshold;
        res.countThreshold = countThreshold;
        res.gpsMode = gpsMode;
        res.networkMode = networkMode;
        return res;
    }

    /**
     * Fixes location time. On API versions 17+ recomputes location time based on
     * elapsed real time nanos.
     * @param location location to fix time for.
     * @return fixed location.
     */
    @SuppressLint("NewApi")
    static Location fixTime(final Location location) {
        if (null != location && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The fix's age comes from elapsed realtime, which wall-clock changes do not affect.
            // Example: an age of 2,000,000,000 ns is 2000 ms, so time = now − 2000. The passed
            // object is modified.
            final long timeDiff = (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000;
            location.setTime(System.currentTimeMillis() - timeDiff);
        }
        return location;
    }

    /**
     * Stores location.
     * @param location location to use.
     */
    private static void storeLocation(@NonNull final Context context, final Location location, final boolean cache) {
        // Fixes without accuracy are never stored.
        if (null != location && location.hasAccuracy()) {
            final SdkStore sdkStore = SdkReflection.getSdkComponent(context);
            if (null != sdkStore) {
                final LocationSettings settings = sdkStore.getLocationSettings(context);
                final LocationStoreEditor store = settings.edit(context);
                // The cache flag selects the slot: true for the distance reference, false for the
                // last reported fix.
                store.setProvider(String.valueOf(location.getProvider()), cache);
                store.setLatitude(String.valueOf(location.getLatitude()), cache);
                store.setLongitude(String.valueOf(location.getLongitude()), cache);
                store.setAccuracy(location.getAccuracy(), cache);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    store.setVerticalAccuracy(location.getVerticalAccuracyMeters(), cache);
                }
                store.setTime(location.getTime(), cache);
                store.setSpeed(location.getSpeed(), cache);
                store.setBearing(location.getBearing(), cache);
                // Altitude is stored as raw long bits so the double reads back exactly through
                // longBitsToDouble.
                store.setAltitude(Double.doubleToLongBits(location.getAltitude()), cache).commit();
            }
        }
    }

    /**
     * Will store fetched location.
     * @param location location to store.
     */
    private void storeFetchedLocation(final Context context, final Location location) {
        storeLocation(context, location, false);
    }
    /**
     * Persists new location.
     * @param location new location
     */
    static void persistLocation(final Context context, final Location location) {
        storeLocation(context, location, true);
    }

    /**
     * Removes stored location from storage.
     * Does not clean currently cached location.
     * @param context Java context.
     * @param sdkStore sdk store.
     */
    public static void resetStore(@NonNull final Context context, @NonNull final SdkStore sdkStore) {
        // Only stored values are cleared; the static cachedLocation is left as is.
        sdkStore.getLocationSettings(context).edit(context).clear().commit();
    }

    /**
     * Reads last known location from storage.
     * @param context Java context.
     * @return location value or null.
     */
    @SuppressWarnings ("PMD.AvoidThrowingRawExceptionTypes")
    private static synchronized Location readStoredLocation(@NonNull final Context context, final boolean cache) {
        Location location = null;
        final SdkStore sdkStore = SdkReflection.getSdkComponent(context);
        if (null != sdkStore) {
            try {
                final LocationSettings store = sdkStore.getLocationSettings(context);
                if (store.hasLocation(cache)) {
                    String provider = store.getLocationProvider(cache);
                    // " Storage" is appended once, so repeated round-trips do not stack the
                    // suffix.
                    if (!provider.contains("Storage")) {
                        provider = provider + " Storage";
                    }
                    location = new Location(provider);
                    location.setLatitude(Double.parseDouble(store.getLocLat(cache)));
                    location.setLongitude(Double.parseDouble(store.getLocLong(cache)));
                    location.setAccuracy(store.getLocAccuracy(cache));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        location.setVerticalAccuracyMeters(store.getLocVerticalAccuracy(cache));
                    }
                    location.setTime(store.getLocTime(cache));
                    location.setSpeed(store.getLocSpeed(cache));
                    location.setBearing(store.getLocBearing(cache));
                    location.setAltitude(Double.longBitsToDouble(store.getLocAltitude(cache)));
                    // Precision adjustment applies only to the last-fix slot and only when the
                    // precision setting is 0 or more.
                    if (!cache && AdUtils.getLocationPrecision(context) > -1) {
                        location = AdUtils.adjustLocation(location);
                    }
                }
            } catch (final Exception e) {
                // Any missing or unparsable stored field yields null.
                location = null;
            }
        }
        return location;
    }

    /**
     * Reads vlh location.
     * @param context Java context.
     * @return vlh location or null.
     */
    private static synchronized Location readLastLocation(final Context context) {
        return readStoredLocation(context, false);
    }

    /**
     * Reads cached location.
     * @param context Java context.
     * @return cached location or null.
     */
    static synchronized Location readCachedLocation(final Context context) {
        return readStoredLocation(context, true);
    }


    /**
     * Caches specified location.
     * @param location location to cache.
     */
    private static synchronized void cacheLocation(@Nullable final Location location) {
        cachedLocation = location;
    }

    /**
     * @param context context to use.
     * @return last known location.
     */
    @Nullable
    public static synchronized Location getLocation(@NonNull final Context context) {
        Location location = null;
        // With location off, null is returned at once, and the stored values and static cache are
        // cleared in the background.
        if (AdUtils.isLocationEnabled(context)) {
            // Storage is read only while the static cache is empty.
            if (null ==  cachedLocation) {
                cachedLocation = readLastLocation(context);
            }
            location = cachedLocation;
        } else {
            (new BackgroundTask()).execute(new BackgroundTask.BackgroundTaskCallback<Void>() {
                @Override
                public void doWork(final Void param) {
                    final SdkStore sdkStore = SdkReflection.getSdkComponent(context);
                    if (null != sdkStore) {
                        sdkStore.getLocationSettings(context).edit(context).reset();
                    }
                    cacheLocation(null);
                }
            });
        }
        return location;
    }

    /**
     * @param context java context.
     */
    public static synchronized void initCache(@NonNull final Context context) {
        if (null ==  cachedLocation) {
            cachedLocation = readLastLocation(context);
        }
    }

    /**
     * Pick appropriate interval.
     * @return interval.
     */
    private int pickInterval() {
        int result;
        // A current threshold equal to the base threshold picks the slow interval.
        if (currentThreshold > baseThreshold) {
            result = fastInterval;
        } else {
            result = slowInterval;
        }
        return result;
    }

    /**
     * Pick appropriate fallback interval.
     * @return interval.
     */
    private int pickFallbackInterval() {
        int result;
        if (currentThreshold > baseThreshold) {
            result = fastFallbackInterval;
        } else {
            result = slowFallbackInterval;
        }
        return result;
    }

    @Override
    public boolean load(final Context context, final ComponentRegistry componentsHolder, final RequestInfo info, final long requestTime,
                        final AdLoadCallback<SuccessResult, FailureResult> callback) {
        startLoad(context, componentsHolder, requestTime, callback);
        // Always true; the outcome arrives through the callback.
        return true;
    }

    /**
     * Starts actual load.
     * @param context java context.
     * @param componentsHolder app sdk component holder.
     * @param requestTime loader timestamp.
     * @param callback callback
     */
    private void startLoad(final Context context, final ComponentRegistry componentsHolder, final long requestTime,
                           final AdLoadCallback<SuccessResult, FailureResult> callback) {
        // The callback must be set before restart(), because a new fetcher can report in its own
        // constructor when location is off.
        this.callback = callback;
        policy = componentsHolder.getCollectionConfig().locationDetails;
        readConfig(context, componentsHolder, requestTime);
        applySettings(componentsHolder.getLocationConfig(), baseThreshold);
        // Settings must be applied first, because buildSettings reads them when the fetcher is
        // created.
        restart();
    }

    @Override
    public int getLoaderId() {
        return 1001;
    }

    @Override
    public synchronized void onLocation(final Location location, final boolean stored) {
        // A stored location keeps its saved time; a fresh one has its time recomputed before
        // storing.
        storeFetchedLocation(context, stored ? location : fixTime(location));
        // The static cache holds the adjustLocation result, while storage keeps the unadjusted
        // fix.
        cacheLocation(AdUtils.adjustLocation(location));
        if (null != callback) {
            if (null != policy) {
                // Dispatch needs an enabled policy and unsuppressed reports. Success is reported
                // either way.
                if (policy.isEnabled() && !reportSuppressed) {
                    AdFactory.dispatch(context, requestTime, policy);
                }
            }
            callback.onSuccess(new SuccessResult());
        }
    }

    @Override
    public void onError() {
        if (null != callback) {
            callback.onFailure(new FailureResult());
        }
    }
}
