package com.garrotor.advert.collectors;

import org.json.JSONObject;

/**
 * A session: its start in seconds and how many seconds it lasted.
 */
class SessionInfo extends Payload {
	String elapsedSeconds = "N/A";

	SessionInfo(long startSeconds) {
		super(startSeconds);
	}

	@Override
	JSONObject toJson() throws Exception {
		JSONObject result = new JSONObject();
		result.put("start", timestamp);
		result.put("elapsed", elapsedSeconds);
		return result;
	}
}
