// Stand-in for the DU Ad Platform SDK, which cannot be had here: only the members this project calls.
package com.duapps.ad;

public interface DuAdListener {

    void onError(DuNativeAd ad, AdError error);

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);
}
