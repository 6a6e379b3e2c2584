/*
 * Subclass of WebViewHolder that adds nothing; it only forwards the web view upward.
 */
package com.elmelia.ads.lw.mraid;

class DerivedWebViewHolder extends WebViewHolder {

    DerivedWebViewHolder(MVDOWebView mraidWebView) {
        super(mraidWebView);
    }

}
