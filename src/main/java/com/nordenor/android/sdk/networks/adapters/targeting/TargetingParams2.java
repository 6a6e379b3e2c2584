package com.nordenor.android.sdk.networks.adapters.targeting;

import android.location.Location;

import com.google.android.gms.ads.AdRequest;
import com.nordenor.android.sdk.type.TargetingParams;

/**
 * Puts the publisher's targeting data on an AdMob request.
 */
public class TargetingParams2 {

	/**
	 * The targeting location wins over the location watcher's; keywords and birthday are added
	 * when set.
	 */
	public static AdRequest.Builder appendTargetParamsToRequestBuilder(TargetingParams params, Location location, AdRequest.Builder builder) {
		if (params != null) {
			if (params.getLocation() != null) {
				location = params.getLocation();
			}
			if (params.getKeywords() != null) {
				for (String keyword : params.getKeywords()) {
					builder.addKeyword(keyword);
				}
			}
			if (params.getBirthdayDate() != null) {
				builder.setBirthday(params.getBirthdayDate());
			}
			builder.tagForChildDirectedTreatment(params.isForChildren());
		}
		if (location != null) {
			builder.setLocation(location);
		}
		return builder;
	}
}
