package com.nordenor.android.sdk.managers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.epomapps.android.consent.ConsentInformationManager;
import com.epomapps.android.consent.model.LocationStatus;

/**
 * Checks whether user data may be passed to the ad networks, from the user's consent.
 */
public class AdClientManagerHelper {

	/**
	 * Targeting is allowed with personalized consent, or with no answer yet outside the EEA.
	 */
	public static boolean isTargetingEnabled(Context context) {
		ConsentInformationManager manager = ConsentInformationManager.getInstance(context);
		switch (manager.getConsentStatus()) {
			case PERSONALIZED:
				return true;
			case UNKNOWN:
				return manager.getLocationStatus() == LocationStatus.NOT_IN_EEA;
			default:
				return false;
		}
	}

	/**
	 * Location may be sent when targeting is allowed and the app holds a location permission.
	 */
	public static boolean isLocationAvailable(Context context) {
		return isTargetingEnabled(context)
				&& (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
	}
}
