/*
 * Defines day constants with Monday at key 0 through Sunday at key 6, plus NONE at -1. A static
 * helper built after the constants maps keys and display names back to the shared instances.
 */
package com.sollelin.android.data.enumerations;

import java.io.Serializable;
import java.util.Arrays;

public class DayOfWeekEnum extends YLEnum implements Serializable{

    private static final long serialVersionUID = 1L;

    //region enumeration constant declarations
    public static final DayOfWeekEnum MONDAY = new DayOfWeekEnum("MONDAY", 0, "Monday");
    public static final DayOfWeekEnum TUESDAY = new DayOfWeekEnum("TUESDAY", 1, "Tuesday");
    public static final DayOfWeekEnum WEDNESDAY = new DayOfWeekEnum("WEDNESDAY", 2, "Wednesday");
    public static final DayOfWeekEnum THURSDAY = new DayOfWeekEnum("THURSDAY", 3, "Thursday");
    public static final DayOfWeekEnum FRIDAY = new DayOfWeekEnum("FRIDAY", 4, "Friday");
    public static final DayOfWeekEnum SATURDAY = new DayOfWeekEnum("SATURDAY", 5, "Saturday");
    public static final DayOfWeekEnum SUNDAY = new DayOfWeekEnum("SUNDAY", 6, "Sunday");
    /**
     * NONE is left out of the helper list, so getForApiKey(-1) and getForDisplayName("None") both
     * return null. Compare against this field directly when it is needed.
     */
    public static final DayOfWeekEnum NONE = new DayOfWeekEnum("NONE", -1, "None");
    //endregion enumeration constant declarations

    //region static enumeration helper
    private static final YLEnumHelper enumHelper = new YLEnumHelper(Arrays.asList(MONDAY,
            TUESDAY,
            WEDNESDAY,
            THURSDAY,
            FRIDAY,
            SATURDAY,
            SUNDAY));
    //endregion static enumeration helper

    //region constructor
    public DayOfWeekEnum(String stringValue, int apiKey, String displayName) {
        super(stringValue, apiKey, displayName);
    }
    //endregion constructor

    //region static enum lookup helpers
    public static DayOfWeekEnum getForApiKey(int apiKey) {
        // Only keys 0 through 6 resolve; for example, 7 returns null.
        return (DayOfWeekEnum)enumHelper.getEnumByApiKey(apiKey);
    }

    public static DayOfWeekEnum getForDisplayName(String displayName) {
        // Matching is exact and case-sensitive, so "Monday" finds MONDAY while "MONDAY" returns
        // null.
        return (DayOfWeekEnum)enumHelper.getEnumByDisplayName(displayName);
    }
    //endregion static enum lookup helpers

}
