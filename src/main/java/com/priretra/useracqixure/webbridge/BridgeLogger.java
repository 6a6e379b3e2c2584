package com.priretra.useracqixure.webbridge;

import android.util.Log;

/**
 * Writes bridge messages to logcat, each prefixed with the bridge it belongs to.
 */
final class BridgeLogger
{
    private BridgeLogger()
    {
    }

    static void log(int priority, String tag, WebViewBridge bridge, String message)
    {
        final String who = bridge == null ? "[no bridge] "
                : "[bridge " + Integer.toHexString(System.identityHashCode(bridge)) + "] ";
        Log.println(priority, tag, who + message);
    }
}
