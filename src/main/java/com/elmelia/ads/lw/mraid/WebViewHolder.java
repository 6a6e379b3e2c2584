package com.elmelia.ads.lw.mraid;

/*
 * Holds a reference to an {@link MVDOWebView}.
 */
class WebViewHolder {

    private final MVDOWebView webView;

	WebViewHolder(MVDOWebView aWebView) {
        webView = aWebView;
    }

    public MVDOWebView getWebView() {
        return webView;
    }
}
