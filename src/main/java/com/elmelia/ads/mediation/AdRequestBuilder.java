/*
 * Collects ad request parameters and serializes them into a JSON string through toJson. The four
 * constructor values are written on every call. The remaining fields are optional and come from
 * setters. Most setters return this for chaining, but setActiveSessions, setDeviceType and
 * setInAppPurchaseAmount return void. toJson can be called repeatedly and reflects the field
 * values at the moment of the call.
 */
package com.elmelia.ads.mediation;

import org.json.JSONObject;

class AdRequestBuilder {

    private String apiKey;
    private String sdkVersion;
    private String adUnit;
    private String size;
    private String connectionType;
    private String ifa;

    /**
     * Zero, the default, means unset: toJson writes age only when it is positive.
     */
    private int age;
    private String gender;

    private JSONObject custom;
    private JSONObject abTest;
    private String deviceType;
    /**
     * Like age, zero or a negative count is left out of the JSON.
     */
    private int activeSessions;
    /**
     * Written as a string and only when above zero, e.g. 2.5f becomes "2.5".
     */
    private float inAppPurchaseAmount;

    AdRequestBuilder(String apiKey, String adUnit, String size, String sdkVersion) {
        this.apiKey = apiKey;
        this.sdkVersion = sdkVersion;
        this.adUnit = adUnit;
        this.size = size;
    }

    public AdRequestBuilder setConnectionType(String connectionType) {
        this.connectionType = connectionType;
        return this;
    }

    public AdRequestBuilder setIfa(String lvdoIfa) {
        this.ifa = lvdoIfa;
        return this;
    }

    public AdRequestBuilder setAge(int age) {
        this.age = age;
        return this;
    }

    public AdRequestBuilder setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public AdRequestBuilder setCustom(JSONObject lvdoCustom) {
        this.custom = lvdoCustom;
        return this;
    }

    public AdRequestBuilder setAbTest(JSONObject lvdoAbTest) {
        this.abTest = lvdoAbTest;
        return this;
    }

    public int getActiveSessions() {
        return activeSessions;
    }

    public void setActiveSessions(int activeSessions) {
        this.activeSessions = activeSessions;
    }

    String getAdUnit() {
        return adUnit;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setInAppPurchaseAmount(float amount) {
        inAppPurchaseAmount = amount;
    }

    /**
     * Null strings and objects and non-positive numbers are skipped, so an unset field produces no
     * key rather than a null or zero entry. Declares Exception because JSONObject.put can throw
     * JSONException.
     */
    public String toJson() throws Exception {

        JSONObject root = new JSONObject();

        root.put("apikey", apiKey);

        root.put("ad_unit", adUnit);

        root.put("size", size);

        if (connectionType != null) {
            root.put("connection_type", connectionType);
        }
        if (ifa != null) {
            root.put("ifa", ifa);
        }
        if (age > 0) {
            root.put("age", age);
        }
        if (gender != null) {
            root.put("gender", gender);
        }

        root.put("sdk_version", sdkVersion);

        if (custom != null) {
            root.put("custom", custom);
        }

        if (abTest != null) {
            root.put("ab_test", abTest);
        }

        if (getActiveSessions() > 0) {
            root.put("active_sessions", getActiveSessions());
        }

        if (inAppPurchaseAmount > 0) {
            // String concatenation uses Float.toString, so 3.0f is sent as "3.0", not "3".
            root.put("in_app_purchase_amount", "" + inAppPurchaseAmount);
        }

        if (deviceType != null) {
            root.put("devicetype", deviceType);
        }

        return root.toString();
    }
}
