// Stand-in for the In Loco Media ads SDK, which cannot be had here: only the members this project calls.
package com.inlocomedia.android.ads;

public enum AdError {
    NO_FILL
}
