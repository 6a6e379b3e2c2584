// Stand-in for the Yandex Mobile Ads SDK, which cannot be had here: only the members this project calls.
package com.yandex.mobile.ads.nativeads;

/** Never handed out by the stand-in, which loads no ad. */
public interface NativeGenericAd {

    NativeAdAssets getAdAssets();

    void setAdEventListener(NativeAdEventListener listener);
}
