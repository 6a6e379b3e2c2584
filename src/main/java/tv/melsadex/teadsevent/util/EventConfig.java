/*
 * Holds shared timing settings, all in milliseconds; cacheDuration is three days, 259,200,000 ms.
 */
package tv.melsadex.teadsevent.util;

public class EventConfig {
    public static long cacheDuration = 3 * 24 * 3600 * 1000;
    public static long delay30s = 30 * 1000;
    public static long delay2m = 2 * 60 * 1000;
    public static long delay5m = 5 * 60 * 1000;
    public static long delay10m = 10 * 60 * 1000;
    public static long delay30m = 30 * 60 * 1000;

    private static final Integer defaultTimeout = 15 * 1000;
    /**
     * EventTracker reads this value only when it first creates its client, so later changes do not
     * reach that client.
     */
    public static Integer timeout = defaultTimeout;
    public static final Integer maxRetries = 5;
}
