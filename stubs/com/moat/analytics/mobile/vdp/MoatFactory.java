// Stand-in for the Moat viewability SDK, which cannot be had here: only the members this project calls.
package com.moat.analytics.mobile.vdp;

import android.app.Activity;
import android.webkit.WebView;

public class MoatFactory {

    private MoatFactory() {
    }

    public static MoatFactory create(Activity activity) {
        return new MoatFactory();
    }

    public WebAdTracker createWebAdTracker(WebView webView) {
        return new WebAdTracker();
    }

    public NativeVideoTracker createNativeVideoTracker(String partnerCode) {
        return new NativeVideoTracker();
    }
}
