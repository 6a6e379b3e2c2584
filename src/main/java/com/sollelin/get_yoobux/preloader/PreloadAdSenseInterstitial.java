/*
 * Preloads an AdSense interstitial for provider id 27 and maps the SDK listener onto the
 * base-class hooks: a load or a failure updates the flags, while open and close reach the showing
 * screen's listener. loadAd sets isLoading before the request, so createPreloaderInstances does
 * not start a second load for this provider.
 */
package com.sollelin.get_yoobux.preloader;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sollelin.get_yoobux.controller.AdMediator;

/**
 * Preloaded AdSense interstitial (provider id 27).
 */
class PreloadAdSenseInterstitial extends PreloadBaseAds {

    private InterstitialAd mInterstitialAd;

    PreloadAdSenseInterstitial(Context context, String plc) {
        super(context, AdMediator.videoProviders.AdSenseIntertial, plc, "adsense");
    }

    @Override
    void loadAd() {
        isLoading = true;
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(plc);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The numeric error code is logged as text in the failure event.
                onFailed("" + errorCode);
            }

            @Override
            public void onAdOpened() {
                onShown();
            }

            @Override
            public void onAdClosed() {
                onClosed();
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public Object getPreloadInterstitialInstance() {
        return mInterstitialAd;
    }

    @Override
    public boolean showAd() {
        // The base flag and the SDK's own isLoaded must both hold. isAdLoaded is cleared even when
        // the check fails, and isLoading is already false, so the next createPreloaderInstances
        // replaces this preloader with a fresh load.
        boolean shown = isAdLoaded && mInterstitialAd != null && mInterstitialAd.isLoaded();
        isAdLoaded = false;
        if (shown)
            mInterstitialAd.show();
        return shown;
    }
}
