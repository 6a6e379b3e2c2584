/*
 * Income brackets with a lower bound and an upper bound, plus display text. getRangeForIncome
 * picks a bracket for a number, and getIncomeRangeForValue maps stored display text back, giving
 * UNKNOWN for null or unmatched text.
 */
package com.garrotor.advert.demographics;

import android.support.annotation.Nullable;

public enum VWIncomeRange {
    LESS_THAN_25K(0, 25000, "Less than 25K"),
    FROM_25K_TO_50K(25000, 50000, "25 to 50K"),
    FROM_50K_TO_75K(50000, 75000, "50 to 75K"),
    FROM_75K_TO_100K(75000, 100000, "75 to 100K"),
    FROM_100K_TO_150K(100000, 150000, "100 to 150K"),
    FROM_150K_TO_200K(150000, 200000, "150 to 200K"),
    OVER_200K(200000, Integer.MAX_VALUE, "Over 200K"),
    UNKNOWN(-1, -1, "Unknown");

    private final int from;
    private final int to;
    private final String value;

    VWIncomeRange(int from, int to, String value) {
        this.from = from;
        this.to = to;
        this.value = value;
    }

    static VWIncomeRange getRangeForIncome(int income) {
        for (VWIncomeRange range : values()) {
            // The lower bound is inclusive and the upper exclusive, so shared bounds such as 50000
            // belong to the higher bracket. UNKNOWN's -1 to -1 matches nothing, so negative
            // incomes reach the fallback.
            if (income >= range.from && income < range.to) {
                return range;
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return value;
    }

    public static VWIncomeRange getIncomeRangeForValue(@Nullable String value) {
        if (value != null) {
            for (VWIncomeRange range : values()) {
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
