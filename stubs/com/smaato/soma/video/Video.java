// Stand-in for the Smaato SOMA SDK, which cannot be had here: only the members this project calls.
package com.smaato.soma.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.AdSettings;
import com.smaato.soma.internal.requests.settings.UserSettings;

/** Loads nothing: asyncLoadNewBanner() reports onFailedToLoadAd on the main looper, and show() has nothing to play. */
public class Video {

    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();
    private VASTAdListener listener;
    private int videoSkipInterval;

    public Video(Context context) {
    }

    public void setVastAdListener(VASTAdListener adListener) {
        this.listener = adListener;
    }

    public void setVideoSkipInterval(int seconds) {
        videoSkipInterval = seconds;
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
