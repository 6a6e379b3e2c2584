package com.garrotor.advert.collectors;

/**
 * An open session: when it started and when it was last seen.
 */
class SessionState {
	private final long startTime;
	private long endTime;

	SessionState(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	SessionInfo toSessionInfo() {
		SessionInfo info = new SessionInfo(startTime / 1000);
		info.elapsedSeconds = String.valueOf(Math.max(0, (endTime - startTime) / 1000));
		return info;
	}
}
