/*
 * Defines game-type constants keyed 0 to 8 and registers all of them, NONE included, in one static
 * helper for reverse lookup by key or display name. getAllGameTypes gives the selectable games
 * without NONE. The helper must stay declared after the constants, because static fields
 * initialise in textual order.
 */
package com.sollelin.android.data.enumerations;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class GameTypeEnum extends YLEnum implements Serializable {

    private static final long serialVersionUID = 1L;

    //region enumeration constant declarations
    public static final GameTypeEnum MEGA_MILLIONS = new GameTypeEnum("MEGA_MILLIONS", 0, "MEGA MILLIONS");
    public static final GameTypeEnum POWERBALL = new GameTypeEnum("POWERBALL", 1, "POWERBALL");
    public static final GameTypeEnum LOTTO_TEXAS = new GameTypeEnum("LOTTO_TEXAS", 2, "LOTTO TEXAS");
    public static final GameTypeEnum PICK_3 = new GameTypeEnum("PICK_3", 3, "PICK 3");
    public static final GameTypeEnum DAILY_4 = new GameTypeEnum("DAILY_4", 4, "DAILY 4");
    /**
     * The display name contains a dollar sign, so only getForDisplayName("CA$H FIVE") finds this
     * constant; "CASH FIVE" returns null.
     */
    public static final GameTypeEnum CASH_FIVE = new GameTypeEnum("CASH_FIVE", 5, "CA$H FIVE");
    public static final GameTypeEnum TWO_STEP = new GameTypeEnum("TWO_STEP", 6, "TWO STEP");
    public static final GameTypeEnum ALL_OR_NOTHING = new GameTypeEnum("ALL_OR_NOTHING", 7, "ALL OR NOTHING");
    /**
     * NONE is registered, so getForApiKey(8) and a lookup by its empty display name both return
     * it.
     */
    public static final GameTypeEnum NONE = new GameTypeEnum("NONE", 8, "");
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
    public GameTypeEnum(String stringValue, int apiKey, String displayName) {
        super(stringValue, apiKey, displayName);
    }
    //endregion constructor

    //region static enum lookup helpers
    public static GameTypeEnum getForApiKey(int apiKey) {
        // Keys outside 0 to 8 return null, because the helper has no entry for them.
        return (GameTypeEnum)enumHelper.getEnumByApiKey(apiKey);
    }

    public static GameTypeEnum getForDisplayName(String displayName) {
        return (GameTypeEnum)enumHelper.getEnumByDisplayName(displayName);
    }
    //endregion static enum lookup helpers


    public static List<GameTypeEnum> getAllGameTypes() {
        // Builds a new fixed-size list on each call with the eight playable types in key order,
        // leaving out NONE.
        return Arrays.asList(MEGA_MILLIONS, POWERBALL, LOTTO_TEXAS, PICK_3, DAILY_4, CASH_FIVE, TWO_STEP, ALL_OR_NOTHING);
    }

}
