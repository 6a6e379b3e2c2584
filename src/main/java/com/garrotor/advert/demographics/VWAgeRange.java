/*
 * Age brackets with inclusive integer bounds and display text. The display text serves both as
 * toString and as the stored form that getAgeRangeForValue reads back.
 */
package com.garrotor.advert.demographics;

import android.support.annotation.Nullable;

public enum VWAgeRange {
    UNDER_13(0, 12, "Under 13"), FROM_13_TO_17(13, 17, "13 to 17"), FROM_18_TO_24(18, 24, "18 to 24"),
    FROM_25_TO_34(25, 34, "25 to 34"), FROM_35_TO_44(35, 44, "35 to 44"), FROM_45_TO_54(45, 54, "45 to 54"),
    FROM_55_TO_64(55, 64, "55 to 64"), FROM_65_AND_OVER(65, Integer.MAX_VALUE, "65 and Over"),
    UNKNOWN(-1, -1, "Unknown");

    private final int from;
    private final int to;
    private final String value;

    VWAgeRange(int from, int to, String value) {
        this.from = from;
        this.to = to;
        this.value = value;
    }

    static VWAgeRange getRangeForAge(int age) {
        for (VWAgeRange range : values()) {
            // Bounds are inclusive, so 17 gives FROM_13_TO_17. -1 matches UNKNOWN's own bounds,
            // and other negative ages fall through to UNKNOWN.
            if (age >= range.from && age <= range.to) {
                return range;
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return value;
    }

    public static VWAgeRange getAgeRangeForValue(@Nullable String value) {
        if (value != null) {
            for (VWAgeRange range : values()) {
                // The match is exact and case-sensitive against the display text.
                if (value.equals(range.value)) {
                    return range;
                }
            }
            return UNKNOWN;
        }
        return UNKNOWN;
    }
}
