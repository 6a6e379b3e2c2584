package com.garrotor.advert.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.appnexus.opensdk.AdView;
import com.appnexus.opensdk.TargetingParameters;
import com.garrotor.advert.AdLog;
import com.garrotor.advert.AdPosition;
import com.garrotor.advert.AdRequest;
import com.garrotor.advert.Category;
import com.garrotor.advert.R;
import com.garrotor.advert.internal.AdUtils;

import java.util.Hashtable;
import java.util.Map;

/**
 * <p>
 * This class can be used with {@link VWAppNexusCustomEventInterstitial_Android} and
 * {@link VWAppNexusCustomEventBanner_Android} to pass targeting parameters to the ad request.
 * </p>
 */
@SuppressWarnings({ "UnusedDeclaration", "UnusedReturnValue" })
public class AppNexusExtras implements Parcelable {

    // All string targeting values live here under fixed keys. Hashtable rejects null keys and
    // values, so passing null to a String setter throws NullPointerException.
    private Hashtable<String, String> keywords = new Hashtable<>();
    private Hashtable<String, String> customParameters = new Hashtable<>();
    private Location location;

    public AppNexusExtras() {
    }

    // Must read the fields in the same order writeToParcel writes them: keywords,
    // customParameters, then location.
    private AppNexusExtras(Parcel in) {
        keywords = (Hashtable<String, String>) in.readSerializable();
        customParameters = (Hashtable<String, String>) in.readSerializable();
        location = in.readParcelable(Location.class.getClassLoader());
    }

    /**
     * Get partner keyword set by setPartnerKeyword()
     * @return Partner keyword or null if not set
     */
    public String getPartnerKeyword() {
        return keywords.get("key_partner_keyword");
    }

    /**
     * Set partner keyword.
     *
     * @param partnerKeyword partnerKeyword to set
     */
    public void setPartnerKeyword(String partnerKeyword) {
        this.keywords.put("key_partner_keyword", partnerKeyword);
    }

    /**
     * Get the category set by setCategory()
     * @return the category set, or Category.NEWS_AND_INFORMATION if not set or invalid
     */
    public Category getCategory() {
        // The category is stored as its numeric ID string. A missing, empty or non-numeric value
        // falls back to NEWS_AND_INFORMATION.
        String value = keywords.get("key_content_category_id");
        if (TextUtils.isEmpty(value)) {
            return Category.NEWS_AND_INFORMATION;
        }
        try {
            return Category.valueOf(Integer.parseInt(value));
        } catch (NumberFormatException ignored) {
            return Category.NEWS_AND_INFORMATION;
        }
    }

    /**
     * Set category, stored by its ID.
     *
     * @param contentCategoryId category to set
     */
    public void setCategory(Category contentCategoryId) {
        // A null category is ignored, and any category set earlier is kept.
        if (contentCategoryId != null)
            this.keywords.put("key_content_category_id", String.valueOf(contentCategoryId.getId()));
    }

