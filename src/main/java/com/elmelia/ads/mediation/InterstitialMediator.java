/*
 * Runs one interstitial through the base mediation manager. load stores the app listener and
 * starts the request. Partner callbacks then report fill or no-fill to the base class, which
 * either picks a winner (onWinnerSelected) or gives up (releaseMediator). Every app-facing
 * callback is posted to the UI thread and checks the listener for null, because clear may null it
 * first. show and the lifecycle methods act only on the chosen winner.
 */
package com.elmelia.ads.mediation;

import android.content.Context;

import com.elmelia.ads.mediation.LVDOConstants.AuctionResult;
import com.elmelia.ads.mediation.LVDOConstants.LVDOErrorCode;

class InterstitialMediator extends BaseMediationManager
		implements MediationInterstitialListener {

	private LVDOInterstitialAd ad;
	private LVDOInterstitialListener listener;
	/**
	 * Guards the single load outcome. The first of onWinnerSelected or releaseMediator sets it,
	 * and only that call posts loaded or failed to the listener.
	 */
	private boolean loadAttempted;

	InterstitialMediator(Context context, LVDOInterstitialAd ad) {
		super(context);
		this.ad = ad;
	}

	void setListener(LVDOInterstitialListener listener) {
		this.listener = listener;
	}

	void load(Context context, LVDOAdRequest request, String adUnit, LVDOInterstitialListener listener) {
		adType = "interstitial";
		this.listener = listener;
		super.requestInterstitial(context, request, adUnit);
	}

	void show() {
		// Without a ready winner the manager is released with NO_FILL. If loading was already
		// reported, releaseMediator posts no failure callback for this.
		if (winner == null || !winner.isAdReadyToShow()) {
			releaseMediator(LVDOErrorCode.NO_FILL, winner);
			return;
		}
		winner.showInterstitialAd();
	}

	@Override
	public void onInterstitialLoaded(Mediator mediator, Object ad) {
		// Only prefetch loads clear the in-progress flag on fill. onInterstitialFailed clears it
		// always.
		if (isPrefetch()) {
			MediationStateManager.setAdRequestInProgress(MediatorNames.getPartnerName(mediator), adType, false);
		}
		onMediatorFill(mediator);

		onAdResponse(mediator, null);
	}

	@Override
	public void onInterstitialFailed(Mediator mediator, Object ad, LVDOErrorCode error) {
		ElmeliaLogger.d("medlogs", "Interstitial Failed from : " + mediator + "..with error ..." + error);
		MediationStateManager.setAdRequestInProgress(MediatorNames.getPartnerName(mediator), adType, false);
		onMediatorNoFill(mediator, error);

		onAdResponse(mediator, null);
	}

	@Override
	public void onInterstitialShown(Mediator mediator, Object ad) {
		ElmeliaLogger.d("medlogs", "InterstitialMediationManager.onInterstitialShown() fire impression: " + mediator);
		// The impression is recorded against capInterval and capLimit before the VIEW_IMPRESSION
		// event is tracked.
		ChocolateInternal.recordImpression(context, adType, capInterval, capLimit);

		LVDOAdUtil.trackEvent(mediator, AuctionResult.VIEW_IMPRESSION.getValue());
		LVDOAdUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// clear may null the listener before this posted runnable runs.
				if (listener != null) {
					listener.onInterstitialShown(InterstitialMediator.this.ad);
				}
			}
		});
	}

	@Override
	public void onInterstitialClicked(Mediator mediator, Object ad) {
		ElmeliaLogger.d("medlogs", "Interstitial Clicked from : " + mediator);
		LVDOAdUtil.trackEvent(mediator, AuctionResult.CLICK_IMPRESSION.getValue());
		LVDOAdUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onInterstitialClicked(InterstitialMediator.this.ad);
				}
			}
		});
	}

	@Override
	public void onInterstitialDismissed(Mediator mediator, Object ad) {
		ElmeliaLogger.d("medlogs", "Interstitial Dismissed from : " + mediator);
                MediationStateManager.setAdRequestInProgress(MediatorNames.getPartnerName(mediator), adType, false);
		// Resets the static showing-ad id held by LVDOInterstitialAd.
		LVDOInterstitialAd.setShowingAdId(null);
		LVDOAdUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onInterstitialDismissed(InterstitialMediator.this.ad);
				}
			}
		});
	}

	@Override
	protected void onWinnerSelected(final Mediator mediator) {
		if (!loadAttempted) {
			loadAttempted = true;
			if (ad == null) {
				ElmeliaLogger.e("medlogs", "InterstitialMediationManager.loadAdForShow() failed since mLvdoInterstitialAd is null");
				releaseMediator(LVDOErrorCode.INTERNAL_ERROR, mediator);
			} else {
				// markLoaded runs on the calling thread before the loaded callback is posted to
				// the UI thread.
				ad.markLoaded();

				ElmeliaLogger.d("medlogs", "InterstitialMediationManager.loadAdForShow() : " + mediator);

				LVDOAdUtil.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (listener != null) {
							listener.onInterstitialLoaded(ad);
						}
					}
				});
			}
		}
	}

	@Override
	protected void releaseMediator(final LVDOErrorCode error, Mediator mediator) {
		super.releaseMediator(error, mediator);
		if (!loadAttempted) {
			loadAttempted = true;
			LVDOAdUtil.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (listener != null) {
						listener.onInterstitialFailed(ad, error);
					}
				}
			});
		}
	}

	@Override
	protected void onMediatorAdded(Partner partner, Mediator mediator) {
		ListenerBinder.bindInterstitialListener(mediator, this);
	}

	@Override
	protected void clear() {
		// Mediators are destroyed and their in-progress flags cleared only when the list is
		// non-empty. ad and listener are nulled in every case, so runnables already posted skip
		// their callbacks.
		if (mediators != null && !mediators.isEmpty()) {
			LVDOAdUtil.destroyMediators(mediators);

			MediationStateManager.clearAdRequestInProgress(mediators, adType);
		}
		
            ad = null;
            listener = null;
	}
        
        
	/**
	 * Forwarded only to the winner, so this does nothing before one is selected.
	 */
	public void resume() {
            if(winner != null)
		winner.resume();
	}
        
	public void pause() {
            if(winner != null)
		winner.pause();
	}        
}
