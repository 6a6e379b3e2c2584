package com.garrotor.advert.internal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrotor.advert.internal.fullscreen.VideoWebChromeClient;
import com.garrotor.advert.internal.fullscreen.VideoWebView;
import com.garrotor.advert.internal.fullscreen.VideoWebViewClient;

/**
 * The web view an ad creative runs in, with its MRAID bridge attached.
 */
public class MraidWebView extends VideoWebView {

    private WebViewClient verveWebViewClient;

    public MraidWebView(Activity activity) {
        super(activity);
    }

    /**
     * Exposes the bridge to the page and routes page loads and link clicks through it.
     */
    public void attachBridge(MraidBridge bridge) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(bridge, MraidBridge.JS_NAME);
        setWebViewClient(new MraidWebViewClient(bridge));
        setWebChromeClient(new VideoWebChromeClient(this));
    }

    @Override
    protected void onClientAttached(WebViewClient client) {
        verveWebViewClient = client;
    }

    public WebViewClient getVerveWebViewClient() {
        return verveWebViewClient;
    }

    /**
     * Passes finished pages to the bridge and opens clicked links through it.
     */
    static class MraidWebViewClient extends VideoWebViewClient implements DownloadProgress {
        private final MraidBridge bridge;
        private boolean loaded = false;

        MraidWebViewClient(MraidBridge bridge) {
            this.bridge = bridge;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loaded = true;
            bridge.onPageFinished();
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // the creative's own first load stays in the view; later navigations are clicks
            return loaded && handleUrl(view, url);
        }

        @Override
        public boolean handleUrl(WebView view, String url) {
            return url != null && bridge.open(url, true);
        }
    }
}
