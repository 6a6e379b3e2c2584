package com.elmelia.ads.mediation;

import android.content.Context;
import android.util.Log;

/**
 * Logging for developers and enterprise.
 */
public final class ElmeliaLogger {
	
	public static final String TAG = "ChocSDK:";
	
    /**
     * Null means not yet decided, and logging is off until then. initFromResources only fills a
     * null value, so a value from enable() is never overwritten by the resource.
     */
    private static Boolean enabled;

    private ElmeliaLogger() {
        // Not used
    }
    
    static void initFromResources(Context context) {
		// Does nothing with a null context or once a value is set.
		if (enabled == null && context != null) {
			try {
				if (context.getResources() != null)
					enabled = context.getResources().getBoolean(R.bool.enable_elmelia_logs);
			} catch (Exception e) {
				// This log is itself gated by isEnabled, and enabled is still null here, so the
				// message is dropped.
				ElmeliaLogger.e(TAG, "Could not enable logger: " + e);
			}
		}
    	
    }
    
    /**
     * Can be used to enable logs from code. Once set, the value from the resources is no longer read.
     * @param b true to enable the logs
     */
	public static void enable(boolean b) {
		enabled = b;
	}

    /**
     * Logs using Logcat debug
     *
     * @param msg The message
     */
    @SuppressWarnings("WeakerAccess")
    public static void d(final String tag, final String msg) {
        if (isEnabled()) {
            // The tag gets the prefix, so "ElmeliaBanner" becomes "ChocSDK:ElmeliaBanner".
            Log.d(TAG + tag, msg);
        }
    }

    /**
     * Logs using Logcat debug
     *
     * @param msg The message
     * @param t The exception
     */
    public static void d(final String tag, final String msg, final Throwable t) {
        if (isEnabled()) {
            Log.d(TAG + tag, msg, t);
        }
    }

    /**
     * Logs using Logcat verbose
     *
     * @param msg The message
     */
    @SuppressWarnings("WeakerAccess")
    public static void v(final String tag, final String msg) {
        if (isEnabled()) {
            Log.v(TAG + tag, msg);
        }
    }

    /**
     * Logs using Logcat verbose
     *
     * @param msg The message
     * @param t The exception
     */
    public static void v(final String tag, final String msg, final Throwable t) {
        if (isEnabled()) {
            Log.v(TAG + tag, msg, t);
        }
    }

    /**
     * Logs using Logcat info
     *
     * @param msg The message
     */
    @SuppressWarnings("WeakerAccess")
    public static void i(final String tag, final String msg) {
        if (isEnabled()) {
            Log.i(TAG + tag, msg);
        }
    }

    /**
     * Logs using Logcat info
     *
     * @param msg The message
     * @param t The exception
     */
    @SuppressWarnings("WeakerAccess")
    public static void i(final String tag, final String msg, final Throwable t) {
        if (isEnabled()) {
            Log.i(TAG + tag, msg, t);
        }
    }

    /**
     * Logs using Logcat warning
     *
     * @param msg The message
     */
    @SuppressWarnings("WeakerAccess")
    public static void w(final String tag, final String msg) {
        if (isEnabled()) {
            Log.w(TAG + tag, msg);
        }
    }

    /**
     * Logs using Logcat warning
     *
     * @param msg The message
     * @param t The exception
     */
    @SuppressWarnings("WeakerAccess")
    public static void w(final String tag, final String msg, final Throwable t) {
        if (isEnabled()) {
            Log.w(TAG + tag, msg, t);
        }
    }

    /**
     * Logs using Logcat error
     *
     * @param msg The message
     */
    @SuppressWarnings("WeakerAccess")
    public static void e(final String tag, final String msg) {
        if (isEnabled()) {
            Log.e(TAG + tag, msg);
        }
    }

    /**
     * Logs using Logcat error
     *
     * @param msg The message
     * @param t The exception
     */
    @SuppressWarnings("WeakerAccess")
    public static void e(final String tag, final String msg, final Throwable t) {
        if (isEnabled()) {
            Log.e(TAG + tag, msg, t);
        }
    }

    /**
     * Logs the error using Logcat error, with the tag as given
     *
     * @param t The error
     */
    @SuppressWarnings("WeakerAccess")
    public static void info(final String tag, final Throwable t) {
        // Despite the name, this logs at error level with an empty message, and the tag is used
        // without the ChocSDK: prefix.
        if (isEnabled()) {
            Log.e(tag, "", t);
        }
    }

    /**
     * Check if logging is enabled.
     *
     * @return True if logging is enabled
     */
    private static boolean isEnabled() {
        // Null counts as disabled.
        return enabled != null && enabled;
    }
}
