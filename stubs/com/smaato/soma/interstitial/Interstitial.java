// Stand-in for the Smaato SOMA SDK, which cannot be had here: only the members this project calls.
package com.smaato.soma.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.AdSettings;
import com.smaato.soma.internal.requests.settings.UserSettings;

/** Loads nothing: asyncLoadNewBanner() reports onFailedToLoadAd on the main looper, and show() has nothing to show. */
public class Interstitial {

    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();
    private InterstitialAdListener listener;

    public Interstitial(Context context) {
    }

    public void setInterstitialAdListener(InterstitialAdListener adListener) {
        this.listener = adListener;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void asyncLoadNewBanner() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToLoadAd();
                }
            }
        });
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
