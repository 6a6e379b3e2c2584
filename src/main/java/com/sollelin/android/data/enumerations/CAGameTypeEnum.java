/*
 * Defines a fixed set of game-type constants and indexes them in one static YLEnumHelper, so an
 * integer key or a display name can be turned back into the same constant instance. The helper is
 * built from fields declared above it, and static initialisers run in textual order. A constant
 * declared after the helper would reach it as null and make its constructor throw a
 * NullPointerException during class initialisation.
 */
package com.sollelin.android.data.enumerations;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class CAGameTypeEnum extends YLEnum implements Serializable {

    private static final long serialVersionUID = 1L;


    //region enumeration constant declarations
    public static final CAGameTypeEnum SUPER_LOTTO = new CAGameTypeEnum("SUPER_LOTTO", 5, "SUPER LOTTO");
    public static final CAGameTypeEnum MEGA_MILLIONS = new CAGameTypeEnum("MEGA_MILLIONS", 0, "MEGA MILLIONS");
    public static final CAGameTypeEnum POWERBALL = new CAGameTypeEnum("POWERBALL", 1, "POWERBALL");
    public static final CAGameTypeEnum FANTASY_5 = new CAGameTypeEnum("FANTASY_5", 3, "FANTASY 5");
    public static final CAGameTypeEnum DAILY_4 = new CAGameTypeEnum("DAILY_4", 2, "DAILY 4");
    public static final CAGameTypeEnum DAILY_3 = new CAGameTypeEnum("DAILY_3", 4, "DAILY 3");
    public static final CAGameTypeEnum DAILY_DERBY = new CAGameTypeEnum("DAILY_DERBY", 6, "DAILY DERBY");
    /**
     * NONE is registered with the helper, so getForApiKey(8) and a lookup by its empty display
     * name both return this constant.
     */
    public static final CAGameTypeEnum NONE = new CAGameTypeEnum("NONE", 8, "");
    //endregion enumeration constant declarations


    //region static enumeration helper
    private static final YLEnumHelper enumHelper = new YLEnumHelper(Arrays.asList(SUPER_LOTTO,
                                                                                  MEGA_MILLIONS,
                                                                                  POWERBALL,
                                                                                  FANTASY_5,
                                                                                  DAILY_4,
                                                                                  DAILY_3,
                                                                                  DAILY_DERBY,
                                                                                  NONE));
    //endregion static enumeration helper


    //region constructor
    public CAGameTypeEnum(String stringValue, int apiKey, String displayName) {
        super(stringValue, apiKey, displayName);
    }
    //endregion constructor


    //region static enum lookup helpers
    public static CAGameTypeEnum getForApiKey(int apiKey) {
        // The cast passes through a null result, so any key not registered above, such as 7,
        // returns null rather than NONE.
        return (CAGameTypeEnum)enumHelper.getEnumByApiKey(apiKey);
    }

    public static CAGameTypeEnum getForDisplayName(String displayName) {
        // Matching is exact and case-sensitive, so "MEGA MILLIONS" finds MEGA_MILLIONS while
        // "MEGA_MILLIONS" returns null.
        return (CAGameTypeEnum)enumHelper.getEnumByDisplayName(displayName);
    }
    //endregion static enum lookup helpers


    public static List<CAGameTypeEnum> getAllGameTypes() {
        // Builds a new fixed-size list on each call and leaves out NONE. Calling add on the result
        // throws UnsupportedOperationException.
        return Arrays.asList(SUPER_LOTTO, MEGA_MILLIONS, POWERBALL, FANTASY_5, DAILY_4, DAILY_3, DAILY_DERBY);
    }

}
