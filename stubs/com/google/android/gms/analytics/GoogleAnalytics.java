// Stand-in for the Google Analytics SDK (Play services), which cannot be had here: only the members this project calls.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Hands out trackers that record nothing remote.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
