/*
 * Writes error messages to the Android log under a tag prefixed with "eventsdk#". A static level
 * decides whether each message is emitted.
 */
package tv.melsadex.teadsevent.util;

import android.util.Log;

public class EventLogger {
    public enum LogLevel {
        verbose(1),
        debug(2),
        info(3),
        warning(4),
        error(5),
        none(6);

        private int value;

        LogLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    private static LogLevel level = LogLevel.error;

    private static String tagFor(String tag) {
        return tag != null ? "eventsdk#" + tag : "eventsdk#";
    }

    public static void error(String tag, String msg) {
        // The level is fixed at error here, so this check passes; only the none level, with value
        // 6, would suppress error output.
        if (level.getValue() <= LogLevel.error.getValue()) {
            Log.e(tagFor(tag), msg);
        }
    }
}
