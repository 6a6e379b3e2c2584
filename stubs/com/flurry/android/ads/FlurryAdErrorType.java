// Stand-in for the Flurry SDK, which cannot be had here: only the members this project calls.
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH
}
