package com.elmelia.ads.mediation;

import android.media.MediaPlayer;
import android.view.View;

/**
 * What a mediator tells the preroll mediation manager about its ad and the main content after it.
 */
interface MediationPrerollVideoListener {
	void onPrerollAdLoaded(Mediator mediator, View prerollView);

	void onPrerollAdFailed(Mediator mediator, View prerollView, LVDOConstants.LVDOErrorCode errorCode);

	void onPrerollAdShown(Mediator mediator, View prerollView);

	void onPrerollAdClicked(Mediator mediator, View prerollView);

	void onPrerollAdCompleted(Mediator mediator, View prerollView);

	void onMainContentPrepared(Mediator mediator, MediaPlayer mediaPlayer);

	void onMainContentCompleted(Mediator mediator, MediaPlayer mediaPlayer);

	void onMainContentFailed(Mediator mediator, MediaPlayer mediaPlayer, int what);
}
