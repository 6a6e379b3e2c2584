/*
 * Turns the location part of a configuration JSON string into fields and exposes them through
 * getters. parse first marks the object loaded and lets KeepAwakeConfig parse its own part. It
 * then reads intervals, durations, limits, source names and the prompt and coarse-location toggles
 * through ConfigParser and related helpers, capping every duration at 15000. Subclasses supply the
 * default for the foreground interval through getDefaultInterval, which parse calls. equals and
 * hashCode cover all fifteen fields declared here, plus the superclass state.
 */
package com.garrotor.advert.config;

import android.text.TextUtils;

import com.garrotor.advert.internal.AdUtils;
import com.garrotor.advert.permissions.PermissionChecker;
import com.garrotor.advert.location.ParseUtils;
import com.garrotor.advert.location.ToggleParser;

/**
 * Common location properties parsed from the configuration response.
 */
public abstract class LocationConfig2 extends KeepAwakeConfig {

    /**
     * Interval values are stored as parsed, with no clamping, unlike the duration fields below.
     */
    private long foregroundInterval;
    private long backgroundInterval;
    private long foregroundLowBatteryInterval;
    private long backgroundLowBatteryInterval;
    private long duration;
    private long foregroundDuration;
    private long backgroundDuration;
    private int accuracyLimit;
    private int foregroundSource;
    private int backgroundSource;
    private int dwellThreshold;
    private int fibonacciLimit;
    private int permissionPrompt;
    private int coarseLocation;
    private boolean permissionGranted;

    LocationConfig2(String responseJson) {
        super(responseJson);
    }

    @Override
    void parse(String json) {
        // Set before any parsing, so the flag is already true if a later step throws.
        loaded = true;

        super.parse(json);

        // Intervals
        foregroundInterval = ConfigParser.getLongProperty(json, "foreground", getDefaultInterval());
        // The background fallback is 7 * 60 * 1000 = 420000 ms (seven minutes); the foreground
        // fallback comes from the subclass's getDefaultInterval, so it differs by subclass.
        backgroundInterval = ConfigParser.getLongProperty(json, "background", 7 * 60 * 1000L);
        // Both low-battery fallbacks are 30 * 60 * 1000 = 1800000 ms, thirty minutes.
        foregroundLowBatteryInterval = ConfigParser.getLongProperty(json, "foreground_low_batt", 30 * 60 * 1000L);
        backgroundLowBatteryInterval = ConfigParser.getLongProperty(json, "background_low_batt", 30 * 60 * 1000L);

        // Duration, capped at 15000 ms
        duration = ConfigParser.getDurationProperty(json, "duration", 5000L, 1000L);
        // The duration is clamped only from above: a parsed 20000 becomes 15000, while smaller or
        // negative values pass through unchanged.
        if (duration > 15000L) {
            duration = 15000L;
        }

        // Dwell parameters
        foregroundDuration = -1;
        // A first numeric read decides whether the key is used at all; only a result above -1
        // triggers the duration read, so a result of -1 or less is kept as it is.
        foregroundDuration = ConfigParser.getNumericProperty(json, "foreground_duration", foregroundDuration);
        if (foregroundDuration > -1) {
            // The duration read also falls back to -1, and the same cap applies, e.g. 30000
            // becomes 15000.
            foregroundDuration = ConfigParser.getDurationProperty(json, "foreground_duration", -1L, 1000L);
            if (foregroundDuration > 15000L) {
                foregroundDuration = 15000L;
            }
        }
        backgroundDuration = -1;
        // Same two-step read and cap as the foreground duration, applied to background_duration.
        backgroundDuration = ConfigParser.getNumericProperty(json, "background_duration", backgroundDuration);
        if (backgroundDuration > -1) {
            backgroundDuration = ConfigParser.getDurationProperty(json, "background_duration", -1L, 1000L);
            if (backgroundDuration > 15000L) {
                backgroundDuration = 15000L;
            }
        }

        // Accuracy limit
        accuracyLimit = ConfigParser.parseInt(ConfigParser.findPropertyValue(json, "accuracy_limit", false, true), -1);

        // Location sources
        foregroundSource = parseSource(ConfigParser.findPropertyValue(json, "foreground_source", false, true), 1);
        backgroundSource = parseSource(ConfigParser.findPropertyValue(json, "background_source", false, true), 1);

        // Dwell threshold and fibonacci limit
        dwellThreshold = ConfigParser.parseInt(ConfigParser.findPropertyValue(json, "dwell_threshold", false, true), 50);
        // As with accuracy_limit and dwell_threshold, the fallback (10 here, -1 and 50 above) goes
        // straight to parseInt, and no range check follows.
        fibonacciLimit = ConfigParser.parseInt(ConfigParser.findPropertyValue(json, "fibonacci_limit", false, true), 10);

        // Permissions
        permissionPrompt = ToggleParser.parseToggle(ConfigParser.findPropertyValue(json, "permission_prompt", true, true));
        // Falls back to 0 through parseIntOr and is exposed raw by getCoarseLocation.
        coarseLocation = ParseUtils.parseIntOr(ConfigParser.findPropertyValue(json, "coarse_location", true, true), 0);
        // Only parse sets this field, so it holds the permission state at the moment of parsing;
        // later grants or revocations are not seen until parse runs again.
        permissionGranted = PermissionChecker.isGranted(AdUtils.getAppContext());
    }

