package com.sollelin.get_yoobux.controller;

/**
 * AdsTimers calls these on the thread of the Handler that posted them.
 */
public interface OnTimer {
	
	/**
	 * Called after the timer's log entries are written.
	 */
	void timerFinished();
	
	// called when the provider request delay has elapsed
	void timerProviderRequestDelay();
}
