package com.pollfish.views;

import android.webkit.WebSettings;

/**
 * The web view a FullscreenVideoChromeClient serves: it runs the page's script hooks through
 * loadUrl. A WebView subclass implements it as it stands.
 */
public interface WebViewHost {
	void loadUrl(String url);

	WebSettings getSettings();
}
