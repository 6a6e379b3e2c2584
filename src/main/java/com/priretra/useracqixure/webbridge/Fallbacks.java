package com.priretra.useracqixure.webbridge;

import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.WebView;

/**
 * What WebBridgeFactory.create returns when JsBridgeImpl can't be built.
 */
final class Fallbacks
{
    private Fallbacks()
    {
    }

    /**
     * Factory and handler at once: it never looks into the WebView, it only says so in the log.
     */
    static final class FallbackBridge extends WebBridgeFactory implements WebBridgeHandler
    {
        @Override
        public WebBridgeHandler createHandler(@NonNull WebView webView)
        {
            return this;
        }

        @Override
        public void start()
        {
            Log.d("JavaScriptBridge", "JavaScript bridge unavailable, not looking for an ad");
        }

        @Override
        public void stop()
        {
        }
    }
}
