/*
 * Stops HTML5 video that the platform's internal android.webkit player is playing for one given
 * web view, using reflection. The constructor resolves the proxy class, its mWebView field and
 * WebViewClassic.getWebView once; stopVideo reads the player's static current proxy and player,
 * checks that the proxy belongs to the given web view, then pauses, resets and releases the player
 * and clears the current proxy. Every reflective failure is swallowed, so on platforms without
 * these classes the calls do nothing.
 */
package com.garrotor.advert.internal.fullscreen;

import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Html5VideoStopper implements AdViewCleaner {

    private Class<?> proxyClass;
    private Field webViewField;
    private Method getWebViewMethod;

    /**
     * If any lookup fails the remaining fields stay null; isSameWebView then fails inside its
     * catch and returns false, so stopVideo stops nothing.
     */
    public Html5VideoStopper() {
        try {
            proxyClass = Class.forName("android.webkit.HTML5VideoViewProxy");
            webViewField = proxyClass.getDeclaredField("mWebView");
            webViewField.setAccessible(true);

            Class<?> webViewClass = Class.forName("android.webkit.WebViewClassic");
            getWebViewMethod = webViewClass.getDeclaredMethod("getWebView");
        }
        catch (Exception e) {
        }
    }

    @Override
    public void stopVideo(VideoWebView videoWebView) {
        try {
            Class<?> playerClass = Class.forName("android.webkit.HTML5VideoView");
            Class<?> innerPlayerClass = Class.forName("android.webkit.HTML5VideoViewProxy$VideoPlayer");

            Field currentProxyField = innerPlayerClass.getDeclaredField("mCurrentProxy");
            currentProxyField.setAccessible(true);
            // mCurrentProxy and mHTML5VideoView are static, so get and set take null as the
            // instance.
            Object currentProxy = currentProxyField.get(null);

            if (currentProxy != null) {

                if (isSameWebView(currentProxy, videoWebView)) {

                    Field playerField = innerPlayerClass.getDeclaredField("mHTML5VideoView");
                    playerField.setAccessible(true);
                    Object player = playerField.get(null);

                    if (player != null) {
                        // A missing method skips only that step; any other exception from invoke
                        // jumps to the outer catch and skips the rest.
                        try {
                            Method pauseMethod = playerClass.getDeclaredMethod("pauseAndDispatch", proxyClass);
                            pauseMethod.invoke(player, currentProxy);
                        } catch (NoSuchMethodException ignore) {
                        }

                        try {
                            Method resetMethod = playerClass.getDeclaredMethod("reset");
                            resetMethod.invoke(player);
                        } catch (NoSuchMethodException ignore) {
                        }

                        try {
                            Method releaseMethod = playerClass.getDeclaredMethod("release");
                            releaseMethod.invoke(player);
                        } catch (NoSuchMethodException ignore) {
                        }
                    }

                    // The static proxy is cleared even when no player was found.
                    currentProxyField.set(null, null);
                }
            }
        }
        catch (Exception e) {
        }
    }

    private boolean isSameWebView(Object proxy, WebView webView) {
        try {
            Object trackedObject = webViewField.get(proxy);
            if (trackedObject != null) {
                if (trackedObject.getClass().getName().equals("android.webkit.WebViewClassic")) {
                    trackedObject = getWebViewMethod.invoke(trackedObject);
                }

                // Matching is by hashCode of the tracked view and the given view.
                return trackedObject.hashCode() == webView.hashCode();
            }
        }
        catch (Exception ignored) {}
        return false;
    }
}
