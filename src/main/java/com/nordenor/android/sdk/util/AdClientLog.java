/*
 * Wraps android.util.Log so that debug lines are dropped unless Configuration.isDebug() is true,
 * while warnings and errors are always logged. Each message goes through String.valueOf, so a null
 * message is logged as the text "null".
 */
package com.nordenor.android.sdk.util;

import android.util.Log;

import com.nordenor.android.sdk.Configuration;

/**
 * SDK log: debug lines only when Configuration.isDebug(), warnings and errors always.
 */
public class AdClientLog {

	public static void d(String tag, String message) {
		d(tag, message, null);
	}

	public static void d(String tag, String message, Throwable t) {
		if (Configuration.isDebug()) {
			Log.d(tag, String.valueOf(message), t);
		}
	}

	public static void w(String tag, String message, Throwable t) {
		Log.w(tag, String.valueOf(message), t);
	}

	public static void e(String tag, String message, Throwable t) {
		Log.e(tag, String.valueOf(message), t);
	}
}
