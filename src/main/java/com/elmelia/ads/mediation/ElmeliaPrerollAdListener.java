/*
 * Passes each PrerollAdListener event, for the preroll ad and for the main-content MediaPlayer, to
 * the matching BaseAdListener method, adding mMediator as the first argument. It keeps no state of
 * its own beyond what BaseAdListener holds.
 */
package com.elmelia.ads.mediation;

import android.media.MediaPlayer;
import android.view.View;

public class ElmeliaPrerollAdListener extends BaseAdListener implements PrerollAdListener {

	ElmeliaPrerollAdListener(Mediator mediator, Partner mediationPartner, MediationPrerollVideoListener mMediationPrerollVideoListener) {
		super(mediator, mediationPartner, mMediationPrerollVideoListener);
	}

	@Override
	public void onPrerollAdLoaded(View prerollAd) {
		// This calls the two-argument overload inherited from BaseAdListener, not this method
		// again, so it does not recurse.
		onPrerollAdLoaded(mMediator, prerollAd);
	}

	@Override
	public void onPrerollAdFailed(View prerollAd, LVDOConstants.LVDOErrorCode errorCode) {
		onPrerollAdFailed(mMediator, prerollAd, errorCode);
	}

	@Override
	public void onPrerollAdShown(View prerollAd) {
		onPrerollAdShown(mMediator, prerollAd);
	}

	@Override
	public void onPrerollAdClicked(View prerollAd) {
		onPrerollAdClicked(mMediator, prerollAd);
	}

	@Override
	public void onPrerollAdCompleted(View prerollAd) {
		onPrerollAdCompleted(mMediator, prerollAd);
	}

	@Override
	public void onPrepareMainContent(MediaPlayer mediaPlayer) {
		// The name changes here: onPrepareMainContent is reported as onMainContentPrepared, in the
		// same way as the error and completion callbacks below.
		onMainContentPrepared(mMediator, mediaPlayer);
	}

	@Override
	public void onErrorMainContent(MediaPlayer mp, int what) {
		// The player's what code is passed through without interpretation.
		onMainContentFailed(mMediator, mp, what);
	}

	@Override
	public void onCompleteMainContent(MediaPlayer mp) {
		onMainContentCompleted(mMediator, mp);
	}

}
