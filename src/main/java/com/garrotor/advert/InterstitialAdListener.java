package com.garrotor.advert;

/**
 * Receives the outcome of an interstitial request and its close.
 */
public interface InterstitialAdListener {
    void onAdReady();

    void onAdFailed(AdError error);

    void onNoAdReturned();

    void onAdClosed();
}
