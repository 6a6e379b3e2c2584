// Stand-in for the Appnext SDK, which cannot be had here: only the members this project calls.
package com.appnext.nativeads;

import com.appnext.core.AppnextError;

public interface NativeAdListener {

    void onAdLoaded(NativeAd nativeAd);

    void onError(NativeAd nativeAd, AppnextError error);

    void onAdClicked(NativeAd nativeAd);

    void adImpression(NativeAd nativeAd);
}
