package com.garrotor.advert.collectors;

import org.json.JSONObject;

class BatteryInfo extends Payload {
	String status = "N/A";
	String level = "N/A";
	String powerSaveMode = "N/A";

	BatteryInfo(long timestamp) {
		super(timestamp);
	}

	@Override
	JSONObject toJson() throws Exception {
		JSONObject result = new JSONObject();
		result.put("status", status);
		result.put("level", level);
		result.put("powerSaveMode", powerSaveMode);
		return result;
	}
}
