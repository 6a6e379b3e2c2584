// Stand-in for the Amazon Mobile Ads SDK, which cannot be had here: only the members this project calls.
package com.amazon.device.ads;

import android.content.Context;

/** Never loads an ad, so it is never ready. */
public class InterstitialAd implements Ad {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        NoFill.report(this, listener);
        return true;
    }

    public boolean isReady() {
        return false;
    }

    public boolean showAd() {
        return false;
    }
}
