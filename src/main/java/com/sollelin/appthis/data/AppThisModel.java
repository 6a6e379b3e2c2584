/*
 * Represents one app offer with its identity, tracking and icon links, description, categories and
 * a list of campaigns, each holding an incent flag, payout, platform, id and target countries.
 * JsonParser builds these objects from feed JSON with Gson, which fills the fields directly, so
 * each field holds the raw feed value. The one computed value is the campaign payout: its getter
 * scales the stored text by the shared JsonParser rate, while setPayout stores raw text, so
 * passing a getter result back into setPayout would scale it twice.
 */
package com.sollelin.appthis.data;

import com.sollelin.appthis.parser.JsonParser;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class AppThisModel implements Serializable {

    private String id;
    private String name;
    private String tracking_url;
    private String android_package_name;
    private String ios_bundle_id;
    private String icon_url;
    private String description;
    /**
     * Gson fills this list from the offer's campaigns array; it stays null if the JSON has no such
     * key.
     */
    private List<CampaignsEntity> campaigns;
    private List<String> categories;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTracking_url(String tracking_url) {
        this.tracking_url = tracking_url;
    }

    public void setAndroid_package_name(String android_package_name) {
        this.android_package_name = android_package_name;
    }

    public void setIos_bundle_id(String ios_bundle_id) {
        this.ios_bundle_id = ios_bundle_id;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCampaigns(List<CampaignsEntity> campaigns) {
        this.campaigns = campaigns;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTracking_url() {
        return tracking_url;
    }

    public String getAndroid_package_name() {
        return android_package_name;
    }

    public String getIos_bundle_id() {
        return ios_bundle_id;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getDescription() {
        return description;
    }

    public List<CampaignsEntity> getCampaigns() {
        return campaigns;
    }

    public List<String> getCategories() {
        return categories;
    }

    public static class CampaignsEntity implements Serializable {

        private String incent;
        private String payout;
        private String platform;
        private String id;
        private List<String> countries;

        public void setIncent(String incent) {
            this.incent = incent;
        }

        public void setPayout(String payout) {
            this.payout = payout;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCountries(List<String> countries) {
            this.countries = countries;
        }

        public String getIncent() {
            return incent;
        }

        // Payout converted to Yoobux using the rate from the last parsed feed
        public String getPayout() {
            // Throws NumberFormatException for non-numeric text and NullPointerException if payout
            // was never set.
            float pay= Float.parseFloat(payout);
            // Example: payout "0.75" with a rate of 100 gives 75; before any feed is parsed the
            // rate is 0, so every payout reads as 0.
            pay=pay*JsonParser.payout_yoobux_conversion;
            // The pattern keeps at most two decimals and drops trailing zeros, e.g. 12.3456
            // becomes "12.35"; it uses the default locale's decimal separator.
            return new DecimalFormat("##.##").format(pay);
        }

        public String getPlatform() {
            return platform;
        }

        public String getId() {
            return id;
        }

        public List<String> getCountries() {
            return countries;
        }
    }
}
