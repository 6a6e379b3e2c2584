package com.garrotor.advert.location;

import android.location.Location;

/**
 * Result of a location fetch.
 */
interface LocationCallback {
    /**
     * @param stored whether the fix was read from storage rather than fetched
     */
    void onLocation(Location location, boolean stored);

    void onError();
}
