package tv.melsadex.sdk.publisher;

import android.webkit.WebView;

/**
 * Page events that a publisher's WebViewClient forwards to an in-read ad placed in its WebView.
 */
public interface MelsadexWebViewClientListener {

    void onPageStarted(WebView view, String url);

    void onPageFinished(WebView view, String url);
}
