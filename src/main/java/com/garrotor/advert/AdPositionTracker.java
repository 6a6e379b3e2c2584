package com.garrotor.advert;

import android.support.annotation.Nullable;

import com.garrotor.advert.internal.AdUtils;
import com.garrotor.advert.internal.PositionBridge;

/**
 * Keeps the inline ad container over its slot in the page. The page script reports the slot's
 * position (in CSS pixels) through the bridge; scrolling and size changes move the container to
 * match. With position tracking on, moves are animated.
 */
class AdPositionTracker implements InlineAdWebView.SizeChangeListener, VerveWebView.ScrollListener,
        InlineAdView.AdResizeCallback, PositionBridge.SlotListener {

    interface PositionListener {
        void onPositionChanged(int x, int y, boolean animate);
    }

    interface RefreshListener {
        void onRefresh();
    }

    @Nullable
    private InlineAdWebView webView;
    private final boolean trackPosition;
    private final boolean resizeEnabled;
    private PositionListener positionListener;
    private RefreshListener refreshListener;
    private int slotX;
    private int slotY;
    private int scrollY;
    private boolean adLoaded;

    AdPositionTracker(InlineAdWebView webView, boolean trackPosition, boolean resizeEnabled) {
        this.webView = webView;
        this.trackPosition = trackPosition;
        this.resizeEnabled = resizeEnabled;
    }

    void setPositionListener(PositionListener listener) {
        this.positionListener = listener;
    }

    void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * The page reported its slot, in CSS pixels from the page's top left corner.
     */
    @Override
    public synchronized void onSlotPosition(float x, float y) {
        if (webView == null) {
            return;
        }
        slotX = AdUtils.dpToPx(webView.getContext(), x);
        slotY = AdUtils.dpToPx(webView.getContext(), y);
        move(trackPosition);
    }

    /**
     * The page asks for a new ad in the slot.
     */
    @Override
    public void onRefreshRequested() {
        if (refreshListener != null && webView != null) {
            refreshListener.onRefresh();
        }
    }

    void onAdLoaded() {
        adLoaded = true;
        move(false);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        scrollY = y;
        move(false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        move(false);
    }

    /**
     * With resizing on, a new ad height is handed to the page so the slot can make room.
     */
    @Override
    public void onAdResized(int width, int height) {
        if (resizeEnabled && webView != null && webView.getContext() != null) {
            float density = webView.getContext().getResources().getDisplayMetrics().density;
            webView.loadUrl("javascript:setAdHeight(" + Math.round(height / density) + ")");
        }
    }

    private void move(boolean animate) {
        if (adLoaded && positionListener != null) {
            positionListener.onPositionChanged(slotX, slotY - scrollY, animate);
        }
    }

    synchronized void release() {
        webView = null;
        positionListener = null;
        refreshListener = null;
    }
}
