/*
 * Defines line-type constants keyed 0 to 11, plus NONE at -1. A static helper maps keys and the
 * abbreviated display names back to the shared instances. NONE is not registered, so it is never
 * returned by a lookup.
 */
package com.sollelin.android.data.enumerations;

import java.io.Serializable;
import java.util.Arrays;

public class LineTypeEnum extends YLEnum implements Serializable {

    private static final long serialVersionUID = 1L;

    //region enumeration constant declarations
    public static final LineTypeEnum NORMAL = new LineTypeEnum("NORMAL", 0, "NORMAL");
    public static final LineTypeEnum SUM_IT_UP = new LineTypeEnum("SUM_IT_UP", 1, "SUM IT UP");
    /**
     * Several display names are abbreviated (STR, STRBOX, MID, EXT, EXTANY). getForDisplayName
     * needs these short forms, so "STR" finds STRAIGHT while "STRAIGHT" returns null.
     */
    public static final LineTypeEnum STRAIGHT = new LineTypeEnum("STRAIGHT", 2, "STR");
    public static final LineTypeEnum BOX = new LineTypeEnum("BOX", 3, "BOX");
    public static final LineTypeEnum STRAIGHT_BOX = new LineTypeEnum("STRAIGHT_BOX", 4, "STRBOX");
    public static final LineTypeEnum FRONT = new LineTypeEnum("FRONT", 5, "FRONT");
    public static final LineTypeEnum MIDDLE = new LineTypeEnum("MIDDLE", 6, "MID");
    public static final LineTypeEnum BACK = new LineTypeEnum("BACK", 7, "BACK");
    public static final LineTypeEnum ANY = new LineTypeEnum("ANY", 8, "ANY");
    public static final LineTypeEnum COMBO = new LineTypeEnum("COMBO", 9, "COMBO");
    public static final LineTypeEnum EXACT = new LineTypeEnum("EXACT", 10, "EXT");
    public static final LineTypeEnum EXACT_ANY = new LineTypeEnum("EXACT_ANY", 11, "EXTANY");
    /**
     * NONE is missing from the helper list, so getForApiKey(-1) and getForDisplayName("None") both
     * return null.
     */
    public static final LineTypeEnum NONE = new LineTypeEnum("NONE", -1, "None");
    //endregion enumeration constant declarations

    //region static enumeration helper
    private static final YLEnumHelper enumHelper = new YLEnumHelper(Arrays.asList(NORMAL,
                                                                                  SUM_IT_UP,
                                                                                  STRAIGHT,
                                                                                  BOX,
                                                                                  STRAIGHT_BOX,
                                                                                  FRONT,
                                                                                  MIDDLE,
                                                                                  BACK,
                                                                                  ANY,
                                                                                  COMBO,
                                                                                  EXACT,
                                                                                  EXACT_ANY));
    //endregion static enumeration helper

    //region constructor
    public LineTypeEnum(String stringValue, int apiKey, String displayName) {
        super(stringValue, apiKey, displayName);
    }
    //endregion constructor

    //region static enum lookup helpers
    public static LineTypeEnum getForApiKey(int apiKey) {
        // Keys 0 through 11 are consecutive and all registered; any other value, including -1,
        // returns null.
        return (LineTypeEnum)enumHelper.getEnumByApiKey(apiKey);
    }

    public static LineTypeEnum getForDisplayName(String displayName) {
        return (LineTypeEnum)enumHelper.getEnumByDisplayName(displayName);
    }
    //endregion static enum lookup helpers

}
