/*
 * Collects optional targeting for one ad request and writes it into the ad server URL. Setters
 * only store values; appendTo then adds each one that was set under a short query key, followed by
 * the publisher's custom parameters in the order they were first added. Custom keys must avoid
 * those short keys, compared ignoring case, so a custom parameter never repeats a built-in one.
 */
package com.garrotor.advert;

import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The targeting sent with one ad request. Only values that were set go into the request.
 */
public class AdRequest {
    /**
     * matches() below must cover the whole key, so a single stray character such as a hyphen
     * refuses it.
     */
    private static final Pattern CUSTOM_KEY = Pattern.compile("[A-Za-z0-9_]+");
    // names the ad server reserves for the values below
    private static final String[] RESERVED_KEYS = {"b", "c", "p", "dbi", "pmi", "dguid", "ip", "postal",
            "lat", "long", "mediated", "internal"};

    private Category category;
    /**
     * UNKNOWN stands for no position and is never sent.
     */
    private AdPosition position = AdPosition.UNKNOWN;
    private boolean internal;
    private boolean mediated;
    private int displayBlockId;
    private String partnerModuleId;
    private String dguid;
    private String deviceIp;
    private String postal;
    private Location location;
    private final Map<String, String> customParameters = new LinkedHashMap<>();

    public AdRequest setCategory(Category category) {
        this.category = category;
        return this;
    }

    public Category getCategory() {
        return category;
    }

    public AdRequest setPosition(AdPosition position) {
        // Null falls back to UNKNOWN, so getPosition never returns null and the check in appendTo
        // stays valid.
        this.position = position != null ? position : AdPosition.UNKNOWN;
        return this;
    }

    public AdPosition getPosition() {
        return position;
    }

    void setInternal(boolean internal) {
        this.internal = internal;
    }

    public void setMediated(boolean mediated) {
        this.mediated = mediated;
    }

    public void setDisplayBlockId(int displayBlockId) {
        this.displayBlockId = displayBlockId;
    }

    public void setPartnerModuleId(String partnerModuleId) {
        this.partnerModuleId = partnerModuleId;
    }

    public void setDguid(String dguid) {
        this.dguid = dguid;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Adds a parameter of the publisher's own; keys the SDK uses itself, or not made of letters,
     * digits and underscores, are refused.
     */
    public boolean addCustomParameter(String key, String value) {
        if (!isValidCustomKey(key)) {
            return false;
        }
        // Adding a key again replaces its value but keeps its first place in the URL, since
        // LinkedHashMap keeps insertion order.
        customParameters.put(key, value);
        return true;
    }

    public static boolean isValidCustomKey(String key) {
        // For example "page_type" passes, "my-key" fails the pattern, and "Lat" matches the
        // reserved "lat" when case is ignored.
        if (TextUtils.isEmpty(key) || !CUSTOM_KEY.matcher(key).matches()) {
            return false;
        }
        for (String reserved : RESERVED_KEYS) {
            if (reserved.equalsIgnoreCase(key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The position with this value, UNKNOWN for any other.
     */
    public static AdPosition adPositionFromInt(int value) {
        // A linear search over the four positions: 2 gives INLINE, while 0 and an unlisted value
        // such as 7 both give UNKNOWN.
        for (AdPosition position : AdPosition.values()) {
            if (position.getValue() == value) {
                return position;
            }
        }
        return AdPosition.UNKNOWN;
    }

    /**
     * Adds this request's values to the ad server URL.
     */
    void appendTo(Uri.Builder builder) {
        if (category != null) {
            builder.appendQueryParameter("c", String.valueOf(category.getId()));
        }
        if (position != AdPosition.UNKNOWN) {
            builder.appendQueryParameter("p", String.valueOf(position.getValue()));
        }
        // Zero, the default, and negative ids are left out.
        if (displayBlockId > 0) {
            builder.appendQueryParameter("dbi", String.valueOf(displayBlockId));
        }
        if (!TextUtils.isEmpty(partnerModuleId)) {
            builder.appendQueryParameter("pmi", partnerModuleId);
        }
        if (!TextUtils.isEmpty(dguid)) {
            builder.appendQueryParameter("dguid", dguid);
        }
        if (!TextUtils.isEmpty(deviceIp)) {
            builder.appendQueryParameter("ip", deviceIp);
        }
        if (!TextUtils.isEmpty(postal)) {
            builder.appendQueryParameter("postal", postal);
        }
        if (location != null) {
            // Both coordinates come from the one Location and are written as decimal strings, for
            // example 52.5 as "52.5".
            builder.appendQueryParameter("lat", String.valueOf(location.getLatitude()));
            builder.appendQueryParameter("long", String.valueOf(location.getLongitude()));
        }
        // Both flags are sent only when true, as "1"; false leaves them out rather than sending 0.
        if (mediated) {
            builder.appendQueryParameter("mediated", "1");
        }
        if (internal) {
            builder.appendQueryParameter("internal", "1");
        }
        for (Map.Entry<String, String> entry : customParameters.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
    }
}
