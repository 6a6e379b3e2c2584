/*
 * Plain holder of one offer's text fields, with a getter and a setter for each field and no other
 * logic; everything is kept as text, payout included.
 */
package com.sollelin.appthis.data;

import java.io.Serializable;

/**
 * One offer of the offer wall, passed to AppThisOfferDetailActivity as the extra "AppThisModel".
 * The payout is the YooBux the offer pays, as text that parses as a float.
 */
public class AppThisOfferModel implements Serializable {

    /**
     * Every field is a String, so the whole object can go through Serializable into the intent
     * extra with no extra work.
     */
    private String id;
    private String title;
    private String description;
    private String click_url;
    private String icon_url;
    /**
     * Stored as given with no check, so whoever sets it must pass text that parses as a float.
     */
    private String payout;
    private String android_package_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getPayout() {
        return payout;
    }

    /**
     * Takes the payout as text; nothing here converts it to a number.
     */
    public void setPayout(String payout) {
        this.payout = payout;
    }

    public String getAndroid_package_name() {
        return android_package_name;
    }

    public void setAndroid_package_name(String android_package_name) {
        this.android_package_name = android_package_name;
    }
}
