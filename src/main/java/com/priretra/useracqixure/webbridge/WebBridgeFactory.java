/*
 * Creates the bridge factory: normally a JsBridgeImpl; if constructing it throws, the exception is
 * reported and a FallbackBridge is returned instead. Implementations build a WebBridgeHandler for
 * a WebView on the UI thread.
 */
package com.priretra.useracqixure.webbridge;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.webkit.WebView;

public abstract class WebBridgeFactory
{
    @UiThread
    public abstract WebBridgeHandler createHandler(@NonNull WebView webView);

    public static WebBridgeFactory create()
    {
        final WebBridgeFactory factory;

        try {
            factory = new JsBridgeImpl();
        } catch (Exception e) {
            // fall back when the JavaScript bridge can't be created
            BridgeException.report(e);
            return new Fallbacks.FallbackBridge();
        }

        return factory;
    }
}
