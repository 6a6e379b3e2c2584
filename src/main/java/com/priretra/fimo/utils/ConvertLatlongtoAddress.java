/*
 * Finds the most accurate last known fix among the enabled location providers and reverse-geocodes
 * it to at most one Address in the default locale. Any exception is logged through DTLog at ERROR
 * level and turned into null, so callers only ever see an Address or null.
 */
package com.priretra.fimo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * Turns the device's last known position into an address. Answers null without the location
 * permission, without a fix, or when the geocoder finds nothing.
 */
public class ConvertLatlongtoAddress {

    @SuppressLint("MissingPermission")
    public Address getLocationData(Context context) {
        try {
            // Either fine or coarse permission is enough; only when both are missing does it
            // return early.
            if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) return null;
            Location best = null;
            // getProviders(true) lists only enabled providers, and a provider with no cached fix
            // gives null and is skipped.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // A smaller accuracy radius in metres is more precise, so a fix at 10 m replaces
                // one at 50 m.
                if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
                    best = location;
                }
            }
            // Geocoder.isPresent is false when the device has no geocoding backend, so there is
            // nothing to look up.
            if (best == null || !Geocoder.isPresent()) return null;
            // maxResults 1 asks for a single candidate; the lookup may go over the network, and an
            // IOException from it lands in the catch below.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) return null;
            return addresses.get(0);
        } catch (Exception e) {
            DTLog.printLog("Location lookup failed: " + e.getMessage(), com.priretra.foundation.SubErrorType.ERROR);
            return null;
        }
    }
}
