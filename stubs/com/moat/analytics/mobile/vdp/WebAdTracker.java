// Stand-in for the Moat viewability SDK, which cannot be had here: only the members this project calls.
package com.moat.analytics.mobile.vdp;

/** Tracks nothing remote. */
public class WebAdTracker {

    WebAdTracker() {
    }

    /** Reports whether tracking started; it never does here. */
    public boolean track() {
        return false;
    }
}
