/*
 * Education levels, each holding a display string that toString returns and that
 * getEducationForValue matches back to a constant.
 */
package com.garrotor.advert.demographics;

import android.support.annotation.Nullable;

public enum VWEducation {
    NONE("None"), HIGH_SCHOOL("High School"), SOME_COLLEGE("Some College"), POST_SECONDARY("Post Secondary"),
    ASSOCIATE("Associate"), BACHELORS("Bachelors"), MASTERS("Masters"), DOCTORATE("Doctorate"), UNKNOWN("Unknown");

    private final String value;

    VWEducation(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive on the display string, e.g. "Bachelors" gives
     * BACHELORS, while "bachelors" or null gives UNKNOWN.
     */
    public static VWEducation getEducationForValue(@Nullable String value) {
        if (value != null) {
            for (VWEducation education : values()) {
                if (value.equals(education.value)) {
                    return education;
                }
            }
            return UNKNOWN;
        }
        return UNKNOWN;
    }
}
