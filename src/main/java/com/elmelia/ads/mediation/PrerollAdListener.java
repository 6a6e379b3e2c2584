package com.elmelia.ads.mediation;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Callbacks of a PreRollVideoAd: the ad's own events, then those of the main content that plays
 * after it.
 */
public interface PrerollAdListener {
	void onPrerollAdLoaded(View prerollAd);

	void onPrerollAdFailed(View prerollAd, LVDOConstants.LVDOErrorCode errorCode);

	void onPrerollAdShown(View prerollAd);

	void onPrerollAdClicked(View prerollAd);

	void onPrerollAdCompleted(View prerollAd);

	void onPrepareMainContent(MediaPlayer mediaPlayer);

	void onErrorMainContent(MediaPlayer mediaPlayer, int what);

	void onCompleteMainContent(MediaPlayer mediaPlayer);
}
