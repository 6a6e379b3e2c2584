// Stand-in for the Criteo SDK, which cannot be had here: only the members this project calls.
package com.criteo.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.criteo.Criteo;

/** An empty interstitial: requests fail and display finds no ad. */
public class CriteoInterstitialAd extends FrameLayout {

    private Criteo.OnCriteoAdListener listener;
    private final int zoneId;

    public CriteoInterstitialAd(Context context, int zoneId, Criteo.OnCriteoAdListener listener) {
        super(context);
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void requestAd() {
        Criteo.reportRequestFailed(listener, Criteo.ADType.CRITEO_INTERSTITIAL);
    }

    public void displayAd() {
        Criteo.reportNoAd(listener, Criteo.ADType.CRITEO_INTERSTITIAL);
    }

    public void onDestroy() {
        listener = null;
    }
}
