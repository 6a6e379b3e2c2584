// Stand-in for the Yandex Mobile Ads SDK, which cannot be had here: only the members this project calls.
package com.yandex.mobile.ads.nativeads;

import android.graphics.Bitmap;

public interface NativeAdImage {

    Bitmap getBitmap();

    int getWidth();

    int getHeight();
}
