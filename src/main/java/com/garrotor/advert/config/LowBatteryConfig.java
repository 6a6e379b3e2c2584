/*
 * Adds a battery threshold to TimedConfig parsing. After the parent parse, "low_threshold" is read
 * as a percentage and stored as a fraction from 0 to 1. The default interval is 3600000.
 */
package com.garrotor.advert.config;

import android.text.TextUtils;

public class LowBatteryConfig extends TimedConfig {
    private float lowThreshold;

    LowBatteryConfig(String responseJson) {
        super(responseJson);
    }

    public float getLowThreshold() {
        return lowThreshold;
    }

    @Override
    void parse(String json) {
        super.parse(json);

        String text = ConfigParser.findPropertyValue(json, "low_threshold", false, true);
        if (TextUtils.isEmpty(text)) {
            text = "20%";
        }
        // Strips everything except digits and dots, so "35%" becomes "35" and yields 0.35. Text
        // like "abc" becomes empty, so Float.parseFloat throws and the 0.20 fallback applies.
        text = text.replaceAll("[^\\d.]", "");
        try {
            lowThreshold = Float.parseFloat(text) / 100f;
        } catch (NumberFormatException e) {
            lowThreshold = 0.20f;
        }
        if (lowThreshold < 0) {
            lowThreshold = 0;
        }
        // Example: "150%" parses to 1.5 and is clamped to 1.
        if (lowThreshold > 1) {
            lowThreshold = 1;
        }
    }

    @Override
    long getDefaultInterval() {
        return 60 * 60 * 1000L;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        LowBatteryConfig that = (LowBatteryConfig) o;

        return Float.compare(that.lowThreshold, lowThreshold) == 0;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (lowThreshold != +0.0f ? Float.floatToIntBits(lowThreshold) : 0);
        return result;
    }
}
