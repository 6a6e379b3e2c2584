// Stand-in for the In Loco Media ads SDK, which cannot be had here: only the members this project calls.
package com.inlocomedia.android.ads;

import android.content.Context;

public class InLocoMediaOptions {

    private static InLocoMediaOptions instance;

    private String adsKey;
    private boolean locationTrackingEnabled;
    private boolean logEnabled;
    private String[] developmentDevices;

    private InLocoMediaOptions() {
    }

    public static synchronized InLocoMediaOptions getInstance(Context context) {
        if (instance == null) {
            instance = new InLocoMediaOptions();
        }
        return instance;
    }

    public void setAdsKey(String key) {
        this.adsKey = key;
    }

    public void setLocationTrackingEnabled(boolean enabled) {
        this.locationTrackingEnabled = enabled;
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public void setDevelopmentDevices(String[] devices) {
        this.developmentDevices = devices;
    }
}
