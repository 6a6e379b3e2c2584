/*
 * Marital status values, each with display text used as toString and as the stored form.
 * getMaritalStatusForValue maps the text back to a value.
 */
package com.garrotor.advert.demographics;

import android.support.annotation.Nullable;

public enum VWMaritalStatus {
    DIVORCED("Divorced"), MARRIED("Married"), NEVER_MARRIED("Never Married"), SEPARATED("Separated"),
    WIDOWED("Widowed"), UNKNOWN("Unknown");

    private final String value;

    VWMaritalStatus(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    public static VWMaritalStatus getMaritalStatusForValue(@Nullable String value) {
        if (value != null) {
            for (VWMaritalStatus status : values()) {
                // The match is exact and case-sensitive; null or any other text gives UNKNOWN.
                if (value.equals(status.value)) {
                    return status;
                }
            }
            return UNKNOWN;
        }
        return UNKNOWN;
    }
}
