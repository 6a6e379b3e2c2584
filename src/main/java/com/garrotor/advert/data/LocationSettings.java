/*
 * Reads a stored location fix from its encrypted store, which keeps two parallel sets of keys.
 * Every getter takes a dwell flag and builds its key with prefixKey, so dwell and regular fixes
 * never share entries. Each field has its own default for when it is missing.
 */
package com.garrotor.advert.data;

import android.content.Context;
import android.support.annotation.NonNull;

public final class LocationSettings extends TypedSettings<LocationStoreEditor> {

    LocationSettings(@NonNull Context appContext) {
        super(appContext,
                LocationStoreEditor.class);
    }

    @Override
    String getSettingsName() {
        return "verveapiloc";
    }

    @Override
    String getStoreName() {
        return "asgnhbd789sa";
    }

    public String getLocationProvider(boolean dwell) {
        // Defaults to "Storage" when no provider has been stored.
        return getString(prefixKey("LocProvider", dwell), "Storage", true);
    }

    public String getLocLat(boolean dwell) {
        // Latitude and longitude stay text, and "0" is returned when they are missing.
        return getString(prefixKey(LOCATION_LATITUDE, dwell), "0", true);
    }

    public String getLocLong(boolean dwell) {
        return getString(prefixKey(LOCATION_LONGITUDE, dwell), "0", true);
    }

    public boolean hasLocation(boolean dwell) {
        // Only the longitude key is checked, so a fix counts as present once that one value
        // exists.
        return contains(prefixKey(LOCATION_LONGITUDE, dwell));
    }

    public float getLocAccuracy(boolean dwell) {
        return getFloat(prefixKey(LOCATION_ACCURACY, dwell), 0f, true);
    }

    public float getLocVerticalAccuracy(boolean dwell) {
        return getFloat(prefixKey("locVerticalAccuracy", dwell), 0f, true);
    }

    public long getLocTime(boolean dwell) {
        return getLong(prefixKey(LOCATION_TIME, dwell), 0, true);
    }

    public float getLocSpeed(boolean dwell) {
        return getFloat(prefixKey(LOCATION_SPEED, dwell), 0f, true);
    }

    public float getLocBearing(boolean dwell) {
        return getFloat(prefixKey(LOCATION_BEARING, dwell), 0f, true);
    }

    public long getLocAltitude(boolean dwell) {
        // Altitude is parsed as a long, so stored text with a fraction fails to parse and gives 0.
        return getLong(prefixKey(LOCATION_ALTITUDE, dwell), 0, true);
    }

    static String prefixKey(String key, boolean dwell) {
        // prefixKey("locTime", true) gives "LocationProxy_Dwell_locTime"; with false it gives
        // "LocationProxy_locTime".
        return (dwell ? "LocationProxy_Dwell_" : "LocationProxy_") + key;
    }

    private static final String LOCATION_LATITUDE = "locLat";
    private static final String LOCATION_LONGITUDE = "locLong";
    private static final String LOCATION_ACCURACY = "locAccuracy";
    private static final String LOCATION_TIME = "locTime";
    private static final String LOCATION_SPEED = "locSpeed";
    private static final String LOCATION_BEARING = "locBearing";
    private static final String LOCATION_ALTITUDE = "locAltitude";
}