    /**
     * Maps a source name without regard to case: "gps" -> 1, "network" -> 0, "passive" -> 2. Null,
     * empty or any other text returns defaultSource. Used for both foreground and background.
     */
    private int parseSource(String locationSource, int defaultSource) {
        int source = defaultSource;

        if (!TextUtils.isEmpty(locationSource)) {
            // Because each comparison ignores case, "GPS" and "Gps" both give 1.
            if ("gps".equalsIgnoreCase(locationSource)) {
                source = 1;
            } else if ("network".equalsIgnoreCase(locationSource)) {
                source = 0;
            } else if ("passive".equalsIgnoreCase(locationSource)) {
                source = 2;
            }
        }
        return source;
    }

    public long getForegroundInterval() {
        return foregroundInterval;
    }

    public long getBackgroundInterval() {
        return backgroundInterval;
    }

    public long getForegroundLowBatteryInterval() {
        return foregroundLowBatteryInterval;
    }

    public long getBackgroundLowBatteryInterval() {
        return backgroundLowBatteryInterval;
    }

    public long getDuration() {
        return duration;
    }

    public long getForegroundDuration() {
        return foregroundDuration;
    }

    public long getBackgroundDuration() {
        return backgroundDuration;
    }

    public int getAccuracyLimit() {
        return accuracyLimit;
    }

    public int getForegroundSource() {
        return foregroundSource;
    }

    public int getBackgroundSource() {
        return backgroundSource;
    }

    public int getDwellThreshold() {
        return dwellThreshold;
    }

    public int getFibonacciLimit() {
        return fibonacciLimit;
    }

    public boolean isPromptRequired() {
        // Only 0 makes this true; with 1 isPromptDisabled is true instead, and any other toggle
        // value leaves both false.
        return permissionPrompt == 0;
    }

    public boolean isPromptDisabled() {
        return permissionPrompt == 1;
    }

    /**
     * @return the coarse location toggle status
     */
    public int getCoarseLocation() {
        return coarseLocation;
    }

    /**
     * Does this app have the location permission granted?
     */
    public boolean isPermissionGranted() {
        return permissionGranted;
    }

    /**
     * parse calls this for the fallback of the foreground key, and the int result is widened to
     * long there.
     */
    abstract int getDefaultInterval();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so instances of two different subclasses never compare equal,
        // even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        LocationConfig2 that = (LocationConfig2) o;

        if (foregroundInterval != that.foregroundInterval) return false;
        if (backgroundInterval != that.backgroundInterval) return false;
        if (foregroundLowBatteryInterval != that.foregroundLowBatteryInterval) return false;
        if (backgroundLowBatteryInterval != that.backgroundLowBatteryInterval) return false;
        if (duration != that.duration) return false;
        if (foregroundDuration != that.foregroundDuration) return false;
        if (backgroundDuration != that.backgroundDuration) return false;
        if (accuracyLimit != that.accuracyLimit) return false;
        if (foregroundSource != that.foregroundSource) return false;
        if (backgroundSource != that.backgroundSource) return false;
        if (dwellThreshold != that.dwellThreshold) return false;
        if (fibonacciLimit != that.fibonacciLimit) return false;
        if (coarseLocation != that.coarseLocation) return false;
        if (permissionGranted != that.permissionGranted) return false;
        return permissionPrompt == that.permissionPrompt;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each long is folded into an int by XOR-ing its upper and lower 32 bits; e.g. 420000 has
        // zero upper bits and contributes 420000 unchanged, while -1 folds to 0 because both
        // halves are all ones.
        result = 31 * result + (int) (foregroundInterval ^ (foregroundInterval >>> 32));
        result = 31 * result + (int) (backgroundInterval ^ (backgroundInterval >>> 32));
        result = 31 * result + (int) (foregroundLowBatteryInterval ^ (foregroundLowBatteryInterval >>> 32));
        result = 31 * result + (int) (backgroundLowBatteryInterval ^ (backgroundLowBatteryInterval >>> 32));
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        result = 31 * result + (int) (foregroundDuration ^ (foregroundDuration >>> 32));
        result = 31 * result + (int) (backgroundDuration ^ (backgroundDuration >>> 32));
        result = 31 * result + accuracyLimit;
        result = 31 * result + foregroundSource;
        result = 31 * result + backgroundSource;
        result = 31 * result + dwellThreshold;
        result = 31 * result + fibonacciLimit;
        result = 31 * result + coarseLocation;
        // Booleans contribute 1 or 0 and the toggle its raw value, over the same fields equals
        // compares, so equal objects hash equally.
        result = 31 * result + (permissionGranted ? 1 : 0);
        result = 31 * result + permissionPrompt;
        return result;
    }
}
