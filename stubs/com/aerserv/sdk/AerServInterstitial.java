// Stand-in for the AerServ SDK, which cannot be had here: only the members this project calls.
package com.aerserv.sdk;

/** Loads on construction, as the caller expects; the stand-in's load reports AD_FAILED, and show() then shows nothing. */
public class AerServInterstitial {

    public AerServInterstitial(AerServConfig config) {
        config.reportNoFill();
    }

    public void show() {
    }
}
