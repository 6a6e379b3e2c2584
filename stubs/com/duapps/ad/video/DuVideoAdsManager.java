// Stand-in for the DU Ad Platform SDK, which cannot be had here: only the members this project calls.
package com.duapps.ad.video;

import android.content.Context;

public class DuVideoAdsManager {

    public static DuVideoAd getVideoAd(Context context, int placementId) {
        return new DuVideoAd();
    }
}
