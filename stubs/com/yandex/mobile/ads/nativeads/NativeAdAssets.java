// Stand-in for the Yandex Mobile Ads SDK, which cannot be had here: only the members this project calls.
package com.yandex.mobile.ads.nativeads;

public interface NativeAdAssets {

    NativeAdImage getIcon();

    NativeAdImage getFavicon();

    NativeAdImage getImage();

    String getTitle();

    String getBody();

    String getCallToAction();

    String getSponsored();

    String getAge();

    String getWarning();
}
