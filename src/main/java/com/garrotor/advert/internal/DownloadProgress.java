package com.garrotor.advert.internal;

import android.webkit.WebView;

/**
 * A web view client that can take over a URL the creative opens.
 */
public interface DownloadProgress {
    boolean handleUrl(WebView view, String url);
}
