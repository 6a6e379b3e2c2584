// Stand-in for the DU Ad Platform SDK, which cannot be had here: only the members this project calls.
package com.duapps.ad.video;

/** Never handed out by the stand-in, which plays no ad. */
public class AdResult {

    AdResult() {
    }

    public boolean isSuccessfulView() {
        return false;
    }

    public boolean isCallToActionClicked() {
        return false;
    }
}
