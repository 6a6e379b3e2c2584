// Stand-in for the Criteo SDK, which cannot be had here: only the members this project calls.
package com.criteo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.criteo.Criteo;

/** An empty banner view: requests fail and display finds no ad. */
public class CriteoBannerAd extends FrameLayout {

    private Criteo.OnCriteoAdListener listener;
    private int zoneId;

    public CriteoBannerAd(Context context) {
        super(context);
    }

    public CriteoBannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void OnCriteoAdInitialization(Context context, int zoneId, Criteo.OnCriteoAdListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void requestAd() {
        Criteo.reportRequestFailed(listener, Criteo.ADType.CRITEO_BANNER);
    }

    public void displayAd() {
        Criteo.reportNoAd(listener, Criteo.ADType.CRITEO_BANNER);
    }
}
