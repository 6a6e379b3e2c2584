// Stand-in for the DU Ad Platform SDK, which cannot be had here: only the members this project calls.
package com.duapps.ad.video;

import com.duapps.ad.AdError;

public interface DuVideoAdListener {

    void onAdEnd(AdResult result);

    void onAdStart();

    void onAdError(AdError error);

    void onAdPlayable();
}
