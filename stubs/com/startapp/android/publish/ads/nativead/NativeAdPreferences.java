// Stand-in for the StartApp SDK, which cannot be had here: only the members this project calls.
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {

    private int adsNumber = 1;

    public NativeAdPreferences() {
    }

    public NativeAdPreferences setAdsNumber(int number) {
        adsNumber = number;
        return this;
    }
}
