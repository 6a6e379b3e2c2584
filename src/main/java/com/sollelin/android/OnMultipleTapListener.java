package com.sollelin.android;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that counts taps in quick succession and calls onMultipleTap once the given
 * number is reached. A pause longer than MAX_TAP_INTERVAL_MS between two taps starts the count over.
 */
public abstract class OnMultipleTapListener extends GestureDetector.SimpleOnGestureListener {

	private static final long MAX_TAP_INTERVAL_MS = 500;

	private final int taps;
	private int tapCount;
	private long lastTapTime;

	public OnMultipleTapListener(int taps) {
		this.taps = taps;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		long time = e.getEventTime();
		if (tapCount == 0 || time - lastTapTime > MAX_TAP_INTERVAL_MS) {
			tapCount = 0;
		}
		lastTapTime = time;
		tapCount++;
		if (tapCount >= taps) {
			tapCount = 0;
			return onMultipleTap(e);
		}
		return true;
	}

	public abstract boolean onMultipleTap(MotionEvent e);
}
