/*
 * Runs one banner ad request through the mediation base class and turns partner callbacks into
 * calls on the owning banner's listener. load picks the ad type from the size, stores the listener
 * and calls requestAd. Each partner's loaded or failed callback clears that partner's in-progress
 * flag where needed, records fill or no-fill, then passes the response on through onAdResponse.
 * When a winner is selected, its view gets the owner's view listeners and the listener hears
 * onBannerAdLoaded; releasing a mediator reports onBannerAdFailed instead. The owner fires
 * impressions through fireBannerImpression, which needs a winner to be set.
 */
package com.elmelia.ads.mediation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

class BannerMediationManager extends BaseMediationManager implements
        MediationBannerListener {

	/**
	 * Owning banner; while it is null, onWinnerSelected reports nothing to the listener.
	 */
	private LVDOBannerAd bannerAd;
	private LVDOBannerAdListener bannerListener;

	@SuppressLint("NewApi")
	BannerMediationManager(Context context, LVDOBannerAd ownerBannerAd) {
		super(context);
		bannerAd = ownerBannerAd;
	}

	/**
	 * IAB_MRECT gives "inviewp" and INVIEW_LEADERBOARD gives "inview"; any other size also falls
	 * back to "inview" and logs an error, but the request still goes out.
	 */
	public void load(Context context, LVDOAdRequest adRequest,LVDOAdSize adSize, String type, LVDOBannerAdListener listener) {
		if(adSize == LVDOAdSize.INVIEW_LEADERBOARD) {
			adType = "inview";
		} else if (adSize == LVDOAdSize.IAB_MRECT) {
			adType = "inviewp";
		} else {
			adType = "inview";
			ElmeliaLogger.e("BannerMediationManager", "Ad size is not valid...");
		}
		// Stored before requestAd so that partner callbacks arriving during the request can reach
		// it.
		bannerListener = listener;
		requestAd(context, adRequest, adSize, type);
	}

	@Override
	public void onBannerAdLoaded(Mediator mediator, View view) {
		
		// On a fill the in-progress flag is cleared only for prefetch requests, while a failure
		// clears it in every case.
		if (isPrefetch()) {
			MediationStateManager.setAdRequestInProgress(MediatorNames.getPartnerName(mediator),
					adType, false);
		}

		// Fill is recorded before onAdResponse, so the base class sees the result when it weighs
		// this response.
		onMediatorFill(mediator);
		onAdResponse(mediator, view);
	}

	@Override
	public void onBannerAdFailed(Mediator mediator, View view,
			LVDOConstants.LVDOErrorCode errorCode) {
		
		MediationStateManager.setAdRequestInProgress(MediatorNames.getPartnerName(mediator),
				adType, false);

		onMediatorNoFill(mediator, errorCode);
		onAdResponse(mediator, view);
	}

	@Override
	public void onBannerAdClicked(Mediator mediator, View view) {
		ElmeliaLogger.d("medlogs", "Banner Clicked from : " + mediator);
		LVDOAdUtil.trackMediatorEvent(mediator,
				LVDOConstants.AuctionResult.CLICK_IMPRESSION.getValue());

		bannerListener.onBannerAdClicked(view);
	}

	@Override
	public void onBannerAdClosed(Mediator mediator, View view) {
		MediationStateManager.setAdRequestInProgress(MediatorNames.getPartnerName(mediator),
                adType, false);
		
		ElmeliaLogger.d("medlogs", "Banner Closed from : " + mediator);
		
		bannerListener.onBannerAdClosed(view);
	}

	@Override
	protected void onWinnerSelected(Mediator winner) {
		// Once the listener has been told the ad loaded, a later exception no longer releases the
		// winner with INTERNAL_ERROR, so within this method the owner does not hear both loaded
		// and failed.
		boolean loadReported = false;
		try {
			if (bannerAd != null) {
				bannerAd.addViewListeners(winner.getView());

				MediationStateManager.setAdRequestInProgress(MediatorNames.getPartnerName(winner),
                        adType, false);

				if (bannerListener != null) {
					loadReported = true;
					bannerListener.onBannerAdLoaded(winner.getView());
					ElmeliaLogger.i("BannerMediationManager",
							"onBannerAdLoaded " + winner.getView());
				}
			}
		} catch (Exception e) {
			ElmeliaLogger.e("BannerMediationManager",
					"Could not loadAdForShow() ", e);
			if (!loadReported) {
				releaseMediator(LVDOConstants.LVDOErrorCode.INTERNAL_ERROR, winner);
			}
		}
	}

	@Override
	protected void releaseMediator(LVDOConstants.LVDOErrorCode errorCode, Mediator mediator) {
		// The view passed to onBannerAdFailed comes from the winner field, not from the mediator
		// argument, and is null when no winner is set.
		super.releaseMediator(errorCode, mediator);
		if(bannerListener != null) {
			View winnerView = null;
			if(winner != null) {
				winnerView = winner.getView();
			}
			bannerListener.onBannerAdFailed(winnerView, errorCode);
		}
	}

	@Override
	protected void onMediatorAdded(Partner partner, Mediator mediator) {
		ListenerBinder.bindBannerListener(mediator, this);
	}

	@Override
	protected void clear() {

		if (mediators != null && !mediators.isEmpty()) {
			
			// In-progress flags for these mediators are cleared for this adType after they are
			// torn down.
			LVDOAdUtil.destroyBannerMediators(mediators);

			MediationStateManager.clearAdRequestInProgress(mediators,
					adType);
		}
	}

	/**
	 * viewPercent and source only feed the log line; the impression is recorded against adType
	 * with the cap interval and limit, then tracked as a view impression, then passed to the
	 * partner's own impression event.
	 */
	void fireBannerImpression(int viewPercent, String source) {
		if (winner == null) {
			ElmeliaLogger
					.w("BannerMediationManager",
							"fireBannerImpression() failed. mWinnerMediator is null");
		} else {
			ChocolateInternal.recordImpression(context, adType, capInterval, capLimit);
			LVDOAdUtil.trackMediatorEvent(winner,
					LVDOConstants.AuctionResult.VIEW_IMPRESSION.getValue());

			// Fire the Mediator-provided Impression 
			winner.fireMediatorImpressionEvent();
			
			ElmeliaLogger.d("BannerMediationManager", "Fire banner impression: "
					+ viewPercent + "% visible.  Source: " + source + " Winning partner: " + winner);
		}
	}

	void setBannerAd(LVDOBannerAd ownerBannerAd) {
		bannerAd = ownerBannerAd;
	}

	void setBannerAdListener(LVDOBannerAdListener listener) {
		bannerListener = listener;
	}
}
