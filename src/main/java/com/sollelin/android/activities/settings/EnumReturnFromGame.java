/*
 * Maps a game's full name or short code, compared without regard to case, to the matching
 * TXGameTypeEnum constant, typed as YLEnum, and returns null for any unknown name.
 */
package com.sollelin.android.activities.settings;

import com.sollelin.android.data.enumerations.TXGameTypeEnum;
import com.sollelin.android.data.enumerations.YLEnum;

public class EnumReturnFromGame {
    /**
     * This static field is shared and overwritten on every call; its value is also returned.
     */
    static YLEnum ylEnum;

    /**
     * A null gameName throws NullPointerException at the first comparison. For example, "mm" and
     * "Mega Millions" both give MEGA_MILLIONS.
     */
    public static YLEnum returnEnum(String gameName) {
        if (gameName.equalsIgnoreCase("POWERBALL") || gameName.equalsIgnoreCase("PB")) {
            ylEnum = TXGameTypeEnum.POWERBALL;
        } else if (gameName.equalsIgnoreCase("MEGA MILLIONS") || gameName.equalsIgnoreCase("MM")) {
            ylEnum = TXGameTypeEnum.MEGA_MILLIONS;
        } else if (gameName.equalsIgnoreCase("LOTTO TEXAS") || gameName.equalsIgnoreCase("LOTTO")) {
            ylEnum = TXGameTypeEnum.LOTTO_TEXAS;
        } else if (gameName.equalsIgnoreCase("CA$H FIVE") || gameName.equalsIgnoreCase("C5")) {
            ylEnum = TXGameTypeEnum.CASH_FIVE;
        } else if (gameName.equalsIgnoreCase("DAILY 4") || gameName.equalsIgnoreCase("D4")) {
            ylEnum = TXGameTypeEnum.DAILY_4;
        } else if (gameName.equalsIgnoreCase("PICK 3") || gameName.equalsIgnoreCase("P3")) {
            ylEnum = TXGameTypeEnum.PICK_3;
        } else if (gameName.equalsIgnoreCase("TWO STEP") || gameName.equalsIgnoreCase("TX 2 S")) {
            ylEnum = TXGameTypeEnum.TWO_STEP;
        } else if (gameName.equalsIgnoreCase("ALL OR NOTHING") || gameName.equalsIgnoreCase("ALL O NOT")) {
            ylEnum = TXGameTypeEnum.ALL_OR_NOTHING;
        } else {
            // Unmatched names, including the empty string, reset the shared field to null.
            ylEnum = null;
        }
        return ylEnum;
    }
}
