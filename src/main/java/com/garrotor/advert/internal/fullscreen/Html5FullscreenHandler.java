/*
 * Runs the same show, attach and hide cycle as the content-based handler, for the android.webkit
 * HTML5VideoFullScreen video view. Here hideCustomView also empties the kept view's parent and
 * releases its focused child through ViewCleanup before notifying the callback, so hideVideo only
 * has to exit through the chrome client's onHideCustomView. pauseVideo looks up pause on the
 * superclass of the surface view's enclosing class.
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

public class Html5FullscreenHandler implements FullscreenHandler {

    private final VideoWebChromeClient chromeClient;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public Html5FullscreenHandler(VideoWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (!(view instanceof FrameLayout)) {
            return; // Only FrameLayout custom views are handled
        }
        // Busy case: onHideCustomView ends the active session and this request is dropped.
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
        if (customView != null) {
            // Clean up previously inserted views
            FrameLayout frameLayout = (FrameLayout) customView;
            // Captured before the parent is emptied so it can still be released afterwards.
            View rootView = frameLayout.getFocusedChild();
            ViewParent parent = customView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeAllViews();
            }

            if (rootView != null) {
                ViewCleanup.release(rootView);
            }
        }

        // Chromium's own callbacks are not notified
        if ((customViewCallback != null) && !(customViewCallback.getClass().getName().contains(".chromium."))) {
            customViewCallback.onCustomViewHidden();
        }

        // With both fields null, the next showCustomView is accepted.
        customView = null;
        customViewCallback = null;
    }

    @Override
    public boolean attachToActivity(FullscreenHost fullscreenHost) {

        // Attaches only a kept view that has no parent yet; otherwise returns false.
        if ((customView != null) && (customView.getParent() == null)) {
            chromeClient.getWebView().setFullscreenActivityContext(fullscreenHost.getActivity());
            fullscreenHost.attachView(customView);
            return true;
        }

        return false;
    }

    @Override
    public void hideVideo() {
        // Leave fullscreen
        chromeClient.onHideCustomView();
    }

    @Override
    public void pauseVideo() {

        if (customView != null) {

            FrameLayout frameLayout = (FrameLayout) customView;
            final View currentView = frameLayout.getFocusedChild();
            try {
                // Reflection on a platform-internal class; any failure, including a focused child
                // that is not this surface type, is swallowed and leaves playback unchanged.
                Class<?> javaClass = Class.forName("android.webkit.HTML5VideoFullScreen$VideoSurfaceView");
                Field field = javaClass.getDeclaredField("this$0");
                field.setAccessible(true);

                Object sur = field.get(currentView);
                // Unlike the content-based handler, pause is looked up on the superclass of the
                // enclosing class; getMethod finds public methods, inherited ones included.
                Class<?> supers = field.getType().getSuperclass();
                Method pauseMethod = supers.getMethod("pause");
                pauseMethod.invoke(sur);

            } catch (Exception ignored) {}
        }
    }
}
