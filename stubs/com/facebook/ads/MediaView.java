// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which cannot be had here: only the members this project calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty view: with no ad ever loaded there is no media to play. */
public class MediaView extends FrameLayout {

    private NativeAd nativeAd;
    private MediaViewListener listener;

    public MediaView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
    }

    public void setListener(MediaViewListener mediaViewListener) {
        this.listener = mediaViewListener;
    }

    public void destroy() {
        nativeAd = null;
        listener = null;
    }
}
