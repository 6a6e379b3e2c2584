package com.garrotor.advert.internal.fullscreen;

import android.support.annotation.Nullable;

/**
 * Follows whether the screen holding a video ad view is on top: the view is paused while its
 * screen is covered or leaves, and resumed on the next dispatch once it is on top again. A
 * configuration change (changes != 0) pauses nothing.
 */
class ViewabilityTracker {

    @Nullable
    private VideoWebView webView;
    private boolean resumePending;

    ViewabilityTracker(VideoWebView webView) {
        this.webView = webView;
    }

    void dispatchLifecycle(boolean topMost, boolean activityFinishing, int changes) {
        if (webView == null || webView.isDestroyed()) {
            return;
        }
        if (topMost) {
            resumePending = true;
        } else if (changes == 0 || activityFinishing) {
            resumePending = false;
            webView.pauseIfNeeded();
        }
    }

    void dispatchPendingEvents() {
        if (resumePending && webView != null && !webView.isDestroyed()) {
            resumePending = false;
            webView.resumeIfPaused();
        }
    }

    void release() {
        webView = null;
    }
}
