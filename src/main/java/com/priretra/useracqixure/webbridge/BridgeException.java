package com.priretra.useracqixure.webbridge;

import android.util.Log;

/**
 * Thrown when the JavaScript bridge can't be built; report logs any such failure.
 */
final class BridgeException extends RuntimeException
{
    private static final String TAG = "JavaScriptBridge";

    BridgeException(String message)
    {
        super(message);
    }

    static void report(Exception e)
    {
        Log.e(TAG, "Could not create the JavaScript bridge, using the fallback", e);
    }
}
