package com.garrotor.advert.internal.fullscreen;

import android.webkit.WebViewClient;

/**
 * Base of the web view clients a VideoWebView accepts; setWebViewClient refuses any other (except
 * the viewability SDK's own). Subclasses handle the page's loads and links.
 */
public class VideoWebViewClient extends WebViewClient {
}
