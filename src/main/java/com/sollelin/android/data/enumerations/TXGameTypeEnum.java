/*
 * Defines game-type constants keyed 0 to 8 and registers all of them, NONE included, in one static
 * helper for reverse lookup by key or display name. These constants are separate objects from the
 * same-named ones in GameTypeEnum, even though their keys and names match. getAllGameTypes lists
 * the playable games without NONE.
 */
package com.sollelin.android.data.enumerations;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class TXGameTypeEnum extends YLEnum implements Serializable {

    private static final long serialVersionUID = 1L;


    //region enumeration constant declarations
    public static final TXGameTypeEnum MEGA_MILLIONS = new TXGameTypeEnum("MEGA_MILLIONS", 0, "MEGA MILLIONS");
    public static final TXGameTypeEnum POWERBALL = new TXGameTypeEnum("POWERBALL", 1, "POWERBALL");
    public static final TXGameTypeEnum LOTTO_TEXAS = new TXGameTypeEnum("LOTTO_TEXAS", 2, "LOTTO TEXAS");
    public static final TXGameTypeEnum PICK_3 = new TXGameTypeEnum("PICK_3", 3, "PICK 3");
    public static final TXGameTypeEnum DAILY_4 = new TXGameTypeEnum("DAILY_4", 4, "DAILY 4");
    public static final TXGameTypeEnum CASH_FIVE = new TXGameTypeEnum("CASH_FIVE", 5, "CA$H FIVE");
    public static final TXGameTypeEnum TWO_STEP = new TXGameTypeEnum("TWO_STEP", 6, "TWO STEP");
    public static final TXGameTypeEnum ALL_OR_NOTHING = new TXGameTypeEnum("ALL_OR_NOTHING", 7, "ALL OR NOTHING");
    /**
     * NONE is registered, so getForApiKey(8) and a lookup by its empty display name both return
     * it.
     */
    public static final TXGameTypeEnum NONE = new TXGameTypeEnum("NONE", 8, "");
    //endregion enumeration constant declarations


    //region static enumeration helper
    private static final YLEnumHelper enumHelper = new YLEnumHelper(Arrays.asList(MEGA_MILLIONS,
                                                                                  POWERBALL,
                                                                                  LOTTO_TEXAS,
                                                                                  PICK_3,
                                                                                  DAILY_4,
                                                                                  CASH_FIVE,
                                                                                  TWO_STEP,
                                                                                  ALL_OR_NOTHING,
                                                                                  NONE));
    //endregion static enumeration helper


    //region constructor
    public TXGameTypeEnum(String stringValue, int apiKey, String displayName) {
        super(stringValue, apiKey, displayName);
    }
    //endregion constructor


    //region static enum lookup helpers
    public static TXGameTypeEnum getForApiKey(int apiKey) {
        // Keys outside 0 to 8 return null, because the helper has no entry for them.
        return (TXGameTypeEnum)enumHelper.getEnumByApiKey(apiKey);
    }

    public static TXGameTypeEnum getForDisplayName(String displayName) {
        // Matching is exact and case-sensitive, so "CA$H FIVE" finds CASH_FIVE while "CASH FIVE"
        // returns null.
        return (TXGameTypeEnum)enumHelper.getEnumByDisplayName(displayName);
    }
    //endregion static enum lookup helpers


    public static List<TXGameTypeEnum> getAllGameTypes() {
        // Builds a new fixed-size list on each call with the eight playable types, leaving out
        // NONE.
        return Arrays.asList(MEGA_MILLIONS, POWERBALL, LOTTO_TEXAS, PICK_3, DAILY_4, CASH_FIVE, TWO_STEP, ALL_OR_NOTHING);
    }

}
