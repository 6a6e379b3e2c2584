// Stand-in for the Avocarrot SDK, which cannot be had here: only the members this project calls.
package com.avocarrot.sdk.nativeassets.model;

/** Never handed out by the stand-in, which loads no ad. */
public class NativeAssets {

    NativeAssets() {
    }

    public ImageData getIcon() {
        return null;
    }

    public ImageData getImage() {
        return null;
    }

    public AdChoice getAdChoice() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getText() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public Rating getRating() {
        return null;
    }
}
