package com.nordenor.android.sdk.listeners;

/**
 * Callback of a rewarded ad: onRewarded once the user has watched it.
 */
public interface ClientRewardedAdListener extends ClientAdListener {
	void onRewarded();
}
