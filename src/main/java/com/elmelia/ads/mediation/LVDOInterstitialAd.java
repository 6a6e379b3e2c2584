package com.elmelia.ads.mediation;

/**
 * Interstitial ad of the SDK. The interstitial mediation manager marks it loaded when an auction
 * has a winner, and clears the id of the shown ad when it is dismissed.
 */
public class LVDOInterstitialAd implements ChocolateMarker {

	/** Ad unit of the interstitial on screen, null when none is. */
	private static String showingAdId;

	private boolean loaded;

	/**
	 * The partner of the last shown ad may be left out of the next prefetch only when the request
	 * does not limit the partners: leaving it out of a short list could leave none.
	 */
	static boolean isPrefetchPartnerEnabled(LVDOAdRequest adRequest) {
		return adRequest == null || adRequest.getPartnerNames().isEmpty()
				|| adRequest.getPartnerNames().contains(LVDOConstants.PARTNER.ALL);
	}

	static void setShowingAdId(String adId) {
		showingAdId = adId;
	}

	void markLoaded() {
		loaded = true;
	}
}
