package com.garrotor.advert;

import android.net.Uri;

/**
 * Told of clicks on an ad; returning true means the click was handled and the SDK opens nothing.
 */
public interface AdClickedListener {
    boolean onAdClicked(Ad ad, Uri uri);
}
