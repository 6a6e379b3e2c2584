/*
 * Holds a process-wide debug flag that stays off until setDebug(true) is called.
 */
package com.nordenor.android.sdk;

/**
 * SDK-wide switches.
 */
public class Configuration {

	private static boolean debug = false;

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean debug) {
		Configuration.debug = debug;
	}
}
