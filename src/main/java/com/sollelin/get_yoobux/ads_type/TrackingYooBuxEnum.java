package com.sollelin.get_yoobux.ads_type;

/**
 * YooBux milestones reported to the attribution SDK: YOOBUX is sent for every payout, the others
 * once when the user's running total first reaches 1, 10 and 100 YooBux.
 */
public enum TrackingYooBuxEnum {
    YOOBUX(0, "yoobux_earned"),
    YOOBUX_1(1, "yoobux_1"),
    YOOBUX_10(10, "yoobux_10"),
    YOOBUX_100(100, "yoobux_100");

    private final double yoobuxCount;
    private final String trackYooBux;
    // Cleared once the milestone has been reported in this process.
    private boolean isUpdate = true;

    TrackingYooBuxEnum(double yoobuxCount, String trackYooBux) {
        this.yoobuxCount = yoobuxCount;
        this.trackYooBux = trackYooBux;
    }

    public double getYoobuxCount() {
        return yoobuxCount;
    }

    public String getTrackYooBux() {
        return trackYooBux;
    }

    public boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
}
