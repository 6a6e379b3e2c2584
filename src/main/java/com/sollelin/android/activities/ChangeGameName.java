/*
 * Normalizes a lottery game name to a short game code, accepting three spellings of each game: a
 * display name such as "Mega Millions", the code itself such as "MM", or an upper-case underscore
 * form such as "MEGA_MILLIONS". Every comparison ignores case, and any other input gives null.
 */
package com.sollelin.android.activities;

public class ChangeGameName {
    /**
     * Returns the first match in the if/else chain, so the branch order decides the result.
     * Calling it with a null name throws NullPointerException, because equalsIgnoreCase is called
     * on name itself.
     */
    public  String changeGameName(String name){
        // Stays null when no branch matches, so callers must handle a null code for unknown names.
        String GameName = null;
        if((name.equalsIgnoreCase("Powerball"))){
            GameName = "PB";
        }else if(name.equalsIgnoreCase("Mega Millions")){
            GameName = "MM";
        }else if(name.equalsIgnoreCase("Daily 4")){
            GameName = "D4";
        }else if(name.equalsIgnoreCase("Pick 3")){
            GameName ="P3";
        }else if(name.equalsIgnoreCase("lotto texas")){
            GameName = "LOTTO";
        }else if(name.equalsIgnoreCase("Ca$h five")){
            GameName = "C5";
        }else if(name.equalsIgnoreCase("two step")){
            GameName = "TX 2 S";
        }else if(name.equalsIgnoreCase("all or nothing")){
            GameName = "ALL O NOT";
        }else if(name.equalsIgnoreCase("PB")){
            GameName = "PB";
        }else if(name.equalsIgnoreCase("MM")){
            GameName = "MM";
        }else if(name.equalsIgnoreCase("D4")){
            GameName = "D4";
        }else if(name.equalsIgnoreCase("P3")){
            GameName ="P3";
        }else if(name.equalsIgnoreCase("LOTTO")){
            GameName = "LOTTO";
        }else if(name.equalsIgnoreCase("C5")){
            GameName = "C5";
        }else if(name.equalsIgnoreCase("TX 2 S")){
            GameName = "TX 2 S";
        }else if(name.equalsIgnoreCase("ALL O NOT")){
            GameName = "ALL O NOT";
        }else if(name.equalsIgnoreCase("MEGA_MILLIONS")){
            GameName = "MM";
        }else if(name.equalsIgnoreCase("POWERBALL")){
            GameName = "PB";
        }else if(name.equalsIgnoreCase("LOTTO_TEXAS")){
            GameName = "LOTTO";
        }else if(name.equalsIgnoreCase("PICK_3")){
            GameName ="P3";
        }else if(name.equalsIgnoreCase("DAILY_4")){
            GameName = "D4";
        }else if(name.equalsIgnoreCase("CASH_FIVE")){
            GameName = "C5";
        }else if(name.equalsIgnoreCase("TWO_STEP")){
            GameName = "TX 2 S";
        }else if(name.equalsIgnoreCase("ALL_OR_NOTHING")){
            GameName = "ALL O NOT";
        }
        return GameName;
    }
}
