// Stand-in for the Moat viewability SDK, which cannot be had here: only the members this project calls.
package com.moat.analytics.mobile.mbrx;

import android.app.Application;

/** Starting it measures nothing: no viewability data leaves the device. */
public class MoatAnalytics {

    private static final MoatAnalytics INSTANCE = new MoatAnalytics();

    private MoatAnalytics() {
    }

    public static MoatAnalytics getInstance() {
        return INSTANCE;
    }

    public void start(MoatOptions options, Application application) {
    }

    public void start(Application application) {
        start(new MoatOptions(), application);
    }
}
