package com.garrotor.advert.collectors;

import org.json.JSONObject;

class DeviceInfo2 extends Payload {
	String sdCard = "N/A";
	String internalFree = "N/A";
	String externalFree = "N/A";
	String osVersion = "N/A";
	String model = "N/A";
	String gmsVersion = "N/A";
	String carrier = "N/A";

	DeviceInfo2(long timestamp) {
		super(timestamp);
	}

	@Override
	JSONObject toJson() throws Exception {
		JSONObject result = new JSONObject();
		result.put("sdCard", sdCard);
		result.put("internalFree", internalFree);
		result.put("externalFree", externalFree);
		result.put("osVersion", osVersion);
		result.put("model", model);
		result.put("gmsVersion", gmsVersion);
		result.put("carrier", carrier);
		return result;
	}
}
