package com.garrotor.advert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The ad view laid over an inline slot of a VerveWebView page (layout rectangle_adview_inline).
 * It tells when its ad is shown and when its height changes, so the page slot can follow.
 */
public class InlineAdView extends AdView {

    public interface OnInlineAdLoadedListener {
        void onInlineAdLoaded();
    }

    public interface AdResizeCallback {
        void onAdResized(int width, int height);
    }

    private OnInlineAdLoadedListener loadedListener;
    private AdResizeCallback resizeCallback;
    private VerveWebView interactionView;

    public InlineAdView(Context context) {
        super(context);
    }

    public InlineAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInlineAdLoadedListener(OnInlineAdLoadedListener listener) {
        this.loadedListener = listener;
    }

    public void setAdResizeCallback(AdResizeCallback callback) {
        this.resizeCallback = callback;
    }

    public void setListeners(AdClickedListener clickListener, AdListener adListener) {
        setAdClickedListener(clickListener);
        setAdListener(adListener);
    }

    /**
     * Touches outside the ad's own content go on to this page view.
     */
    public void setViewInteraction(VerveWebView view) {
        this.interactionView = view;
    }

    @Override
    protected void onAdResponse(Ad response) {
        super.onAdResponse(response);
        if (loadedListener != null) {
            loadedListener.onInlineAdLoaded();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resizeCallback != null && (w != oldw || h != oldh)) {
            resizeCallback.onAdResized(w, h);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        if (!handled && interactionView != null) {
            return interactionView.dispatchTouchEvent(event);
        }
        return handled;
    }
}
