/*
 * Plain data holder for a profile summary: a name, a coin balance, two integer counts and two
 * boolean flags, each read and written through its own getter and setter with no checks.
 */
package com.sollelin.second_chance.profile;

public class SecondChanceProfileInfo {
    private String name;
    private int powerball_count;
    /**
     * The balance is a double, so fractional coin amounts are kept.
     */
    private double coins;
    private int megamillion_count;
    /**
     * Both flags are false until set, and their accessors keep the field names' is prefix, which
     * gives the isIs_ method names.
     */
    private boolean is_game_not_played_powarwall;
    private boolean is_game_not_played_mega_mln;

    public boolean isIs_game_not_played_mega_mln() {
        return is_game_not_played_mega_mln;
    }

    public void setIs_game_not_played_mega_mln(boolean is_game_not_played_mega_mln) {
        this.is_game_not_played_mega_mln = is_game_not_played_mega_mln;
    }

    public boolean isIs_game_not_played_powarwall() {
        return is_game_not_played_powarwall;
    }

    public void setIs_game_not_played_powarwall(boolean is_game_not_played_powarwall) {
        this.is_game_not_played_powarwall = is_game_not_played_powarwall;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getPowerball_count() {
        return powerball_count;
    }
    public void setPowerball_count(int powerball_count) {
        this.powerball_count = powerball_count;
    }
    public double getCoins() {
        return coins;
    }
    public void setCoins(double coins) {
        this.coins = coins;
    }
    public int getMegamillion_count() {
        return megamillion_count;
    }
    public void setMegamillion_count(int megamillion_count) {
        this.megamillion_count = megamillion_count;
    }
}
