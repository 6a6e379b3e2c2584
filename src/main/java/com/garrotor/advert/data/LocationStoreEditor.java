/*
 * Writes one location fix field by field. Each setter stores its value under a key built by
 * LocationSettings.prefixKey from a base name and the dwell flag, so dwell and non-dwell fixes sit
 * under separate keys. Setters return this for chaining, and reset empties the whole store.
 */
package com.garrotor.advert.data;

import android.support.annotation.NonNull;

/**
 * Writes the stored location fixes, one key set per dwell flag.
 */
public final class LocationStoreEditor extends PreferenceWriter {

    LocationStoreEditor(@NonNull Session session) {
        super(session);
    }

    public LocationStoreEditor setProvider(String provider, boolean dwell) {
        // Callers pass the same dwell flag to every setter of one fix, so all its fields land in
        // the same key set.
        putString(LocationSettings.prefixKey("LocProvider", dwell), provider, true);
        return this;
    }

    public LocationStoreEditor setLatitude(String latitude, boolean dwell) {
        // Latitude and longitude are stored as strings, so their text is kept exactly as the
        // caller formats it.
        putString(LocationSettings.prefixKey("locLat", dwell), latitude, true);
        return this;
    }

    public LocationStoreEditor setLongitude(String longitude, boolean dwell) {
        putString(LocationSettings.prefixKey("locLong", dwell), longitude, true);
        return this;
    }

    public LocationStoreEditor setAccuracy(float accuracy, boolean dwell) {
        // Accuracy, vertical accuracy, speed and bearing are written with putFloat, so they must
        // be read back as floats.
        putFloat(LocationSettings.prefixKey("locAccuracy", dwell), accuracy, true);
        return this;
    }

    public LocationStoreEditor setVerticalAccuracy(float accuracy, boolean dwell) {
        putFloat(LocationSettings.prefixKey("locVerticalAccuracy", dwell), accuracy, true);
        return this;
    }

    public LocationStoreEditor setTime(long time, boolean dwell) {
        putLong(LocationSettings.prefixKey("locTime", dwell), time, true);
        return this;
    }

    public LocationStoreEditor setSpeed(float speed, boolean dwell) {
        putFloat(LocationSettings.prefixKey("locSpeed", dwell), speed, true);
        return this;
    }

    public LocationStoreEditor setBearing(float bearing, boolean dwell) {
        putFloat(LocationSettings.prefixKey("locBearing", dwell), bearing, true);
        return this;
    }

    /**
     * Altitude is written as a long, so any fraction is dropped by the caller before this call.
     */
    public LocationStoreEditor setAltitude(long altitude, boolean dwell) {
        putLong(LocationSettings.prefixKey("locAltitude", dwell), altitude, true);
        return this;
    }

    // drops every stored fix at once
    public void reset() {
        // Unlike the setters, which pass true, reset clears the store and then calls commitEdits
        // itself.
        clearAll();
        commitEdits();
    }
}
