// Stand-in for the StartApp SDK, which cannot be had here: only the members this project calls.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

/** Never handed out by the stand-in, which loads no ad. */
public class NativeAdDetails {

    NativeAdDetails() {
    }

    public String getImageUrl() {
        return null;
    }

    public String getSecondaryImageUrl() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getCategory() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public float getRating() {
        return 0f;
    }

    public StartAppNativeAd.CampaignAction getCampaignAction() {
        return StartAppNativeAd.CampaignAction.OPEN_MARKET;
    }

    public void sendClick(Context context) {
    }

    public void sendImpression(Context context) {
    }
}