    /**
     * Get display block ID set by setDisplayBlockId().
     * @return the ID or 0 if not set or invalid
     */
    private int getDisplayBlockId() {
        // 0 doubles as "unset", and toAdRequest forwards only positive IDs, so zero or negative
        // IDs never reach the request.
        String value = keywords.get("key_display_block_id");
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * Set display block ID.
     *
     * @param displayBlockId the display block ID to set
     */
    public void setDisplayBlockId(int displayBlockId) {
        // Stored as a string so setParamsToAdView can pass it on as an AppNexus keyword.
        keywords.put("key_display_block_id", String.valueOf(displayBlockId));
    }

    /**
     * Gets the partner module ID set by setPartnerModuleId().
     *
     * @return the ID or null if not set
     */
    private String getPartnerModuleId() {
        return keywords.get("key_partner_module_id");
    }

    /**
     * Set partner module ID.
     *
     * @param partnerModuleId the ID to set
     */
    public void setPartnerModuleId(String partnerModuleId) {
        keywords.put("key_partner_module_id", partnerModuleId);
    }

    /**
     * Get device GUID, previously set with setDguid()
     *
     * @return the GUID or null, if not set
     */
    private String getDguid() {
        return keywords.get("key_device_guid");
    }

    /**
     * Set the device GUID
     *
     * @param dguid the GUID to set
     */
    public void setDguid(String dguid) {
        keywords.put("key_device_guid", dguid);
    }

    /**
     * Get the device IP address set with setDeviceIp()
     *
     * @return the IP address as String ("x.x.x.x"), or null if not set
     */
    private String getDeviceIp() {
        return keywords.get("key_device_ip");
    }

    /**
     * Set the device IP address
     *
     * @param deviceIp IP address as String ("x.x.x.x")
     */
    public void setDeviceIp(String deviceIp) {
        keywords.put("key_device_ip", deviceIp);
    }

    /**
     * This position determines where likely an ad will be placed on the page.
     * @return the position set with setPosition() method, or AdPosition.UNKNOWN if not set or invalid
     */
    private AdPosition getPosition() {
        String value = keywords.get("key_position");
        if (TextUtils.isEmpty(value)) {
            return AdPosition.UNKNOWN;
        }
        try {
            // Catches any Exception, not only NumberFormatException, so whatever adPositionFromInt
            // throws also yields UNKNOWN.
            return AdRequest.adPositionFromInt(Integer.parseInt(value));
        } catch (Exception ignored) {
            return AdPosition.UNKNOWN;
        }
    }

    /**
     * Set the position where the user is likely to see the ad on the page.
     *
     * @param position the numeric position value as String
     */
    public void setPosition(String position) {
        // Stored unchecked. A non-numeric string is kept here but reads back as UNKNOWN and is
        // then left out of the request.
        keywords.put("key_position", position);
    }

    /**
     * Get postal code, previously set with setPostal()
     *
     * @return postal code or null if not set
     */
    private String getPostal() {
        return keywords.get("key_postal");
    }

    /**
     * Set the postal value
     *
     * @param postal the value to be set
     */
    public void setPostal(String postal) {
        keywords.put("key_postal", postal);
    }

    /**
     * Set the location for which the response is to be targeted.
     *
     * @param location Location to network target the response at.
     */
    public void setLocation(Location location) {
        this.location = AdUtils.adjustLocation(location);
    }

    /**
     * Get the location set by setLocation()
     *
     * @return the location or null if not set
     */
    private Location getLocation() {
        return location;
    }

    /**
     * Add the given custom parameter to the ad request.
     *
     * @param key key string
     * @param value value string
     * @return true if the key is valid and the parameter was added, false otherwise
     */
    public boolean addCustomParameter(String key, String value) {
        // Invalid keys are dropped. The warning is logged only when a context is available.
        if (AdRequest.isValidCustomKey(key)) {
            customParameters.put(key, value);
            return true;
        }
        Context context = AdUtils.getAppContext();
        if (context != null)
            AdLog.logWarning(context.getString(R.string.warning_addCustomParameter, key));
        return false;
    }

    /**
     * Add targeting keywords from AppNexus extras to our internal keywords.
     * @param targetingParameters The keywords to add
     */
    void addTargetingKeywords(TargetingParameters targetingParameters) {

        // A null value always logs the plain warning, plus the localized one when a context
        // exists.
        if(targetingParameters == null) {
            Context context = AdUtils.getAppContext();
            if (context != null)
                AdLog.logWarning(context.getString(R.string.warning_appNexus_targeting_parameter));

            AdLog.logWarning("AppNexus targeting parameters null!");
        } else {
            for (Pair<String, String> pair : targetingParameters.getCustomKeywords()) {

                // Only these eight keys are copied, and other custom keywords are ignored. A match
                // overwrites any value set earlier through a setter.
                if (pair.first.equals("key_content_category_id") ||
                        pair.first.equals("key_device_ip") ||
                        pair.first.equals("key_display_block_id") ||
                        pair.first.equals("key_device_guid") ||
                        pair.first.equals("key_partner_keyword") ||
                        pair.first.equals("key_partner_module_id") ||
                        pair.first.equals("key_position") ||
                        pair.first.equals("key_postal")) {
                    keywords.put(pair.first, pair.second);
                }
            }
        }
    }

    // Each getter re-parses the stored string, so values that are missing or invalid are skipped
    // rather than sent as defaults.
    AdRequest toAdRequest() {
        final AdRequest adRequest = new AdRequest();
        if (getCategory() != null)
            adRequest.setCategory(getCategory());
        if (getDisplayBlockId() > 0)
            adRequest.setDisplayBlockId(getDisplayBlockId());
        if (getPartnerModuleId() != null)
            adRequest.setPartnerModuleId(getPartnerModuleId());
        if (getCategory() != null)
            adRequest.setCategory(getCategory());
        if (getDguid() != null)
            adRequest.setDguid(getDguid());
        if (getDeviceIp() != null)
            adRequest.setDeviceIp(getDeviceIp());
        // UNKNOWN means "not set or invalid", so it is never forwarded.
        if (getPosition() != AdPosition.UNKNOWN)
            adRequest.setPosition(getPosition());
        if (getPostal() != null)
            adRequest.setPostal(getPostal());
        if (getLocation() != null)
            adRequest.setLocation(getLocation());
        if (customParameters.size() > 0)
            for (Map.Entry<String, String> entry : customParameters.entrySet()) {
                adRequest.addCustomParameter(entry.getKey(), entry.getValue());
            }

        // Always marks the request as mediated, whatever targeting was set.
        adRequest.setMediated(true);
        return adRequest;
    }

    /**
     * Clears the custom keywords of an AppNexus AdView and sets the keywords and custom parameters
     * as its custom keywords
     * @param adView Adview to add the parameters to
     * @return AdView with parameters added
     */
    public AdView setParamsToAdView(AdView adView) {
        // Clearing first keeps keywords from an earlier call from lingering. Custom parameters are
        // added after the keywords.
        adView.clearCustomKeywords();
        for (Map.Entry<String, String> entry : keywords.entrySet()) {
            String key = entry.getKey();
            adView.addCustomKeywords(key, keywords.get(key));
        }
        for (Map.Entry<String, String> entry : customParameters.entrySet()) {
            String key = entry.getKey();
            adView.addCustomKeywords(key, customParameters.get(key));
        }
        return adView;
    }

    // Required by Parcelable to rebuild instances through the private Parcel constructor.
    public static final Creator<AppNexusExtras> CREATOR = new Creator<AppNexusExtras>() {
        @Override
        public AppNexusExtras createFromParcel(Parcel in) {
            return new AppNexusExtras(in);
        }

        @Override
        public AppNexusExtras[] newArray(int size) {
            return new AppNexusExtras[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeSerializable(keywords);
        dest.writeSerializable(customParameters);
        // A null location is written as null and reads back as null.
        dest.writeParcelable(location, 0);
    }
}
