package com.priretra.useracqixure.webbridge;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.WebView;

/**
 * Looks for an ad in one WebView: it evaluates CHECK_SCRIPT through evaluateJavascript, and the
 * answer goes to a ScriptResultCallback. Until the ad is found the check runs every POLL_MS; the
 * callback shuts the bridge down after 150 failed attempts. Once found, the polling ends (dispose)
 * and each "true" schedules one more check after RECHECK_MS.
 */
final class WebViewBridge implements WebBridgeHandler
{
    private static final String TAG = "JavaScriptBridge";
    private static final long POLL_MS = 200;
    private static final long RECHECK_MS = 1000;

    /**
     * null while the page has no body yet, true when it holds a visible element that looks like an
     * ad (an iframe, an ins tag, or an element whose id or class starts with "ad"), false otherwise.
     */
    private static final String CHECK_SCRIPT = "(function(){"
            + "if(!document.body){return null;}"
            + "var n=document.querySelectorAll('iframe,ins,[id^=\"ad\"],[class^=\"ad\"],[class*=\" ad\"]');"
            + "for(var i=0;i<n.length;i++){var r=n[i].getBoundingClientRect();"
            + "if(r.width>0&&r.height>0){return true;}}"
            + "return false;})()";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebView webView;
    private int attemptCount;
    private boolean bridgeEstablished;
    private boolean adFound;
    private boolean shutDown;

    private final Runnable check = new Runnable()
    {
        @Override
        public void run()
        {
            if (shutDown || webView == null)
            {
                return;
            }
            webView.evaluateJavascript(CHECK_SCRIPT, new ScriptResultCallback(WebViewBridge.this));
            if (!adFound)
            {
                handler.postDelayed(this, POLL_MS);
            }
        }
    };

    WebViewBridge(@NonNull WebView webView)
    {
        this.webView = webView;
    }

    static int getAttemptCount(WebViewBridge bridge)
    {
        return bridge.attemptCount;
    }

    static void incrementAttemptCount(WebViewBridge bridge)
    {
        bridge.attemptCount++;
    }

    static boolean isBridgeEstablished(WebViewBridge bridge)
    {
        return bridge.bridgeEstablished;
    }

    static void markBridgeEstablished(WebViewBridge bridge)
    {
        bridge.bridgeEstablished = true;
    }

    static boolean isAdFound(WebViewBridge bridge)
    {
        return bridge.adFound;
    }

    static void markAdFound(WebViewBridge bridge)
    {
        bridge.adFound = true;
    }

    static void scheduleRecheck(WebViewBridge bridge)
    {
        if (!bridge.shutDown)
        {
            bridge.handler.postDelayed(bridge.check, RECHECK_MS);
        }
    }

    @Override
    public void start()
    {
        if (shutDown)
        {
            return;
        }
        BridgeLogger.log(Log.DEBUG, TAG, this, "Looking for ad");
        handler.removeCallbacks(check);
        handler.post(check);
    }

    @Override
    public void stop()
    {
        shutdown();
    }

    /**
     * Stops all checks for good and lets go of the WebView.
     */
    void shutdown()
    {
        shutDown = true;
        handler.removeCallbacks(check);
        webView = null;
    }

    /**
     * Ends the polling once the ad is found; later checks come only from scheduleRecheck.
     */
    void dispose()
    {
        handler.removeCallbacks(check);
    }
}
