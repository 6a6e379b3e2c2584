/*
 * Stores counts and buyer names in five pairs matched by suffix (320, 320_2, 320_3, 320_4 and
 * 300), each count beside the buyer with the same suffix, read and written only through getters
 * and setters. Nothing ties a count to its buyer: setting one leaves the other unchanged, so
 * callers must set both sides of a pair themselves.
 */
package com.sollelin.second_chance.collection;

public class BannerData {

    /**
     * Counts default to 0 and buyers to null until set, so an unset pair reads as zero with no
     * buyer.
     */
    private int count_320;
    private String buyer_320;
    private int count_300;
    private int count_320_2;
    private String buyer_320_2;
    private String buyer_320_3;
    private int count_320_3;
    private String buyer_300;
    /**
     * Declaration order does not follow the suffixes, so match pairs by name, not by position.
     */
    private String buyer_320_4;
    private int count_320_4;


    public int getCount_320_4() {
        return count_320_4;
    }

    public void setCount_320_4(int count_320_4) {
        this.count_320_4 = count_320_4;
    }

    public String getBuyer_320_4() {
        return buyer_320_4;
    }

    public void setBuyer_320_4(String buyer_320_4) {
        this.buyer_320_4 = buyer_320_4;
    }

    public String getBuyer_320_2() {
        return buyer_320_2;
    }

    public void setBuyer_320_2(String buyer_320_2) {
        this.buyer_320_2 = buyer_320_2;
    }

    public String getBuyer_320_3() {
        return buyer_320_3;
    }

    public void setBuyer_320_3(String buyer_320_3) {
        this.buyer_320_3 = buyer_320_3;
    }

    public int getCount_320_2() {
        return count_320_2;
    }


    public void setCount_320_2(int count_320_2) {
        this.count_320_2 = count_320_2;
    }

    public int getCount_320_3() {
        return count_320_3;
    }

    public void setCount_320_3(int count_320_3) {
        this.count_320_3 = count_320_3;
    }

    public int getCount_320() {
        return count_320;
    }

    public void setCount_320(int count_320) {
        this.count_320 = count_320;
    }

    public String getBuyer_320() {
        return buyer_320;
    }

    public void setBuyer_320(String buyer_320) {
        this.buyer_320 = buyer_320;
    }

    public String getBuyer_300() {
        return buyer_300;
    }

    public void setBuyer_300(String buyer_300) {
        this.buyer_300 = buyer_300;
    }

    public int getCount_300() {
        return count_300;
    }

    public void setCount_300(int count_300) {
        this.count_300 = count_300;
    }
}
