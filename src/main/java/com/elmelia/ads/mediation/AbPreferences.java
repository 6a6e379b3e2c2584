/*
 * Stores two values in the app's default SharedPreferences under fixed keys: a float total of
 * in-app purchases and a user id string. Setters write with apply(), and getters return a default
 * (0 or null) when the read throws, logging the error instead of propagating it.
 */
package com.elmelia.ads.mediation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class AbPreferences {
	public static void setTotalInAppPurchases(Context context, float arpu) {
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// apply() updates the in-memory preferences at once and writes to disk in the
			// background, so a getter called right after this sees the new value.
			prefs.edit().putFloat("com.elmelia.ads.lw.total-inapp-purchases", arpu).apply();
		} catch (Exception e) {
			ElmeliaLogger.e("SegmentsAB", "setTotalInAppPurchases() failed", e);
		}
	}

	public static float getTotalInAppPurchases(Context context) {
        float arpu = 0.0f;
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// A missing key yields 0; a value stored under this key with another type makes
			// getFloat throw, which the catch turns into 0.
			arpu = prefs.getFloat("com.elmelia.ads.lw.total-inapp-purchases", 0);
		} catch (Exception e) {
			ElmeliaLogger.e("SegmentsAB", "getTotalInAppPurchases() failed", e);
		}
		return arpu;
	}

	public static void setUserId(Context context, String id) {
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			prefs.edit().putString("com.elmelia.ads.lw.chocolate_userid", id).apply();
		} catch (Exception e) {
			ElmeliaLogger.e("SegmentsAB", "setUserId() failed", e);
		}
	}

	public static String getUserId(Context context) {
        String id = null;
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			id = prefs.getString("com.elmelia.ads.lw.chocolate_userid", null);
		} catch (Exception e) {
			ElmeliaLogger.e("SegmentsAB", "getTotalInAppPurchases() failed", e);
		}
		return id;
	}

}
