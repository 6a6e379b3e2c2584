package com.garrotor.advert.config;

/**
 * location_config as the location loader reads it. The fast values apply while the battery is
 * above its low threshold, the slow ones below it; each has a fallback for when the app runs in
 * the background. "report" (on by default) and "report_count" decide whether fixes are reported.
 */
public class LocationConfig extends LocationConfig2 {
    private boolean reportEnabled;
    private int reportCount;

    LocationConfig(String responseJson) {
        super(responseJson);
    }

    @Override
    void parse(String json) {
        super.parse(json);
        reportEnabled = ConfigParser.parseBooleanProperty(json, "report", true);
        reportCount = ConfigParser.parseInt(ConfigParser.findPropertyValue(json, "report_count", false, true), 1);
    }

    @Override
    int getDefaultInterval() {
        // 7 minutes
        return 7 * 60 * 1000;
    }

    public long getFastInterval() {
        return getForegroundInterval();
    }

    public long getFastFallbackInterval() {
        return getBackgroundInterval();
    }

    public long getSlowInterval() {
        return getForegroundLowBatteryInterval();
    }

    public long getSlowFallbackInterval() {
        return getBackgroundLowBatteryInterval();
    }

    public long getDefaultTimeout() {
        return getDuration();
    }

    // -1 marks a foreground duration that is not set
    public long getFastTimeout() {
        return getForegroundDuration() > -1 ? getForegroundDuration() : getDuration();
    }

    public long getSlowTimeout() {
        return getBackgroundDuration() > -1 ? getBackgroundDuration() : getDuration();
    }

    public int getGpsMode() {
        return getForegroundSource();
    }

    public int getNetworkMode() {
        return getBackgroundSource();
    }

    public int getDistanceThreshold() {
        return getDwellThreshold();
    }

    public int getCountThreshold() {
        return getFibonacciLimit();
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public int getReportCount() {
        return reportCount;
    }

    /**
     * A location can be requested at once: the app holds the location permission.
     */
    public boolean hasPendingRequest() {
        return isPermissionGranted();
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        LocationConfig that = (LocationConfig) o;
        return reportEnabled == that.reportEnabled && reportCount == that.reportCount;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * super.hashCode() + (reportEnabled ? 1 : 0)) + reportCount;
    }
}
