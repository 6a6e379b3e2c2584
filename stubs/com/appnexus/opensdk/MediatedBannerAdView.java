// Stand-in for the AppNexus SDK, which cannot be had here: only the members this project calls.
package com.appnexus.opensdk;

import android.app.Activity;
import android.view.View;

public interface MediatedBannerAdView extends MediatedAdView {

    View requestAd(MediatedBannerAdViewController controller, Activity activity, String parameter, String uid,
                   int width, int height, TargetingParameters targetingParameters);
}
