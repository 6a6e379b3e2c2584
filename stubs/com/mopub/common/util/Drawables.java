// Stand-in for the MoPub SDK, which cannot be had here: only the members this project calls.
package com.mopub.common.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** The SDK's bundled images are not here: a transparent drawable stands in for each. */
public enum Drawables {
    NATIVE_PRIVACY_INFORMATION_ICON;

    public Drawable createDrawable(Context context) {
        return new ColorDrawable(0);
    }
}
