/*
 * Moves a WebView's fullscreen video view into a separate activity. showCustomView keeps the
 * FrameLayout and its callback, then starts AdActivity in VIDEO mode; attachToActivity later puts
 * the kept view into that activity's host. The kept view and callback are the shared state, and a
 * non-null callback means a session is active until hideCustomView clears both. hideVideo detaches
 * the view and exits through the chrome client's onHideCustomView, which calls back into
 * hideCustomView, while pauseVideo reaches the player through reflection on a Chromium class.
 */
package com.garrotor.advert.internal.fullscreen;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.garrotor.advert.AdActivity;
import com.garrotor.advert.internal.FullscreenMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ContentFullscreenHandler implements FullscreenHandler {

    private final VideoWebChromeClient chromeClient;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public ContentFullscreenHandler(VideoWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Other view types are ignored and never stored, which the FrameLayout cast in pauseVideo
        // relies on.
        if (!(view instanceof FrameLayout)) {
            return; // Only FrameLayout custom views are handled
        }
        // A second request while one is active ends the current session instead of replacing it;
        // nothing is launched for the new view.
        if (customViewCallback != null) {
            chromeClient.onHideCustomView();
            return; // Only one custom view at a time
        }

        customView = view;
        customViewCallback = callback;

        VideoWebView videoWebView = chromeClient.getWebView();

        Intent intent = AdActivity.createIntent(videoWebView.getContext(), FullscreenMode.VIDEO, new FullscreenHost.FullscreenHostAdapter(chromeClient), false);
        videoWebView.getActivityContext().startActivity(intent);
    }

    @Override
    public void hideCustomView() {
        // Chromium's own callbacks are not notified
        if ((customViewCallback != null) && !(customViewCallback.getClass().getName().contains(".chromium."))) {
            customViewCallback.onCustomViewHidden();
        }

        customView = null;
        customViewCallback = null;
    }

    @Override
    public boolean attachToActivity(FullscreenHost fullscreenHost) {

        // True only for a kept view without a parent; a repeated call after attaching returns
        // false.
        if ((customView != null) && (customView.getParent() == null)) {
            // Recorded so VideoWebView.getServiceByName serves the window service from this
            // activity while fullscreen.
            chromeClient.getWebView().setFullscreenActivityContext(fullscreenHost.getActivity());
            fullscreenHost.attachView(customView);
            return true;
        }

        return false;
    }

    @Override
    public void hideVideo() {
        // Remove the video view
        if (customView != null) {
            ViewParent parent = customView.getParent();

            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(customView);
            }
        }

        // Leave fullscreen
        chromeClient.onHideCustomView();
    }

    @Override
    public void pauseVideo() {

        if (customView != null) {

            FrameLayout frameLayout = (FrameLayout) customView;
            final View currentView = frameLayout.getFocusedChild();
            try {
                // Reads the surface view's enclosing ContentVideoView through its outer-instance
                // field and calls its public pause; if the focused child is another view or null,
                // or the class is absent, the exception is swallowed and playback continues.
                Class<?> javaClass = Class.forName("com.android.org.chromium.content.browser.ContentVideoView$VideoSurfaceView");
                Field field = javaClass.getDeclaredField("this$0");
                field.setAccessible(true);

                Object sur = field.get(currentView);
                Class<?> supers = field.getType();
                Method pauseMethod = supers.getMethod("pause");
                pauseMethod.invoke(sur);

            } catch (Exception ignored) {}
        }
    }
}
