/*
 * Logging facade that forwards to android.util.Log under one shared tag, gated by a single static
 * flag that every method reads on each call.
 */
package com.sollelin.android.utils;

/**
 * Wrapper around android.util.Log that tags every message "SolleLin". While LOGGING_ENABLED is
 * false it writes nothing, and each method returns 0 instead of the platform's result.
 */
public class Log {
	/**
	 * Shared by every method, so all output from this class carries the same tag.
	 */
	private static String TAG = "SolleLin";
	/**
	 * Starts false, and disableLogging is the only method here that changes it.
	 */
	private static boolean LOGGING_ENABLED = false;

	public static void disableLogging() {
		LOGGING_ENABLED = false;
	}

	/**
	 * Replaces a null message with "(null)" so that a null is still written as readable text.
	 */
	private static String nullToPlaceholder(String msg) {
		return (msg == null) ? "(null)" : msg;
	}

	public static int i(String message) {
		return (LOGGING_ENABLED) ? android.util.Log.i(TAG, nullToPlaceholder(message)) : 0;
	}

	/**
	 * The exception's class name becomes the message text, and the exception itself is
	 * dereferenced only while logging is enabled.
	 */
	public static int e(Throwable exception) {
		return (LOGGING_ENABLED) ? android.util.Log.e(TAG, exception.getClass().getName(), exception) : 0;
	}

	public static int e(String message) {
		return (LOGGING_ENABLED) ? android.util.Log.e(TAG, nullToPlaceholder(message)) : 0;
	}

	public static int e(String message, Throwable exception) {
		return (LOGGING_ENABLED) ? android.util.Log.e(TAG, nullToPlaceholder(message), exception) : 0;
	}

	public static int w(String message) {
		return (LOGGING_ENABLED) ? android.util.Log.w(TAG, nullToPlaceholder(message)) : 0;
	}

	public static int w(String message, Throwable exception) {
		return (LOGGING_ENABLED) ? android.util.Log.w(TAG, nullToPlaceholder(message), exception) : 0;
	}

	public static int v(String message) {
		return (LOGGING_ENABLED) ? android.util.Log.v(TAG, nullToPlaceholder(message)) : 0;
	}

	public static int v(String message, Throwable exception) {
		return (LOGGING_ENABLED) ? android.util.Log.v(TAG, nullToPlaceholder(message), exception) : 0;
	}

	public static int d(String message) {
		return (LOGGING_ENABLED) ? android.util.Log.d(TAG, nullToPlaceholder(message)) : 0;
	}

}
