package tv.melsadex.adserver.parser.xml.util;

import java.util.Locale;

/**
 * VAST time values: "HH:MM:SS" or "HH:MM:SS.mmm".
 */
public class DurationUtils {

    /** @return milliseconds, 0 for a missing or malformed value. */
    public static long parseDuration(String duration) {
        if (duration == null) {
            return 0;
        }
        String[] parts = duration.trim().split(":");
        if (parts.length != 3) {
            return 0;
        }
        try {
            long hours = Long.parseLong(parts[0]);
            long minutes = Long.parseLong(parts[1]);
            double seconds = Double.parseDouble(parts[2]);
            return hours * 3600000L + minutes * 60000L + Math.round(seconds * 1000d);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @param skipOffset the Linear skipoffset, a time or a percentage of the duration.
     * @return milliseconds after which the ad may be skipped, 0 when it has no skip offset.
     */
    public static long computeSkipOffset(Long durationMs, String skipOffset) {
        if (skipOffset == null || skipOffset.trim().isEmpty()) {
            return 0;
        }
        String value = skipOffset.trim();
        if (value.endsWith("%")) {
            try {
                double percent = Double.parseDouble(value.substring(0, value.length() - 1));
                return durationMs == null ? 0 : Math.round(durationMs * percent / 100d);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return parseDuration(value);
    }

    /** @return the playhead as "HH:MM:SS.mmm". */
    public static String formatPlayhead(long playheadMs) {
        long hours = playheadMs / 3600000L;
        long minutes = (playheadMs / 60000L) % 60;
        long seconds = (playheadMs / 1000L) % 60;
        long millis = playheadMs % 1000;
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", hours, minutes, seconds, millis);
    }
}
