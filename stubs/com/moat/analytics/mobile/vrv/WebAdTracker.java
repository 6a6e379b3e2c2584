// Stand-in for the Moat viewability SDK, which cannot be had here: only the members this project calls.
package com.moat.analytics.mobile.vrv;

/** Tracks nothing remote. */
public class WebAdTracker {

    WebAdTracker() {
    }

    public void startTracking() {
    }

    public void stopTracking() {
    }
}
