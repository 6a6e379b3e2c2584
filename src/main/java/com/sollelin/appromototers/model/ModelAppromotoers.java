/*
 * Models a list of active offers, each a flat record of text values: identifiers, name and
 * description, status and expiration, payout, currency and cap figures, a click URL and app
 * details such as icon, price, rating, category and package name. Nothing is parsed or checked;
 * each setter stores its argument as given and the matching getter hands it back, so numbers and
 * dates stay as strings for the caller to convert. Both the list holder and the nested offer type
 * implement Serializable, so a whole offer list can be written out with Java serialization when
 * the list itself is serializable.
 */
package com.sollelin.appromototers.model;

import java.io.Serializable;
import java.util.List;

/**
 * Holds only the offer list; it stays null until setActiveoffers is called, and the getter returns
 * that same list object, so changes a caller makes to it are seen here too.
 */
public class ModelAppromotoers implements Serializable{


    private List<ActiveoffersBean> activeoffers;

    public List<ActiveoffersBean> getActiveoffers() {
        return activeoffers;
    }

    public void setActiveoffers(List<ActiveoffersBean> activeoffers) {
        this.activeoffers = activeoffers;
    }

    /**
     * Static nested, so an offer can be created and serialized without a ModelAppromotoers
     * instance; every field is a String, so serializing it needs no further Serializable types.
     */
    public static class ActiveoffersBean implements Serializable{

        private String offer_id;
        private String name;
        private String description;
        private String status;
        /**
         * Kept as raw text; no date format is applied here, so comparing or sorting by expiry
         * needs the caller to parse it.
         */
        private String expiration_date;
        private String offer_exclusivity;
        private String conversion_tracking;
        private String payout_type;
        private String currency;
        /**
         * Payout and the four cap fields below are stored as text, so any arithmetic needs parsing
         * first, and a field never set reads back as null.
         */
        private String payout;
        private String payout_cap;
        private String monthly_payout_cap;
        private String conversion_cap;
        private String monthly_conversion_cap;
        /**
         * Stored as given; no URL validation or encoding is done here.
         */
        private String click_url;
        /**
         * Separate from app_rating further down; the two are set and read independently and
         * nothing here keeps them in step.
         */
        private String rating;
        private String app_os;
        private String app_icon;
        private String app_price;
        private String app_short_description;
        private String packagename;

        public String getPackagename() {
            return packagename;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public String getOffer_id() {
            return offer_id;
        }

        public void setOffer_id(String offer_id) {
            this.offer_id = offer_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getExpiration_date() {
            return expiration_date;
        }

        public void setExpiration_date(String expiration_date) {
            this.expiration_date = expiration_date;
        }

        public String getOffer_exclusivity() {
            return offer_exclusivity;
        }

        public void setOffer_exclusivity(String offer_exclusivity) {
            this.offer_exclusivity = offer_exclusivity;
        }

        public String getConversion_tracking() {
            return conversion_tracking;
        }

        public void setConversion_tracking(String conversion_tracking) {
            this.conversion_tracking = conversion_tracking;
        }

        public String getPayout_type() {
            return payout_type;
        }

        public void setPayout_type(String payout_type) {
            this.payout_type = payout_type;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getPayout() {
            return payout;
        }

        public void setPayout(String payout) {
            this.payout = payout;
        }

        public String getPayout_cap() {
            return payout_cap;
        }

        public void setPayout_cap(String payout_cap) {
            this.payout_cap = payout_cap;
        }

        public String getMonthly_payout_cap() {
            return monthly_payout_cap;
        }

        public void setMonthly_payout_cap(String monthly_payout_cap) {
            this.monthly_payout_cap = monthly_payout_cap;
        }

        public String getConversion_cap() {
            return conversion_cap;
        }

        public void setConversion_cap(String conversion_cap) {
            this.conversion_cap = conversion_cap;
        }

        public String getMonthly_conversion_cap() {
            return monthly_conversion_cap;
        }

        public void setMonthly_conversion_cap(String monthly_conversion_cap) {
            this.monthly_conversion_cap = monthly_conversion_cap;
        }

        public String getClick_url() {
            return click_url;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getApp_os() {
            return app_os;
        }

        public void setApp_os(String app_os) {
            this.app_os = app_os;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public String getApp_price() {
            return app_price;
        }

        public void setApp_price(String app_price) {
            this.app_price = app_price;
        }

        public String getApp_short_description() {
            return app_short_description;
        }

        public void setApp_short_description(String app_short_description) {
            this.app_short_description = app_short_description;
        }

        /**
         * Returns app_rating, not the rating field declared above.
         */
        public String getApp_rating() {
            return app_rating;
        }

        public void setApp_rating(String app_rating) {
            this.app_rating = app_rating;
        }

        public String getApp_category() {
            return app_category;
        }

        public void setApp_category(String app_category) {
            this.app_category = app_category;
        }

        /**
         * Declared after their accessors; placement inside the class has no effect on access, and
         * like the other fields they start as null.
         */
        private String app_rating;
        private String app_category;



    }
}
