/*
 * Holds the device settings of one collection as a Payload and turns them into a JSON object with
 * one key per field. A collector fills the fields, and toJson reads them afterwards.
 */
package com.garrotor.advert.collectors;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

class SettingsInfo extends Payload {
	/**
	 * Fields keep "N/A" until a collector sets them, so toJson writes every key.
	 */
	String timeZone = "N/A";
	String locationEnabled = "N/A";
	String language = "N/A";
	String systemFlag = "N/A";
	String permissionsGranted = "N/A";
	String accessLevel = "N/A";
	String country = "N/A";
	// each keyboard language once
	final Set<String> keyboardLanguages = new LinkedHashSet<>();

	SettingsInfo(long timestamp) {
		super(timestamp);
	}

	@Override
	JSONObject toJson() throws Exception {
		JSONObject result = new JSONObject();
		result.put("timeZone", timeZone);
		result.put("locationEnabled", locationEnabled);
		result.put("language", language);
		result.put("systemFlag", systemFlag);
		result.put("permissionsGranted", permissionsGranted);
		result.put("accessLevel", accessLevel);
		result.put("country", country);
		// The LinkedHashSet keeps insertion order, so the array lists languages in the order they
		// were first added; an empty set gives an empty array.
		result.put("keyboardLanguages", new JSONArray(keyboardLanguages));
		return result;
	}
}
