// Stand-in for the MobFox SDK, which cannot be had here: only the members this project calls.
package com.mobfox.sdk.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobfox.sdk.networking.MobfoxRequestParams;

/** Loads nothing: load() reports onInterstitialFailed on the main looper. */
public class Interstitial {

    private final String inventoryHash;
    private InterstitialListener listener;
    private MobfoxRequestParams requestParams;

    public Interstitial(Context context, String inventoryHash) {
        this.inventoryHash = inventoryHash;
    }

    public void setListener(InterstitialListener interstitialListener) {
        this.listener = interstitialListener;
    }

    public void setRequestParams(MobfoxRequestParams params) {
        this.requestParams = params;
    }

    public void load() {
        final InterstitialListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onInterstitialFailed("No fill");
            }
        });
    }

    public void show() {
    }
}
