/*
 * Carries two lists of strings, one for each game named in the fields, plus a dollar amount and a
 * coin total kept as text, all through plain getters and setters.
 */
package com.sollelin.second_chance.collection;

import java.util.ArrayList;

public class SecondChanceEnumeratedData {

    private ArrayList<String> list_Megamillion, list_Powerball;
    private String str_dollar_amount,str_totalCoins;

    public ArrayList<String> getList_Megamillion() {
        return list_Megamillion;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through the
     * getter.
     */
    public void setList_Megamillion(ArrayList<String> list_Megamillion) {
        this.list_Megamillion = list_Megamillion;
    }

    public ArrayList<String> getList_Powerball() {
        return list_Powerball;
    }

    public void setList_Powerball(ArrayList<String> list_Powerball) {
        this.list_Powerball = list_Powerball;
    }

    public String getStr_totalCoins() {
        return str_totalCoins;
    }

    public void setStr_totalCoins(String str_totalCoins) {
        this.str_totalCoins = str_totalCoins;
    }



    public String getStr_dollar_amount() {
        return str_dollar_amount;
    }

    public void setStr_dollar_amount(String str_dollar_amount) {
        this.str_dollar_amount = str_dollar_amount;
    }
}
