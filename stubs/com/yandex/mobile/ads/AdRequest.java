// Stand-in for the Yandex Mobile Ads SDK, which cannot be had here: only the members this project calls.
package com.yandex.mobile.ads;

import android.location.Location;

import java.util.List;

public class AdRequest {

    /**
     * Nothing reads these fields in this stub, since loadAd ignores its request; the real SDK uses
     * them when asking for an ad.
     */
    private final Location location;
    private final String contextQuery;
    private final List<String> contextTags;

    private AdRequest(Builder builder) {
        this.location = builder.location;
        this.contextQuery = builder.contextQuery;
        this.contextTags = builder.contextTags;
    }

    public static class Builder {

        private Location location;
        private String contextQuery;
        private List<String> contextTags;

        public Builder() {
        }

        public Builder withLocation(Location value) {
            location = value;
            return this;
        }

        public Builder withContextQuery(String value) {
            contextQuery = value;
            return this;
        }

        public Builder withContextTags(List<String> value) {
            contextTags = value;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
