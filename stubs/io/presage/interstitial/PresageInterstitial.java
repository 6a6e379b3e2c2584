// Stand-in for the Ogury (Presage) SDK, which cannot be had here: only the members this project calls.
package io.presage.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import io.presage.common.AdConfig;

/** Loads nothing: load() reports onAdNotAvailable on the main looper and the ad is never loaded. */
public class PresageInterstitial {

    private final AdConfig adConfig;
    private PresageInterstitialCallback callback;

    public PresageInterstitial(Activity activity, AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void setInterstitialCallback(PresageInterstitialCallback interstitialCallback) {
        this.callback = interstitialCallback;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdNotAvailable();
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
