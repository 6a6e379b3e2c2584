package com.elmelia.ads.mediation;

import android.content.Context;

/**
 * Interstitial ad of the SDK: loadAd runs an auction among the partners of the ad unit (setting up
 * the SDK first if needed), show() puts the winner's ad on screen. The interstitial mediation
 * manager marks it loaded when an auction has a winner, and clears the id of the shown ad when it
 * is dismissed.
 */
public class LVDOInterstitialAd implements ChocolateMarker {

	/** Ad unit of the interstitial on screen, null when none is. */
	private static String showingAdId;

	private final Context context;
	private final String adUnitId;
	private final LVDOInterstitialListener listener;
	private InterstitialMediator mediationManager;
	private boolean loaded;

	public LVDOInterstitialAd(Context context, String adUnitId, LVDOInterstitialListener listener) {
		Chocolate.initialize(context);
		this.context = context;
		this.adUnitId = adUnitId;
		this.listener = listener;
	}

	/**
	 * Loads an interstitial; the listener hears onInterstitialLoaded or onInterstitialFailed.
	 */
	public void loadAd(final LVDOAdRequest adRequest) {
		loaded = false;
		if (!ChocolateInternal.getInstance().isInitialized()) {
			ChocolateInternal.getInstance().init(context, adUnitId, new InitCallback() {
				@Override
				public void onSuccess() {
					loadFromNetwork(adRequest);
				}

				@Override
				public void onError(String error) {
					ElmeliaLogger.d("LVDOInterstitialAd", "Chocolate.init() error: " + error);
					loadFromNetwork(adRequest);
				}
			});
		} else {
			loadFromNetwork(adRequest);
		}
	}

	private void loadFromNetwork(LVDOAdRequest adRequest) {
		mediationManager = new InterstitialMediator(context, this);
		mediationManager.load(context, adRequest, adUnitId, listener);
	}

	/**
	 * Shows the loaded ad; one that is not loaded is reported through onInterstitialFailed.
	 */
	public void show() {
		if (!isReady()) {
			if (listener != null) {
				listener.onInterstitialFailed(this, LVDOConstants.LVDOErrorCode.NO_FILL);
			}
			return;
		}
		loaded = false;
		setShowingAdId(adUnitId);
		mediationManager.show();
	}

	public boolean isReady() {
		return loaded && mediationManager != null;
	}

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
