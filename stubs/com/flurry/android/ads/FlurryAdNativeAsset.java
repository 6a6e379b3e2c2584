// Stand-in for the Flurry SDK, which cannot be had here: only the members this project calls.
package com.flurry.android.ads;

public final class FlurryAdNativeAsset {

    private final String value;

    FlurryAdNativeAsset(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
