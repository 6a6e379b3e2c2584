/*
 * Three battery permission flags for the "battery" section, each set from ConfigSection's
 * isAllowed check on a "battery_" key once the section is enabled.
 */
package com.garrotor.advert.config;

import java.util.List;

public class BatteryConfig extends ConfigSection {
    private boolean batteryState;
    public boolean batteryLevel;

    private boolean lowPowerMode;

    BatteryConfig() {
        super();
    }

    BatteryConfig(List<String> whitelist, List<String> blacklist) {
        super(whitelist, blacklist);
    }

    @Override
    String getPrefix() {
        return "battery";
    }

    @Override
    void loadFlags() {
        // Keys are matched with List.contains, so they must equal the server entries exactly,
        // including case.
        batteryState = isAllowed("battery_state");
        batteryLevel = isAllowed("battery_level");
        lowPowerMode = isAllowed("battery_lowPowerMode");
    }

    public boolean isBatteryState() {
        return batteryState;
    }

    public boolean isBatteryLevel() {
        return batteryLevel;
    }

    public boolean isLowPowerMode() {
        return lowPowerMode;
    }

    /**
     * Equality and hash cover only the three flags. The filtered lists and enabled state held by
     * ConfigSection are not compared, so two sections built from different lists but with equal
     * flags are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BatteryConfig that = (BatteryConfig) o;

        if (batteryState != that.batteryState) return false;
        if (batteryLevel != that.batteryLevel) return false;
        return lowPowerMode == that.lowPowerMode;

    }

    @Override
    public int hashCode() {
        int result = (batteryState ? 1 : 0);
        result = 31 * result + (batteryLevel ? 1 : 0);
        result = 31 * result + (lowPowerMode ? 1 : 0);
        return result;
    }
}
