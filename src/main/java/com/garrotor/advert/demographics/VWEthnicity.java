/*
 * Ethnicity values, each with display text used as toString and as the stored form.
 * getEthnicityForValue maps the text back to a value.
 */
package com.garrotor.advert.demographics;

import android.support.annotation.Nullable;

public enum VWEthnicity {
    AFRICAN("African"), ASIAN("Asian"), EUROPEAN("European"), HISPANIC("Hispanic"), UNKNOWN("Unknown");

    private final String value;

    VWEthnicity(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    public static VWEthnicity getEthnicityForValue(@Nullable String value) {
        if (value != null) {
            for (VWEthnicity ethnicity : values()) {
                // The match is exact and case-sensitive; null or any other text gives UNKNOWN.
                if (value.equals(ethnicity.value)) {
                    return ethnicity;
                }
            }
            return UNKNOWN;
        }
        return UNKNOWN;
    }
}
