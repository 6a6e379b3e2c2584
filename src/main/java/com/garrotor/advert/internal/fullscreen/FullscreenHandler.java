/*
 * Strategy the chrome client delegates to for showing, attaching, hiding and pausing a fullscreen
 * custom video view.
 */
package com.garrotor.advert.internal.fullscreen;

import android.view.View;
import android.webkit.WebChromeClient;

public interface FullscreenHandler {

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void hideCustomView();

    boolean attachToActivity(FullscreenHost fullscreenHost);

    void hideVideo();

    void pauseVideo();
}
