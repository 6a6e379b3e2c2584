/*
 * Gender values, each with display text used as toString and as the stored form. getGenderForValue
 * maps the text back to a value.
 */
package com.garrotor.advert.demographics;

import android.support.annotation.Nullable;

public enum VWGender {
    FEMALE("Female"), MALE("Male"), OTHER("Other"), UNKNOWN("Unknown");

    public static final String AD_CELL_KEY = "gender";

    private final String value;

    VWGender(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    public static VWGender getGenderForValue(@Nullable String value) {
        if (value != null) {
            for (VWGender gender : values()) {
                // The match is exact and case-sensitive; null or any other text gives UNKNOWN.
                if (value.equals(gender.value)) {
                    return gender;
                }
            }
            return UNKNOWN;
        }
        return UNKNOWN;
    }
}
