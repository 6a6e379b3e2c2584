/*
 * Ten permission flags for the "location" section, covering coordinates, accuracy, motion,
 * permission, source and reverse geocoding. ConfigSection keeps every whitelist and blacklist
 * entry beginning with "location" and decides from them whether the section is enabled. Only then
 * are the flags loaded.
 */
package com.garrotor.advert.config;

import java.util.List;

public class LocationDetailsConfig extends ConfigSection {
    private boolean latitude;

    private boolean longitude;

    private boolean altitude;

    private boolean horizontalAccuracy;

    private boolean verticalAccuracy;

    private boolean speed;

    private boolean course;

    private boolean permission;
    private boolean source;
    private boolean reverseGeocode;

    /**
     * Leaves the lists null and enabled false without calling loadFlags, so every flag reads
     * false.
     */
    LocationDetailsConfig() {
        super();
    }

    /**
     * Example: whitelist ["location_latitude", "device_type"] is filtered to
     * ["location_latitude"], which enables the section. With a null blacklist all ten flags then
     * come out true.
     */
    LocationDetailsConfig(List<String> whitelist, List<String> blacklist) {
        super(whitelist, blacklist);
    }

    @Override
    String getPrefix() {
        return "location";
    }

    @Override
    void loadFlags() {
        // isAllowed is false only for a key that is in the filtered blacklist and not in the
        // filtered whitelist.
        latitude = isAllowed("location_latitude");
        longitude = isAllowed("location_longitude");
        altitude = isAllowed("location_altitude");
        // The accuracy keys use the short forms "location_horizontalacc" and
        // "location_verticalacc". contains compares exact strings, so server entries must match
        // these spellings and case.
        horizontalAccuracy = isAllowed("location_horizontalacc");
        verticalAccuracy = isAllowed("location_verticalacc");
        speed = isAllowed("location_speed");
        course = isAllowed("location_course");
        permission = isAllowed("location_permission");
        source = isAllowed("location_source");
        reverseGeocode = isAllowed("location_reverseGeocode");
    }

    public boolean isLatitude() {
        return latitude;
    }

    public boolean isLongitude() {
        return longitude;
    }

    public boolean isAltitude() {
        return altitude;
    }

    public boolean isHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public boolean isVerticalAccuracy() {
        return verticalAccuracy;
    }

    public boolean isSpeed() {
        return speed;
    }

    public boolean isCourse() {
        return course;
    }

    public boolean isPermission() {
        return permission;
    }

    public boolean isSource() {
        return source;
    }

    public boolean isReverseGeocode() {
        return reverseGeocode;
    }

    /**
     * Delegates the list and enabled comparison to ConfigSection, then checks the ten flags.
     * hashCode folds the same fields in the same order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        LocationDetailsConfig that = (LocationDetailsConfig) o;

        if (latitude != that.latitude) return false;
        if (longitude != that.longitude) return false;
        if (altitude != that.altitude) return false;
        if (horizontalAccuracy != that.horizontalAccuracy) return false;
        if (verticalAccuracy != that.verticalAccuracy) return false;
        if (speed != that.speed) return false;
        if (course != that.course) return false;
        if (permission != that.permission) return false;
        if (source != that.source) return false;
        return reverseGeocode == that.reverseGeocode;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (latitude ? 1 : 0);
        result = 31 * result + (longitude ? 1 : 0);
        result = 31 * result + (altitude ? 1 : 0);
        result = 31 * result + (horizontalAccuracy ? 1 : 0);
        result = 31 * result + (verticalAccuracy ? 1 : 0);
        result = 31 * result + (speed ? 1 : 0);
        result = 31 * result + (course ? 1 : 0);
        result = 31 * result + (permission ? 1 : 0);
        result = 31 * result + (source ? 1 : 0);
        result = 31 * result + (reverseGeocode ? 1 : 0);
        return result;
    }
}
