// Stand-in for the Inneractive SDK, which cannot be had here: only the members this project calls.
package com.inneractive.api.ads.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Loads nothing: loadAd() reports inneractiveInterstitialFailed(NO_FILL) on the main looper and the ad is never ready. */
public class InneractiveInterstitialView extends InneractiveAdView {

    public interface InneractiveInterstitialAdListener {

        void inneractiveInterstitialLoaded(InneractiveInterstitialView adView);

        void inneractiveInterstitialFailed(InneractiveInterstitialView adView, InneractiveErrorCode errorCode);

        void inneractiveInterstitialShown(InneractiveInterstitialView adView);

        void inneractiveInterstitialClicked(InneractiveInterstitialView adView);

        void inneractiveAdWillOpenExternalApp(InneractiveAdView adView);

        void inneractiveInternalBrowserDismissed(InneractiveAdView adView);

        void inneractiveInterstitialDismissed(InneractiveInterstitialView adView);

        void inneractiveInterstitialVideoCompleted(InneractiveInterstitialView adView);
    }

    private final String appId;
    private InneractiveInterstitialAdListener listener;
    private InneractiveFullscreenVideoConfig videoConfig;

    public InneractiveInterstitialView(Context context, String appId) {
        super(context);
        this.appId = appId;
    }

    public void setInterstitialAdListener(InneractiveInterstitialAdListener adListener) {
        this.listener = adListener;
    }

    public void setVideoConfig(InneractiveFullscreenVideoConfig config) {
        this.videoConfig = config;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.inneractiveInterstitialFailed(InneractiveInterstitialView.this, InneractiveErrorCode.NO_FILL);
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }

    public boolean isVideoAd() {
        return false;
    }

    /** Closes a shown ad; none is ever shown here, so there is nothing to close. */
    public void adDismissed() {
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
