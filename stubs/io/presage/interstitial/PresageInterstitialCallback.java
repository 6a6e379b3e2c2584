// Stand-in for the Ogury (Presage) SDK, which cannot be had here: only the members this project calls.
package io.presage.interstitial;

public interface PresageInterstitialCallback {

    void onAdAvailable();

    void onAdNotAvailable();

    void onAdLoaded();

    void onAdNotLoaded();

    void onAdDisplayed();

    void onAdClosed();

    void onAdError(int errorCode);
}
