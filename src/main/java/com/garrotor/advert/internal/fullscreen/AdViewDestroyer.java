/*
 * Tears down a fullscreen ad web view: unless it is already destroyed, it drops focus, stops
 * loading, detaches from any parent ViewGroup and then destroys it.
 */
package com.garrotor.advert.internal.fullscreen;

import android.view.ViewGroup;
import android.view.ViewParent;

public class AdViewDestroyer implements AdViewCleaner {

    @Override
    public void detachAndDestroy(VideoWebView fullscreenAdView) {
        if (fullscreenAdView.isDestroyed()) {
            return;
        }
        fullscreenAdView.clearFocus();
        fullscreenAdView.stopLoading();
        ViewParent parent = fullscreenAdView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(fullscreenAdView);
        }
        fullscreenAdView.destroy();
    }

}
