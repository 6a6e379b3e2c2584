/*
 * Payload that carries the two application-detail strings, both "N/A" by default, and serialises
 * them under "capabilities" and "mode".
 */
package com.garrotor.advert.collectors;

import org.json.JSONObject;

class ApplicationDetailsInfo extends Payload {

	String capabilities = "N/A";
	String mode = "N/A";

	ApplicationDetailsInfo(long timestamp) {
		super(timestamp);
	}

	@Override
	JSONObject toJson() throws Exception {
		JSONObject result = new JSONObject();
		result.put("capabilities", capabilities);
		result.put("mode", mode);
		return result;
	}

}
