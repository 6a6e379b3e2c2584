package com.garrotor.advert;

import android.content.Context;
import android.content.Intent;

import com.garrotor.advert.internal.FullscreenMode;

import java.lang.ref.WeakReference;

/**
 * Requests a fullscreen ad and shows it in an InterstitialActivity once it is ready.
 */
public class InterstitialAd {

    // the ad the InterstitialActivity shows
    static WeakReference<InterstitialAdView> currentAd = new WeakReference<>(null);

    private final Context context;
    private final InterstitialAdView adView;
    private InterstitialAdListener listener;
    private boolean ready = false;

    public InterstitialAd(Context context) {
        this.context = context;
        this.adView = new InterstitialAdView(context);
        this.adView.setFullscreenSize(FullscreenAdSize.PHONE);
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(AdResponse response) {
                ready = true;
                if (listener != null) {
                    listener.onAdReady();
                }
            }

            @Override
            public void onAdError(AdError error) {
                ready = false;
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }

            @Override
            public void onNoAdReturned(AdResponse response) {
                ready = false;
                if (listener != null) {
                    listener.onNoAdReturned();
                }
            }

            @Override
            public void onAdPageFinished() { }
        });
        this.adView.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                ready = false;
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public void setAdKeyword(String keyword) {
        adView.setAdKeyword(keyword);
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setInterstitialAdSize(FullscreenAdSize size) {
        adView.setFullscreenSize(size);
    }

    public void setMraidListener(MRAIDListener mraidListener) {
        adView.setMraidListener(mraidListener);
    }

    public void setOnLeaveAppListener(OnLeaveApplicationListener listener) {
        adView.setOnLeaveAppListener(listener);
    }

    public void requestAd(AdRequest request) {
        ready = false;
        adView.requestAd(request);
    }

    public boolean isAdReady() {
        return ready && !adView.isClosed();
    }

    /**
     * Opens the interstitial screen for the ready ad; does nothing while none is ready.
     */
    public void display() {
        if (!isAdReady()) {
            return;
        }
        currentAd = new WeakReference<>(adView);
        Intent intent = AdActivity.createIntent(context, FullscreenMode.INTERSTITIAL, null, false);
        context.startActivity(intent);
    }

    public void cleanUp() {
        ready = false;
        if (currentAd.get() == adView) {
            currentAd = new WeakReference<>(null);
        }
        adView.cancelAdRequest();
        adView.destroy();
    }
}
