// Stand-in for the MobFox SDK, which cannot be had here: only the members this project calls.
package com.mobfox.sdk.interstitial;

public interface InterstitialListener {

    void onInterstitialLoaded(Interstitial interstitial);

    void onInterstitialFailed(String message);

    void onInterstitialClosed();

    void onInterstitialClicked();

    void onInterstitialShown();

    void onInterstitialFinished();
}
