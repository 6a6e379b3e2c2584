package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.view.AbstractAdClientView;

/**
 * Publisher's callback of an ad view. onLoadingAd reports the loading state in words.
 */
public interface ClientAdListener {
	void onReceivedAd(AbstractAdClientView adClientView);

	void onFailedToReceiveAd(AbstractAdClientView adClientView);

	void onClickedAd(AbstractAdClientView adClientView);

	void onLoadingAd(AbstractAdClientView adClientView, String message);

	void onClosedAd(AbstractAdClientView adClientView);
}
