package com.garrotor.advert.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garrotor.advert.BackgroundTask;
import com.garrotor.advert.SdkStatus;
import com.garrotor.advert.data.LocationHandlerSettings;
import com.garrotor.advert.data.SdkStore;
import com.garrotor.advert.data.StoreEditor;
import com.garrotor.advert.internal.AdUtils;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base location fetcher. Will hold instance of the {@link FetchThread}
 * which will be responsible for requesting locations from client-specific
 * location API.
 */
abstract class LocationFetcher {

    /**
     * Location fetching callback. Invoked once the fetch thread's looper is ready.
     */
    interface FetchCallback {

        /**
         * Location fetching invocation.
         */
        void fetch();
    }

    /**
     * Fetch thread that quits itself after delivering a location.
     */
    class FetchThread extends HandlerThread {

        /**
         * Pending locations.
         */
        private final CopyOnWriteArrayList<Location> pendingLocations = new CopyOnWriteArrayList<>();

        /**
         * Fetch callback.
         */
        private FetchCallback callback;

        /**
         * Timeout task that will trigger thread to fetch best location and quit.
         */
        private TimeoutTask timeoutTask;

        /**
         * Handler to schedule timeout.
         */
        private Handler handler;

        /**
         * Constructor.
         * @param name thread name.
         */
        FetchThread(final String name, @NonNull final FetchCallback callback) {
            // Each thread gets its own timeout task; cancelTimeout nulls it, so a thread posts its
            // timeout at most once.
            super(name);
            this.callback = callback;
            timeoutTask = new TimeoutTask();
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // The Handler needs this thread's looper, which exists only from here on. The timeout
            // is posted before fetching starts, so deliverBest still runs if no listener ever
            // reports.
            scheduleTimeout();
            // The fetch runs on this thread, so listeners registered with getLooper() are called
            // back here.
            callback.fetch();
        }

        /**
         * Deliver best location.
         */
        synchronized void deliverBest() {
            // Listeners are removed first so no new location lands in the list while the best one
            // is picked.
            removeUpdates();
            Location best = null;
            for (Location location : pendingLocations) {
                // Only fixes with accuracy count, and the smallest accuracy radius wins. On a tie
                // the earlier entry stays. Null entries are skipped.
                if (null != location && location.hasAccuracy() && (null == best || location.getAccuracy() < best.getAccuracy())) {
                    best = location;
                }
            }
            // When no pending fix had accuracy, the provider's last known location is used. That
            // may be null, which ends in onError.
            finish(best == null ? getLastLocation() : best);
        }

        /**
         * Finishes fetching. Should be used by quitting thread.
         * @param location delivered location.
         */
        private synchronized void finish(@Nullable final Location location) {
            // distance to the cached location decides whether the interval grows.
            final Location cached = LocationAdapter.readCachedLocation(context);
            // Distance is 0 when either side is missing. With no cached location, computeInterval
            // treats the fix as fresh and ignores the distance.
            final float distance = null == cached || null == location ? 0 : location.distanceTo(cached);
            // The next run is scheduled before fetching is cleared and before callbacks, so a
            // callback that calls start() sees no fetch in progress.
            scheduleNext(computeInterval(distance, location, null == cached));
            fetching = false;
            pendingLocations.clear();
            // The outer callback is null after stop(); then nothing is notified, but the next run
            // is still scheduled.
            if (null != LocationFetcher.this.callback) {
                if (null != location) {
                    LocationFetcher.this.callback.onLocation(location, false);
                } else {
                    LocationFetcher.this.callback.onError();
                }
            }
            // quit() also cancels the timeout, so a delivery from stopIfIdle cannot be followed by
            // a second one from the timeout.
            quit();
            thread = null;
        }

        /**
         * Adds new discovered location. Used by updatable fetchers.
         * @param location location to add.
         */
        synchronized void addLocation(final Location location) {
            if (null != pendingLocations) {
                pendingLocations.add(location);
            }
        }

