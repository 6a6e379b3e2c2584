package com.elmelia.ads.lw.mraid;

/**
 * What the owner of an MRAID ad (the banner view, the ad activity) hears about it.
 */
public interface MraidAdListner {
	void onAdLoaded(ELMELIAMraidView mraidView);

	void onAdFailedToLoad(String reason);

	void onAdClicked(ELMELIAMraidView mraidView);

	void onAdClosed(ELMELIAMraidView mraidView);
}
