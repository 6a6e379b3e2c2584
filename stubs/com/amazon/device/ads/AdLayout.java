// Stand-in for the Amazon Mobile Ads SDK, which cannot be had here: only the members this project calls.
package com.amazon.device.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty banner view that never loads an ad. */
public class AdLayout extends FrameLayout implements Ad {

    private AdListener listener;

    public AdLayout(Context context) {
        super(context);
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        NoFill.report(this, listener);
        return true;
    }

    public boolean showAd() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
