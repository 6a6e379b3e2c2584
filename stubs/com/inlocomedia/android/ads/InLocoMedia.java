// Stand-in for the In Loco Media ads SDK, which cannot be had here: only the members this project calls.
package com.inlocomedia.android.ads;

import android.content.Context;

/** Tracks no location and sends nothing. */
public class InLocoMedia {

    public static void init(Context context, InLocoMediaOptions options) {
    }

    public static void setLocationTrackingEnabled(Context context, boolean enabled) {
    }
}
