// Stand-in for the AppNexus SDK, which cannot be had here: only the members this project calls.
package com.appnexus.opensdk;

import android.app.Activity;

public interface MediatedInterstitialAdView extends MediatedAdView {

    void requestAd(MediatedInterstitialAdViewController controller, Activity activity, String parameter, String uid,
                   TargetingParameters targetingParameters);

    void show();

    boolean isReady();
}
