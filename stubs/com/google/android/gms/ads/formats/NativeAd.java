// Stand-in for the Google Mobile Ads SDK (Play services), which cannot be had here: only the members this project calls.
package com.google.android.gms.ads.formats;

import android.net.Uri;

/** Native ads are never loaded here, so no instance of its kinds is ever made. */
public abstract class NativeAd {

    public abstract static class Image {
        public abstract Uri getUri();
    }
}
