package com.nordenor.android.sdk.type;

/**
 * Configuration keys of an ad view, with the query field each one is sent as.
 */
public enum ParamsType {
	AD_PLACEMENT_KEY("key"),
	ADTYPE("format"),
	AD_SERVER_URL("adServerUrl"),
	REFRESH_INTERVAL("refresh"),
	VIEW_BACKGROUND("background"),
	LATITUDE("lat"),
	LONGITUDE("lon");

	private final String urlField;

	ParamsType(String urlField) {
		this.urlField = urlField;
	}

	public String getUrlField() {
		return urlField;
	}
}
