// Stand-in for the Flurry SDK, which cannot be had here: only the members this project calls.
package com.flurry.android.ads;

public interface FlurryAdNativeListener {

    void onFetched(FlurryAdNative nativeAd);

    void onShowFullscreen(FlurryAdNative nativeAd);

    void onCloseFullscreen(FlurryAdNative nativeAd);

    void onAppExit(FlurryAdNative nativeAd);

    void onClicked(FlurryAdNative nativeAd);

    void onImpressionLogged(FlurryAdNative nativeAd);

    void onExpanded(FlurryAdNative nativeAd);

    void onCollapsed(FlurryAdNative nativeAd);

    void onError(FlurryAdNative nativeAd, FlurryAdErrorType type, int errorCode);
}
