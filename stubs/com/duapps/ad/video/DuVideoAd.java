// Stand-in for the DU Ad Platform SDK, which cannot be had here: only the members this project calls.
package com.duapps.ad.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duapps.ad.AdError;

/** Loads nothing: load() reports the no-fill error on the main looper and the ad is never playable. */
public class DuVideoAd {

    private DuVideoAdListener listener;

    DuVideoAd() {
    }

    public void setListener(DuVideoAdListener videoAdListener) {
        this.listener = videoAdListener;
    }

    public void load() {
        final DuVideoAdListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onAdError(AdError.NO_FILL);
            }
        });
    }

    public boolean isAdPlayable() {
        return false;
    }

    public void playAd(Context context) {
    }
}
