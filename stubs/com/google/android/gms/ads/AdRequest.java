// Stand-in for the Google Mobile Ads SDK (Play services), which cannot be had here: only the members this project calls.
package com.google.android.gms.ads;

import android.location.Location;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AdRequest {

    /** The error every load reports here: no ad network is reachable, so no ad is filled. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> testDevices;
    private final Boolean childDirected;

    private AdRequest(Builder builder) {
        this.testDevices = new HashSet<String>(builder.testDevices);
        this.childDirected = builder.childDirected;
    }

    public static final class Builder {

        private final Set<String> testDevices = new HashSet<String>();
        private Boolean childDirected;
        private final Set<String> keywords = new HashSet<String>();
        private Date birthday;
        private Location location;

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