        @Override
        public boolean quit() {
            callback = null;
            // Cancelling here keeps a queued TimeoutTask from calling deliverBest after the looper
            // quits.
            cancelTimeout();
            return super.quit();
        }

        /**
         * Schedules work timeout.
         */
        private synchronized void scheduleTimeout() {
            handler = new Handler(getLooper());
            int timeout = getDelay();
            // A zero or negative delay, as in immediate mode, still gets a 5000 ms safety timeout.
            // In that mode the first update is delivered by stopIfIdle instead.
            if (timeout <= 0) {
                timeout = 5000;
            }
            // timeoutTask is null if cancelTimeout already ran; then no timeout is posted.
            if (null != handler && null != timeoutTask) {
                handler.postDelayed(timeoutTask, timeout);
            }
        }

        /**
         * Cancels scheduled timeout.
         */
        synchronized void cancelTimeout() {
            if (null != timeoutTask) {
                // The running flag covers a task already taken off the queue; removeCallbacks
                // covers one still queued. Nulling the task makes repeated calls no-ops.
                timeoutTask.cancel();
                if (handler != null) {
                    handler.removeCallbacks(timeoutTask);
                }
                timeoutTask = null;
            }
            handler = null;
        }

        /**
         * Thread timeout task. Will deliver best location fetched.
         */
        private class TimeoutTask implements Runnable {

            /**
             * Will run only when true.
             */
            private volatile boolean running = true;

            @Override
            public void run() {
                // After cancel() the task does nothing even if it was already dispatched.
                if (running) {
                    deliverBest();
                }
            }

            /**
             * Cancels task.
             */
            public void cancel() {
                running = false;
            }
        }
    }

    /**
     * True when fine location permission is granted.
     */
    final boolean finePermitted;

    /**
     * Location fetcher settings.
     */
    Settings2 settings;

    /**
     * Current location fetch thread.
     */
    FetchThread thread;

    /**
     * True while a fetch is in progress.
     */
    private boolean fetching;

    /**
     * Current location callback.
     */
    private LocationCallback callback;

    /**
     * Client context.
     */
    protected final Context context;

    /**
     * Constructor.
     * @param settings settings.
     * @param callback callback.
     */
    LocationFetcher(@NonNull final Settings2 settings, final LocationCallback callback, final Context context) {
        // Permission is read once, so a grant made later takes effect only in a new fetcher.
        finePermitted = AdUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");
        this.settings = settings;
        this.callback = callback;
        this.context = context;
        // In fallback mode the fibonacci counter and geo cache are kept from the previous run.
        if (!SdkStatus.isFallbackMode()) {
            runBackgroundUpdate();
        }
        // init() runs last, after all fields are set, because subclass init may start a fetch at
        // once.
        init();
    }

    /**
     * Notifies callback of a new location.
     */
    private void notifyLocation(final Location location, final boolean stored) {
        if (null != callback) {
            callback.onLocation(location, stored);
        }
    }

    /**
     * Notifies callback of an error.
     */
    private void notifyFailure() {
        if (null != callback) {
            callback.onError();
        }
    }

    /**
     * Stops fetcher.
     */
    public void stop() {
        if (null != thread) {
            thread.quit();
        }
        thread = null;
        // The callback is cleared so a fetch still finishing notifies no one.
        callback = null;
        removeUpdates();
    }

    /**
     * @return interval value.
     */
    protected int getIntervalMs() {
        return SdkStatus.isFallbackMode() ? settings.fastFallbackInterval : settings.fastInterval;
    }

