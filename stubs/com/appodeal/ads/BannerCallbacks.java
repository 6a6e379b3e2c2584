// Stand-in for the Appodeal SDK, which cannot be had here: only the members this project calls.
package com.appodeal.ads;

public interface BannerCallbacks {

    void onBannerLoaded(int height, boolean isPrecache);

    void onBannerFailedToLoad();

    void onBannerShown();

    void onBannerClicked();
}
