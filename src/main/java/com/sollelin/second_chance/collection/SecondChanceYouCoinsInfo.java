/*
 * Holds one coin-info entry, with an id, a hot icon number and several text fields, read and
 * written through plain getters and setters that do no checks.
 */
package com.sollelin.second_chance.collection;

public class SecondChanceYouCoinsInfo {
    private int hot_icon_number;
    private int id;
    /**
     * The coin amount is kept as a String, so callers that need arithmetic must parse it; unset
     * text fields read as null and the ints as 0.
     */
    private String data, yoocoins, hot_icon_image, coins_info, valid_image;


    public String getHot_icon_image() {
        return hot_icon_image;
    }

    public void setHot_icon_image(String hot_icon_image) {
        this.hot_icon_image = hot_icon_image;
    }

    public String getCoins_info() {
        return coins_info;
    }

    public void setCoins_info(String coins_info) {
        this.coins_info = coins_info;
    }

    public int getHot_icon_number() {
        return hot_icon_number;
    }

    public void setHot_icon_number(int hot_icon_number) {
        this.hot_icon_number = hot_icon_number;
    }

    public String getValid_image() {
        return valid_image;
    }

    public void setValid_image(String valid_image) {
        this.valid_image = valid_image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getYoocoins() {
        return yoocoins;
    }

    public void setYoocoins(String yoocoins) {
        this.yoocoins = yoocoins;
    }
}
