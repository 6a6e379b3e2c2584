/*
 * Keeps the current session in memory and stores its start time in SdkStore's session settings,
 * where 0 means no open session. startSession records the start, and endSession stamps the end
 * time and clears the stored value. loadSession reports the time elapsed since the stored start
 * and then clears it.
 */
package com.garrotor.advert.collectors;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.garrotor.advert.data.SdkStore;

/**
 * Tracker for user session.
 * This records how long sessions were in the past,
 * and is going to tell how long was the last session.
 */
class SessionTracker {

	/**
	 * Null until startSession runs, which is why endSession and getSessionInfo check for null.
	 */
	private SessionState session;


	void startSession(Context context, long startFrom) {
		// Replaces any earlier session; SessionState receives the caller's startFrom and the
		// current time.
		session = new SessionState(startFrom, System.currentTimeMillis());
		markStart(context);
	}

	void endSession(Context context) {
		if (session != null) {
			session.setEndTime(System.currentTimeMillis());
		}
		markEnd(context);
	}

	@Nullable
	SessionInfo getSessionInfo() {
		return session != null ? session.toSessionInfo() : null;
	}

	private void markStart(Context context) {
		saveSession(context, System.currentTimeMillis());
	}

	private void markEnd(Context context) {
		// Writing 0 is what loadSession reads as no stored session.
		saveSession(context, 0);
	}

	private void saveSession(@NonNull Context context, long timestamp) {
		SdkStore store = SdkAccessor.getSdkStore(context);
		if (store != null) {
			store.getSessionSettings(context)
					.edit(context)
					.putSessionStart(timestamp)
					.save();
		}
	}

	@Nullable
	@WorkerThread
	SessionInfo loadSession(@NonNull Context context) {
		long lastSession = 0;
		SdkStore store = SdkAccessor.getSdkStore(context);
		if (store != null) {
			lastSession = store.getSessionSettings(context).getSessionStartTimestamp();
		}
		SessionInfo info = null;
		if (lastSession > 0) {
			// Converts milliseconds to seconds; for example, a start 120,500 ms ago gives
			// elapsedSeconds "120" after integer truncation.
			info = new SessionInfo(lastSession / 1000);
			info.elapsedSeconds = String.valueOf((int) ((System.currentTimeMillis() - lastSession) / 1000));
		}
		// Clears the stored start, so a second call returns null until markStart runs again.
		markEnd(context);
		return info;
	}

}
