// Stand-in for the In Loco Media ads SDK, which cannot be had here: only the members this project calls.
package com.inlocomedia.android.ads.nativeads;

import android.content.Context;

/** Never handed out by the stand-in, which loads no ad. */
public class NativeAdResponse {

    NativeAdResponse() {
    }

    public String getIconUrl() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getHighlightText() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public float getRating() {
        return 0f;
    }

    public String getCallToAction() {
        return null;
    }

    public void registerImpression(Context context) {
    }

    public boolean performClick(Context context) {
        return false;
    }
}
