package com.garrotor.advert;

import android.content.Context;

/**
 * Receives the outcome of an AdView's ad request.
 */
public interface AdListener {
    void onAdLoaded(AdResponse response);

    void onAdError(AdError error);

    void onNoAdReturned(AdResponse response);

    void onAdPageFinished();

    // the ad asked to be closed
    default void onAdFinished() { }

    default Context getAdContext() {
        return null;
    }
}
