/*
 * Follows the same flow as AdClientInterstitial, but asks for REWARDED when no format is
 * configured. When notifyWatched is called, each listener that implements ClientRewardedAdListener
 * gets onRewarded, and other listeners are skipped.
 */
package com.nordenor.android.sdk.view;

import android.content.Context;

import com.nordenor.android.sdk.listeners.ClientAdListener;
import com.nordenor.android.sdk.listeners.ClientRewardedAdListener;
import com.nordenor.android.sdk.type.AdType;

import java.util.ArrayList;

/**
 * Rewarded video: like an interstitial, and its ClientRewardedAdListeners get onRewarded once
 * the video was watched.
 */
public class AdClientRewarded extends AdClientInterstitial {

	public AdClientRewarded(Context context) {
		super(context);
	}

	@Override
	protected AdType getDefaultAdType() {
		return AdType.REWARDED;
	}

	@Override
	public void notifyWatched() {
		// The loop runs over a copy, so a listener can remove itself during onRewarded.
		for (ClientAdListener listener : new ArrayList<>(getClientAdListeners())) {
			if (listener instanceof ClientRewardedAdListener) {
				((ClientRewardedAdListener) listener).onRewarded();
			}
		}
	}
}