    /**
     * Resets the fibonacci counter in background and clears the cached location if it is in use.
     */
    private void runBackgroundUpdate() {
        // Store edits run off the calling thread; the counter reset and cache clear are committed
        // together.
        new BackgroundTask().execute(new BackgroundTask.BackgroundTaskCallback<Void>() {
            @Override
            public void doWork(final Void param) {
                final SdkStore sdkStore = SdkReflection.getSdkComponent(context);
                if (null != sdkStore) {
                    final LocationHandlerSettings locationHandlerSettings = sdkStore.getLocationHandlerSettings(context);
                    if (null != locationHandlerSettings) {
                        StoreEditor store = locationHandlerSettings.edit(context);

                        // reset fibonacci interval.
                        store.setFibonacciValue(0);

                        /**
                         * Clean existing geo cache.
                         */
                        if (locationHandlerSettings.getDwellValue()) {
                            LocationAdapter.resetStore(context, sdkStore);
                            store.setCacheActive(false);
                        }
                        store.commit();
                    }
                }
            }
        });
    }

    /**
     * Computes interval for a new location.
     * Will add fibonacci value if locations are close enough.
     * @param distance distance between locations.
     * @param fetched newly fetched location.
     * @param fresh true when no cached location exists.
     * @return new interval in milliseconds.
     */
    private synchronized int computeInterval(final float distance, final Location fetched, final boolean fresh) {
        //keep a lookout for locations with close distance
        int delay = getIntervalMs();
        // Without a fix the base interval is returned unchanged.
        if (fetched != null) {
            if (fresh) {
                // The first fix with no cached reference becomes the reference; the interval stays
                // at base.
                LocationAdapter.persistLocation(context, fetched);
            } else {
                // calc new interval
                if (distance > settings.distanceThreshold) {
                    // Moving farther than distanceThreshold resets the counter and clears the
                    // cache in the background, so the next fix is treated as fresh. A distance
                    // exactly equal to the threshold counts as close.
                    runBackgroundUpdate();
                } else {
                    final SdkStore sdkStore = SdkReflection.getSdkComponent(context);
                    if (null != sdkStore) {
                        final LocationHandlerSettings locationHandlerSettings = sdkStore.getLocationHandlerSettings(context);
                        StoreEditor store = locationHandlerSettings.edit(context);
                        store.setCacheActive(true);
                        int fib = locationHandlerSettings.getFibonacciValue();
                        if (0 == fib) {
                            // After a reset the counter is 0, so this fix becomes the new
                            // reference point.
                            LocationAdapter.persistLocation(context, fetched);
                        }

                        // The counter grows by one per close fix and stops at countThreshold.
                        if (fib < settings.countThreshold) {
                            fib++;
                            store.setFibonacciValue(fib);
                        }

                        store.commit();
                        // Example: base 7 min and stored counter 3 gives counter 4, fibonacci(4) =
                        // 3, so 10 min. With countThreshold 10 the counter stops at 10, adding at
                        // most 55 min.
                        delay += fibonacci(fib) * 60000;
                    }
                }
            }
        }
        return delay;
    }

    /**
     * Compute timeout for location fetch thread.
     * @return timeout delay.
     */
    private synchronized int getBaseDelay() {
        int delay;
        if (SdkStatus.isFallbackMode()) {
            delay = settings.slowTimeout;
        } else {
            delay = settings.fastTimeout;
        }

        // A negative timeout falls back to defaultTimeout. Zero is kept, and scheduleTimeout turns
        // it into 5000 ms.
        if (delay < 0) {
            delay = settings.defaultTimeout;
        }

        return delay;
    }

    /**
     * @return fetch timeout, 0 when the first location should be delivered at once.
     */
    private int getDelay() {
        // Zero makes stopIfIdle deliver the first incoming location without waiting for the
        // timeout.
        return AdUtils.isImmediateMode(context) ? 0 : getBaseDelay();
    }

    /**
     * Starts location fetch or pick up cached value.
     * Will do nothing while a fetch is in progress.
     */
    void start() {
        // A start while a fetch is in progress is ignored; finish or finishFetch clears the flag.
        if (!fetching) {
            fetching = true;
            // With location turned off no thread is started and the last known location is
            // reported at once.
            if (AdUtils.isLocationEnabled(context)) {
                startThread(new FetchCallback() {
                    @Override
                    public void fetch() {
                        try {
                            requestUpdates();
                        } catch (final Exception e) {
                            // A failed request ends the fetch on the fetch thread with the last
                            // known location.
                            finishFetch();
                        }
                    }
                });
            } else {
                finishFetch();
            }
        }
    }

