/*
 * Variant of the HTML5 handler that pauses every video known to VideoPlaybackManager before
 * handing a new custom view to the normal show flow.
 */
package com.garrotor.advert.internal.fullscreen;

import android.view.View;
import android.webkit.WebChromeClient;

public class PausingFullscreenHandler extends Html5FullscreenHandler {

    public PausingFullscreenHandler(VideoWebChromeClient chromeClient) {
        super(chromeClient);
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Pause other playing videos before showing this one
        VideoPlaybackManager.getInstance().pauseAll();
        super.showCustomView(view, callback);
    }
}
