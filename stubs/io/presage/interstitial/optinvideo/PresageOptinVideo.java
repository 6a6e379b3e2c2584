// Stand-in for the Ogury (Presage) SDK, which cannot be had here: only the members this project calls.
package io.presage.interstitial.optinvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import io.presage.common.AdConfig;

/** Loads nothing: load() reports onAdNotAvailable on the main looper and the video is never loaded. */
public class PresageOptinVideo {

    private final AdConfig adConfig;
    private PresageOptinVideoCallback callback;

    public PresageOptinVideo(Activity activity, AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void setOptinVideoCallback(PresageOptinVideoCallback optinVideoCallback) {
        this.callback = optinVideoCallback;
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
