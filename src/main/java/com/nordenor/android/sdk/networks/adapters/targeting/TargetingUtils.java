package com.nordenor.android.sdk.networks.adapters.targeting;

import com.inlocomedia.android.ads.AdRequest;
import com.nordenor.android.sdk.type.TargetingParams;

/**
 * Puts the publisher's targeting data on an In Loco Media request.
 */
public class TargetingUtils {

	public static AdRequest addTargetingToAdRequest(TargetingParams params, AdRequest adRequest) {
		if (params != null && params.getKeywords() != null) {
			adRequest.setKeywords(params.getKeywords());
		}
		return adRequest;
	}
}