    /**
     * Fetching will be quit without updates.
     */
    private void finishFetch() {
        if (null != thread) {
            thread.quit();
        }

        // Null here is reported as an error rather than as a location.
        final Location location = getLastLocation();
        if (null != location) {
            notifyLocation(location, false);
        } else {
            notifyFailure();
        }
        fetching = false;
        // This path always uses the base interval; the fibonacci growth and the cached location
        // are not consulted.
        scheduleNext(getIntervalMs());
    }

    /**
     * Starts fetching thread.
     * @param callback callback to use.
     */
    private synchronized void startThread(@NonNull final FetchCallback callback) {
        if (null != thread) {
            // Only one fetch thread exists at a time; the previous one is quit and its timeout
            // cancelled.
            thread.quit();
        }
        try {
            // The random number only labels the thread.
            thread = new FetchThread("VLHT[" + Math.abs((new Random()).nextInt()) + "]", callback);
            thread.start();
        } catch (final OutOfMemoryError e) {
            // If the thread cannot start, stopIfIdle can still deliver at once when the delay is
            // 0.
            System.gc();
            stopIfIdle();
        }
    }

    /**
     * @param value fibonacci start value.
     * @return fibonacci value.
     */
    private int fibonacci(final int value) {
        int val;
        // fibonacci(0) = 0 and fibonacci(1) = fibonacci(2) = 1, so fibonacci(5) = 5. The recursion
        // is exponential, but countThreshold bounds the argument.
        if (value <= 0) {
            val = 0;
        } else if (value == 1 || value == 2) {
            val = 1;
        } else {
            val = fibonacci(value - 1) + fibonacci(value - 2);
        }
        return val;
    }

    /**
     * Stops working thread if there is no working timeout.
     */
    void stopIfIdle() {
        // Only with no working timeout (delay 0) is the first location delivered directly.
        // Otherwise the timeout picks the best of all collected fixes.
        if (null != thread && getDelay() <= 0) {
            thread.cancelTimeout();
            thread.deliverBest();
        }
    }

    /**
     * Gets fresh location (one shot or updatable).
     * @throws Exception thrown when it is impossible to invoke updates. Means
     *         fetcher does not work.
     */
    protected abstract void requestUpdates() throws Exception;

    /**
     * Removes all registered listeners.
     */
    protected abstract void removeUpdates();

    /**
     * Gets last location.
     * @return location found.
     */
    protected abstract Location getLastLocation();

    /**
     * Schedules next run.
     * @param delay delay in milliseconds.
     */
    protected abstract void scheduleNext(final long delay);

    /**
     * Initialize internal logic.
     */
    protected abstract void init();

    /**
     * Location fetcher settings holder.
     */
    static class Settings2 {
        /*
         * fast interval .
         */
        int fastInterval;
        /*
         * fast fallback interval .
         */
        int fastFallbackInterval;

        /*
         * Timeouts.
         */
        int defaultTimeout;
        /**
         * fastTimeout applies in normal mode and slowTimeout in fallback mode. A negative value
         * selects defaultTimeout.
         */
        int fastTimeout;
        int slowTimeout;

        /*
         * changing gps settings.
         */
        @IntRange(from = 0L, to = 2L)
        int gpsMode;
        /**
         * Values come from ToggleParser: 0 for "off", 1 for "on", 2 otherwise. networkMode takes
         * the place of gpsMode in fallback mode.
         */
        @IntRange(from = 0L, to = 2L)
        int networkMode;

        /*
         * Fibonacci settings.
         */
        int  distanceThreshold;
        /**
         * Upper bound for the fibonacci counter, and so for the growth added to the interval.
         */
        int countThreshold;
    }
}
