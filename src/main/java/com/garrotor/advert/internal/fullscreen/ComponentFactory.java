package com.garrotor.advert.internal.fullscreen;

import android.content.Context;
import android.os.Build;

/**
 * Builds the parts of a video ad view.
 */
final class ComponentFactory {

    private ComponentFactory() {
    }

    static Context createContext(Context appContext) {
        return new AdHostContext(appContext);
    }

    static ViewabilityTracker createViewabilityTracker(Context context, VideoWebView webView) {
        return new ViewabilityTracker(webView);
    }

    /**
     * Chromium web views (API 19 on) hand over a content view; older ones an HTML5 video view,
     * and the other videos are paused before one goes fullscreen.
     */
    static FullscreenHandler createFullscreenHandler(VideoWebChromeClient chromeClient) {
        VideoPlaybackManager.getInstance().register(chromeClient);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new ContentFullscreenHandler(chromeClient);
        }
        return new PausingFullscreenHandler(chromeClient);
    }
}
