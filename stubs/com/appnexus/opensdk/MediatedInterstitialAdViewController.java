// Stand-in for the AppNexus SDK, which cannot be had here: only the members this project calls.
package com.appnexus.opensdk;

public class MediatedInterstitialAdViewController extends MediatedAdViewController {

    public MediatedInterstitialAdViewController() {
    }
}
