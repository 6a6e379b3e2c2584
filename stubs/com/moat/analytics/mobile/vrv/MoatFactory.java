// Stand-in for the Moat viewability SDK, which cannot be had here: only the members this project calls.
package com.moat.analytics.mobile.vrv;

import android.webkit.WebView;

public class MoatFactory {

    private MoatFactory() {
    }

    public static MoatFactory create() {
        return new MoatFactory();
    }

    public WebAdTracker createWebAdTracker(WebView webView) {
        return new WebAdTracker();
    }
}
