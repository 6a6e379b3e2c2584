package com.elmelia.ads.mediation;

import android.content.Context;

import org.json.JSONObject;

/**
 * Public entry point of the SDK: keeps the application context and reads the user data the SDK
 * stores for targeting.
 */
public class Chocolate {

	private static Context appContext;

	private Chocolate() {
	}

	/**
	 * Keeps the application context for the SDK's background work and reads the log setting from
	 * the resources. Every ad class calls this on creation; later calls change nothing.
	 */
	public static void initialize(Context context) {
		if (appContext == null && context != null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			ElmeliaLogger.initFromResources(appContext);
		}
	}

	static Context getAppContext() {
		return appContext;
	}

	public static JSONObject getAllCustomSegmentProperties(Context context) {
		return ChocolateInternal.getAllCustomSegmentProperties(context);
	}

	public static float getTotalInAppPurchases(Context context) {
		return AbPreferences.getTotalInAppPurchases(context);
	}

	public static String getUserId(Context context) {
		return AbPreferences.getUserId(context);
	}

	public static boolean isSubjectToGDPR(Context context) {
		return GdprConsentManager.isGdprApplicable(context);
	}
}
