package com.garrotor.advert.internal.fullscreen;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;

/**
 * The context a video ad view runs in: system services come from the view first (audio from the
 * application, the window from the fullscreen screen), else from the application context.
 */
class AdHostContext extends ContextWrapper {

    private WeakReference<VideoWebView> webView = new WeakReference<>(null);

    AdHostContext(Context base) {
        super(base);
    }

    void attachWebView(VideoWebView view) {
        webView = new WeakReference<>(view);
    }

    @Override
    public Object getSystemService(String name) {
        VideoWebView view = webView.get();
        if (view != null && !view.isDestroyed()) {
            Object service = view.getServiceByName(name);
            if (service != null) {
                return service;
            }
        }
        return super.getSystemService(name);
    }
}
