package com.sollelin.android.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One store where a coupon can be redeemed, from coupon/{id}/geography: its position and its
 * distance in miles from the position sent with the request. Missing keys read as 0.
 */
public class StoreLocationData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Key names in the location JSON.
	 */
	final public class JSONKeys {

		public static final String LATITUDE = "latitude";
		public static final String LONGITUDE = "longitude";
		public static final String DISTANCE = "distance";

		private JSONKeys() {
		}
	}

	private double lat;
	private double lon;
	private double distance;

	public StoreLocationData(JSONObject locationJSON) {
		if (locationJSON != null) {
			lat = locationJSON.optDouble(JSONKeys.LATITUDE, 0);
			lon = locationJSON.optDouble(JSONKeys.LONGITUDE, 0);
			distance = locationJSON.optDouble(JSONKeys.DISTANCE, 0);
		}
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public double getDistance() {
		return distance;
	}
}
