package com.garrotor.advert.internal;

import android.webkit.JavascriptInterface;

/**
 * The page script's way to report the inline slot: its position and requests for a new ad.
 */
public class PositionBridge {

    public interface SlotListener {
        void onSlotPosition(float x, float y);

        void onRefreshRequested();
    }

    private final SlotListener listener;

    public PositionBridge(SlotListener listener) {
        this.listener = listener;
    }

    // position of the slot in CSS pixels from the page's top left corner
    @JavascriptInterface
    public void setAdPosition(float x, float y) {
        listener.onSlotPosition(x, y);
    }

    @JavascriptInterface
    public void refreshAd() {
        listener.onRefreshRequested();
    }
}
