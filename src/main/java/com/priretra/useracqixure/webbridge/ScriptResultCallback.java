/*
 * Handles each string returned by a JavaScript evaluation for a WebViewBridge and updates the
 * bridge's attempt count and flags through WebViewBridge's static helpers. A null result, "null"
 * or "false" counts as a miss, and misses go toward a limit of 150 before the bridge is shut down.
 * The first "false" marks the bridge connection as established. The first "true" marks the ad as
 * found and disposes the bridge.
 */
package com.priretra.useracqixure.webbridge;

import android.util.Log;
import android.webkit.ValueCallback;

final class ScriptResultCallback implements ValueCallback
{
    private WebViewBridge bridge;

    ScriptResultCallback(WebViewBridge bridge)
    {
        this.bridge = bridge;
    }

    public final void onReceiveValue(final Object value)
    {
        final String result = (String) value;
        if (result == null || result.equalsIgnoreCase("null")
        || result.equalsIgnoreCase("false"))
        {
            BridgeLogger.log(Log.DEBUG, "JavaScriptBridge", bridge, "Received value is:" + (result == null ? "null" : "(String)" + result));

            // The check runs before the increment, so shutdown happens once the count already
            // stands at 150, and the count still increments afterwards.
            if (WebViewBridge.getAttemptCount(bridge) >= 150)
            {
                BridgeLogger.log(Log.DEBUG, "JavaScriptBridge", bridge, "Giving up on finding ad");
                bridge.shutdown();
            }

            WebViewBridge.incrementAttemptCount(bridge);
            // Null and "null" only count as attempts; "false" also shows that the script answered.
            if(result != null && result.equalsIgnoreCase("false")
            && !WebViewBridge.isBridgeEstablished(bridge))
            {
                WebViewBridge.markBridgeEstablished(bridge);
                BridgeLogger.log(Log.DEBUG, "JavaScriptBridge", bridge, "Bridge connection established");
            }
        }
        else if (result.equalsIgnoreCase("true"))
        {
            if (!WebViewBridge.isAdFound(bridge))
            {
                WebViewBridge.markAdFound(bridge);

                BridgeLogger.log(Log.DEBUG, "JavaScriptBridge", bridge, "Javascript has found ad");

                bridge.dispose();
            }

            // A recheck is scheduled on every "true", not only on the first.
            WebViewBridge.scheduleRecheck(bridge);
        }
        else
        {
            BridgeLogger.log(Log.DEBUG, "JavaScriptBridge", bridge, "Received unusual value from Javascript:" + result);
        }
    }
}
