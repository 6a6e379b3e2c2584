/*
 * Defines draw-time constants keyed 0 to 6 and maps integer keys and display names back to them
 * through one static helper. Every constant, NONE included, is registered. Lookups return the
 * shared instance, or null when nothing matches.
 */
package com.sollelin.android.data.enumerations;

import java.io.Serializable;
import java.util.Arrays;

public class DrawTimeEnum extends YLEnum implements Serializable {

    private static final long serialVersionUID = 1L;

    //region enumeration constant declarations
    public static final DrawTimeEnum DAY = new DrawTimeEnum("DAY", 0, "Day");
    public static final DrawTimeEnum NIGHT = new DrawTimeEnum("NIGHT", 1, "Night");
    public static final DrawTimeEnum MORNING = new DrawTimeEnum("MORNING", 2, "Morning");
    public static final DrawTimeEnum EVENING = new DrawTimeEnum("EVENING", 3, "Evening");
    /**
     * The display name has a space, so getForDisplayName("Mid Day") finds this constant while
     * "MIDDAY" returns null.
     */
    public static final DrawTimeEnum MIDDAY = new DrawTimeEnum("MIDDAY", 4, "Mid Day");
    public static final DrawTimeEnum BOTH = new DrawTimeEnum("BOTH", 5, "Both");
    /**
     * Unlike DayOfWeekEnum, NONE is registered here, so getForApiKey(6) and
     * getForDisplayName("None") return it.
     */
    public static final DrawTimeEnum NONE = new DrawTimeEnum("NONE", 6, "None");
    //endregion enumeration constant declarations

    //region static enumeration helper
    private static final YLEnumHelper enumHelper = new YLEnumHelper(Arrays.asList(
                                                                          MORNING,
                                                                          NIGHT,
                                                                          DAY,
                                                                          EVENING,
                                                                          MIDDAY,
                                                                          BOTH,
                                                                          NONE));
    //endregion static enumeration helper

    //region constructor
    public DrawTimeEnum(String stringValue, int apiKey, String displayName) {
        super(stringValue, apiKey, displayName);
    }
    //endregion constructor

    //region static enum lookup helpers
    public static DrawTimeEnum getForApiKey(int apiKey) {
        // The helper list is in a different order from the declarations. Every key is distinct, so
        // the order changes nothing about which constant a key returns.
        return (DrawTimeEnum)enumHelper.getEnumByApiKey(apiKey);
    }

    public static DrawTimeEnum getForDisplayName(String displayName) {
        return (DrawTimeEnum)enumHelper.getEnumByDisplayName(displayName);
    }
    //endregion static enum lookup helpers

}
