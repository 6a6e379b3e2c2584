// Stand-in for the AdColony SDK, which cannot be had here: only the members this project calls.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {

    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public abstract void onRequestNotFilled(AdColonyZone zone);

    public abstract void onOpened(AdColonyInterstitial ad);

    public abstract void onClosed(AdColonyInterstitial ad);

    public abstract void onExpiring(AdColonyInterstitial ad);
}
