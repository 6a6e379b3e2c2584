// Stand-in for the MoPub SDK, which cannot be had here: only the members this project calls.
package com.mopub.nativeads;

import android.location.Location;

import java.util.EnumSet;

public class RequestParameters {

    public enum NativeAdAsset {
        TITLE, TEXT, CALL_TO_ACTION_TEXT, MAIN_IMAGE, ICON_IMAGE, STAR_RATING
    }

    /**
     * Kept but read by nothing here: MoPubNative.makeRequest ignores these parameters, while the
     * real SDK sends them with the ad request.
     */
    private final String keywords;
    private final Location location;
    private final EnumSet<NativeAdAsset> desiredAssets;

    private RequestParameters(Builder builder) {
        this.keywords = builder.keywords;
        this.location = builder.location;
        this.desiredAssets = builder.desiredAssets;
    }

    public static class Builder {

        private String keywords;
        private Location location;
        private EnumSet<NativeAdAsset> desiredAssets;

        public Builder keywords(String value) {
            keywords = value;
            return this;
        }

        public Builder location(Location value) {
            location = value;
            return this;
        }

        public Builder desiredAssets(EnumSet<NativeAdAsset> assets) {
            desiredAssets = assets;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
