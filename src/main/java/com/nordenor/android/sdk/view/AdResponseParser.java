/*
 * Builds an AdNetworkInfo from a JSON ad server response. parse is the only way to create a
 * parser, and getAdNetworkInfo returns the network name, id and parameter object it read.
 */
package com.nordenor.android.sdk.view;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the network part of an ad server response:
 * {"AD_NETWORK": name, "NETWORK_ID": id, "PARAMETERS": {...}}.
 */
public class AdResponseParser {

	private final AdNetworkInfo adNetworkInfo;

	private AdResponseParser(AdNetworkInfo adNetworkInfo) {
		this.adNetworkInfo = adNetworkInfo;
	}

	/**
	 * getString and getJSONObject throw JSONException when AD_NETWORK or PARAMETERS is missing or
	 * of the wrong type. A missing NETWORK_ID only falls back to -1. PARAMETERS is kept as the
	 * nested object itself, not a copy.
	 */
	public static AdResponseParser parse(JSONObject response) throws JSONException {
		return new AdResponseParser(new AdNetworkInfo(response.getString("AD_NETWORK"),
				response.optInt("NETWORK_ID", -1), response.getJSONObject("PARAMETERS")));
	}

	public AdNetworkInfo getAdNetworkInfo() {
		return adNetworkInfo;
	}

	public static class AdNetworkInfo {
		private final String networkName;
		private final int networkId;
		private final JSONObject parameters;

		AdNetworkInfo(String networkName, int networkId, JSONObject parameters) {
			this.networkName = networkName;
			this.networkId = networkId;
			this.parameters = parameters;
		}

		public String getNetworkName() {
			return networkName;
		}

		public int getNetworkId() {
			return networkId;
		}

		public JSONObject getParameters() {
			return parameters;
		}
	}
}
