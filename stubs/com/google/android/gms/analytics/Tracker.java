// Stand-in for the Google Analytics SDK (Play services), which cannot be had here: only the members this project calls.
package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Keeps the screen name it is given; hits are sent nowhere.
 */
public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Nothing is recorded remotely. */
    public void send(Map<String, String> params) {
    }
}
