// Stand-in for the AdColony SDK, which cannot be had here: only the members this project calls.
package com.adcolony.sdk;

/** Never handed out by the stand-in, which fills no request. */
public class AdColonyInterstitial {

    AdColonyInterstitial() {
    }

    public boolean show() {
        return false;
    }
}
