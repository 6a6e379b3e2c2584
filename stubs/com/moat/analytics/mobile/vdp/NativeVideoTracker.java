// Stand-in for the Moat viewability SDK, which cannot be had here: only the members this project calls.
package com.moat.analytics.mobile.vdp;

import android.media.MediaPlayer;
import android.view.View;
import java.util.Map;

/** Tracks nothing remote. */
public class NativeVideoTracker {

    NativeVideoTracker() {
    }

    /** Reports whether tracking started; it never does here. */
    public boolean trackVideoAd(Map<String, String> adIds, MediaPlayer player, View view) {
        return false;
    }

    public void dispatchEvent(MoatAdEvent event) {
    }
}
