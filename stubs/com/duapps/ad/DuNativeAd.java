// Stand-in for the DU Ad Platform SDK, which cannot be had here: only the members this project calls.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Loads nothing: load() reports the no-fill error to the listener on the main looper. */
public class DuNativeAd {

    private DuAdListener listener;

    public DuNativeAd(Context context, int placementId) {
    }

    public void setMobulaAdListener(DuAdListener adListener) {
        this.listener = adListener;
    }

    public void load() {
        final DuAdListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(DuNativeAd.this, AdError.NO_FILL);
            }
        });
    }

    public void destory() {
        listener = null;
    }

    public String getTitle() {
        return null;
    }

    public String getShortDesc() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public float getRatings() {
        return 0f;
    }

    public void registerViewForInteraction(View view) {
    }
}
