package com.garrotor.advert.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garrotor.advert.SdkStatus;
import com.garrotor.advert.internal.AdUtils;

/**
 * Network location fetcher. Will utilize android system API {@link LocationManager} to
 * fetch locations.
 */
class NetworkLocationFetcher extends AlarmLocationFetcher {

    /**
     * Android location listener.
     */
    private class ProviderListener implements LocationListener {

        @Override
        public synchronized void onLocationChanged(final Location location) {
            // An update after the thread is gone is dropped. stopIfIdle still runs but does
            // nothing without a thread.
            if (null != thread) {
                thread.addLocation(location);
            }
            // In immediate mode the first update ends the fetch.
            stopIfIdle();
        }

        @Override
        public void onProviderDisabled(final String provider) {
        }

        @Override
        public void onProviderEnabled(final String provider) {
        }

        @Override
        public void onStatusChanged(final String provider, final int status, final Bundle extras) {
        }
    }

    /**
     * Android service that is used to fetch locations.
     */
    private LocationManager locationManager;

    /**
     * GPS listener.
     */
    private ProviderListener gpsListener;

    /**
     * Network listener.
     */
    private ProviderListener networkListener;

    /**
     * Constructor.
     *
     * @param settings settings.
     * @param callback callback to use
     */
    NetworkLocationFetcher(@NonNull final Settings2 settings, final LocationCallback callback, final Context context) {
        super(settings, callback, context);
    }

    @Override
    protected void init() {
        // The manager must be set before start(), because start() may read last locations or
        // request updates right away.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        start();
    }

    /**
     * @return true when fine permission is granted and the gps provider is usable.
     */
    private boolean isGpsAvailable() {
        // GPS is used only with fine permission and an enabled GPS provider.
        return finePermitted && AdUtils.isProviderEnabled(context, locationManager, LocationManager.GPS_PROVIDER);
    }

    /**
     * returns gps mode flag.
     *
     * @return gps mode flag.
     */
    private int getGpsMode() {
        // In fallback mode networkMode decides how GPS is used.
        return SdkStatus.isFallbackMode() ? settings.networkMode : settings.gpsMode;
    }

    @Override
    protected synchronized void removeUpdates() {
        try {
            // Each listener is unregistered and nulled, so repeated calls are no-ops. Failures are
            // ignored.
            if (null != networkListener) {
                locationManager.removeUpdates(networkListener);
                networkListener = null;
            }
            if (null != gpsListener) {
                locationManager.removeUpdates(gpsListener);
                gpsListener = null;
            }
        } catch (Exception e) {
            //nothing to do here
        }
    }

    @Nullable
    @Override
    protected Location getLastLocation() {
        Location gpsLocation;
        Location networkLocation;
        try {
            //toggle mode ("on", "off", "else") where else is default.
            final int gpsMode = getGpsMode();
            gpsLocation = null;
            if (isGpsAvailable()) {
                // Mode 1 ("on") reads the GPS provider; every other mode reads the passive
                // provider.
                if (1 == gpsMode) {
                    gpsLocation = LocationAdapter.fixTime(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                } else {
                    gpsLocation = LocationAdapter.fixTime(locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER));
                }
            }
            // The network fix is read even when GPS is unavailable. Any exception makes the whole
            // result null.
            networkLocation = LocationAdapter.fixTime(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));

            final boolean hasGps = null != gpsLocation;
            final boolean hasNetwork = null != networkLocation;
            if (hasGps && hasNetwork) {
                // The newer fix wins; on equal times the network fix is returned.
                if (gpsLocation.getTime() <= networkLocation.getTime()) {
                    gpsLocation = networkLocation;
                }
            } else if (hasNetwork) {
                gpsLocation = networkLocation;
            }
        } catch (final Exception e) {
            gpsLocation = null;
        }
        return gpsLocation;
    }

    @Override
    protected void requestUpdates() throws Exception {
        final boolean gpsRequested = isGpsAvailable();
        final boolean networkRequested = AdUtils.isProviderEnabled(context, locationManager, LocationManager.NETWORK_PROVIDER);
        boolean fastGps = false;
        if (isGpsAvailable()) {
            // Mode 2 registers the GPS listener on the passive provider and drops the network
            // listener.
            if (2 == getGpsMode()) {
                fastGps = true;
            }
        }

        if (gpsRequested) {
            gpsListener = new ProviderListener();
        }

        // the passive provider replaces the network listener.
        if (networkRequested && !fastGps) {
            networkListener = new ProviderListener();
        }

        if (null != gpsListener) {
            try {
                // A minTime of 0 and a minDistance of 0 request every update. Callbacks run on the
                // fetch thread's looper. A failed request is ignored, and the timeout then
                // delivers the last location.
                locationManager.requestLocationUpdates(fastGps ? LocationManager.PASSIVE_PROVIDER : LocationManager.GPS_PROVIDER,
                        0, 0.0f, gpsListener, thread.getLooper());
            } catch (Exception e) {
                //nothing to do here.
            }
        }

        if (null != networkListener) {
            try {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0f,
                        networkListener, thread.getLooper());
            } catch (Exception e) {
                //nothing to do here.
            }
        }
    }
}
