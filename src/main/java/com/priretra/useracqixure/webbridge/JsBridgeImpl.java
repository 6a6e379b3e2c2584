package com.priretra.useracqixure.webbridge;

import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.WebView;

/**
 * The real bridge factory: each handler evaluates a JavaScript check in its WebView.
 */
final class JsBridgeImpl extends WebBridgeFactory
{
    JsBridgeImpl()
    {
        // WebView.evaluateJavascript exists from KitKat on; below that WebBridgeFactory falls back.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            throw new BridgeException("evaluateJavascript needs API " + Build.VERSION_CODES.KITKAT
                    + ", running on " + Build.VERSION.SDK_INT);
        }
    }

    @Override
    public WebBridgeHandler createHandler(@NonNull WebView webView)
    {
        return new WebViewBridge(webView);
    }
}
