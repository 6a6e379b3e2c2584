package com.garrotor.advert;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The container of a story page with an inline ad: the ad container is laid over the page inside
 * it, and a scroll listener follows its scrolling to keep the ad over its slot.
 */
public class VerveWebView extends RelativeLayout {

    public interface ScrollListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    private ScrollListener scrollListener;

    public VerveWebView(Context context) {
        super(context);
    }

    public VerveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
