/*
 * Gson model of the ad server answer, filled field by field with no setters.
 */
package tv.melsadex.adserver.parser.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Ad server answer: {"hasAd": true, "ads": [ ... ]}.
 */
public class JsonAdResponse {

    @SerializedName("hasAd")
    private boolean hasAd;

    @SerializedName("ads")
    private List<JsonAdData> ads;

    /**
     * True only when the flag is set and the list holds at least one ad, so a missing or empty
     * "ads" array reads as no ad.
     */
    public boolean hasAd() {
        return hasAd && ads != null && !ads.isEmpty();
    }

    public List<JsonAdData> getAds() {
        return ads;
    }

    @Override
    public String toString() {
        return "JsonAdResponse{hasAd=" + hasAd + ", ads=" + ads + "}";
    }
}
