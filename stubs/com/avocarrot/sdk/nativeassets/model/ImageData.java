// Stand-in for the Avocarrot SDK, which cannot be had here: only the members this project calls.
package com.avocarrot.sdk.nativeassets.model;

import android.graphics.drawable.Drawable;

public class ImageData {

    ImageData() {
    }

    public String getUrl() {
        return null;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public Drawable getDrawable() {
        return null;
    }
}
