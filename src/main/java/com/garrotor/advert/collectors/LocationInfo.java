package com.garrotor.advert.collectors;

import org.json.JSONObject;

/**
 * A reported location fix; fields the policy does not allow stay "N/A".
 */
class LocationInfo extends Payload {
	String latitude = "N/A";
	String longitude = "N/A";
	String altitude = "N/A";
	String horizontalAccuracy = "N/A";
	String verticalAccuracy = "N/A";
	String speed = "N/A";
	String course = "N/A";
	String permission = "N/A";
	String source = "N/A";
	String address = "N/A";

	LocationInfo(long timestamp) {
		super(timestamp);
	}

	@Override
	JSONObject toJson() throws Exception {
		JSONObject result = new JSONObject();
		result.put("latitude", latitude);
		result.put("longitude", longitude);
		result.put("altitude", altitude);
		result.put("horizontalAccuracy", horizontalAccuracy);
		result.put("verticalAccuracy", verticalAccuracy);
		result.put("speed", speed);
		result.put("course", course);
		result.put("permission", permission);
		result.put("source", source);
		result.put("address", address);
		return result;
	}
}
