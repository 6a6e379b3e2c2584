/*
 * Thin wrapper over android.util.Log: each method prefixes the tag with "Melsadex-", so every SDK
 * line shares one tag root that logcat can filter on.
 */
package tv.melsadex.logger;

import android.util.Log;

/**
 * Logcat output of the SDK, with one tag prefix.
 */
public class ConsoleLog {

    private static final String PREFIX = "Melsadex-";

    /**
     * String.valueOf makes a null message log as the text "null" rather than passing null on to
     * Log.
     */
    public static void v(String tag, String message) {
        Log.v(PREFIX + tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(PREFIX + tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(PREFIX + tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(PREFIX + tag, String.valueOf(message));
    }

    public static void w(String tag, String message, Throwable t) {
        Log.w(PREFIX + tag, String.valueOf(message), t);
    }

    public static void e(String tag, String message) {
        Log.e(PREFIX + tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(message), t);
    }
}
