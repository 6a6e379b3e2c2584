package com.elmelia.ads.mediation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Reads the GDPR consent the app's consent tool stores in the default shared preferences, under
 * the IAB consent framework keys.
 */
class GdprConsentManager {

	private static final String SUBJECT_TO_GDPR = "IABConsent_SubjectToGDPR";
	private static final String CONSENT_STRING = "IABConsent_ConsentString";

	/**
	 * True when the consent tool has marked the user as subject to GDPR ("1").
	 */
	static boolean isGdprApplicable(Context context) {
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			return "1".equals(prefs.getString(SUBJECT_TO_GDPR, null));
		} catch (Exception e) {
			ElmeliaLogger.e("GdprConsentManager", "isGdprApplicable() failed", e);
			return false;
		}
	}

	/**
	 * URL parameters for the ad request: "&gdpr=0|1", plus "&gdpr_consent=..." when a consent
	 * string is stored.
	 */
	static String getConsentParams(Context context) {
		StringBuilder params = new StringBuilder("&gdpr=").append(isGdprApplicable(context) ? "1" : "0");
		try {
			String consent = PreferenceManager.getDefaultSharedPreferences(context).getString(CONSENT_STRING, null);
			if (!TextUtils.isEmpty(consent)) {
				params.append("&gdpr_consent=").append(consent);
			}
		} catch (Exception e) {
			ElmeliaLogger.e("GdprConsentManager", "getConsentParams() failed", e);
		}
		return params.toString();
	}
}
