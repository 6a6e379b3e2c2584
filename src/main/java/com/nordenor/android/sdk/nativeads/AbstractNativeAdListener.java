/*
 * Defines the four native ad events an AdClientNativeAd handles (received, failed, clicked and
 * shown) as abstract methods. Each alias method passes its arguments straight on to one of the
 * four, so subclasses implement only the four and adapters may call whichever name they use.
 */
package com.nordenor.android.sdk.nativeads;

import android.content.Context;

/**
 * Events an adapter reports about its native ad. The adapters were written against several
 * names for the same four events; the extra names below lead to the four.
 */
public abstract class AbstractNativeAdListener {

	/**
	 * loaded is the adapter's own flag for whether the ad is ready; AdClientNativeAd's
	 * implementation stores it as the ad's loaded state.
	 */
	public abstract void onReceivedAd(Context context, AdClientNativeAd nativeAd, boolean loaded);

	public abstract void onFailedToReceiveAd(Context context, AdClientNativeAd nativeAd, String error);

	public abstract void onClickedAd(Context context, AdClientNativeAd nativeAd);

	/**
	 * This is the shown event; every impression and show alias below leads here.
	 */
	public abstract void onShowAdScreen(Context context, AdClientNativeAd nativeAd);

	public void onLoadedAd(Context context, AdClientNativeAd nativeAd, boolean loaded) { onReceivedAd(context, nativeAd, loaded); }

	public void onAdLoaded(Context context, AdClientNativeAd nativeAd, boolean loaded) { onReceivedAd(context, nativeAd, loaded); }

	public void notifyAdLoaded(Context context, AdClientNativeAd nativeAd, boolean loaded) { onReceivedAd(context, nativeAd, loaded); }

	public void onFailedToLoadAd(Context context, AdClientNativeAd nativeAd, String error) { onFailedToReceiveAd(context, nativeAd, error); }

	public void onAdLoadFailed(Context context, AdClientNativeAd nativeAd, String error) { onFailedToReceiveAd(context, nativeAd, error); }

	public void notifyAdLoadFailed(Context context, AdClientNativeAd nativeAd, String error) { onFailedToReceiveAd(context, nativeAd, error); }

	/**
	 * These two aliases carry no error text and pass a fixed message instead: "Load error" here
	 * and "No ad" below.
	 */
	public void onLoadError(Context context, AdClientNativeAd nativeAd) { onFailedToReceiveAd(context, nativeAd, "Load error"); }

	public void onNoAdReceived(Context context, AdClientNativeAd nativeAd) { onFailedToReceiveAd(context, nativeAd, "No ad"); }

	public void onAdClicked(Context context, AdClientNativeAd nativeAd) { onClickedAd(context, nativeAd); }

	public void notifyAdClicked(Context context, AdClientNativeAd nativeAd) { onClickedAd(context, nativeAd); }

	public void onImpression(Context context, AdClientNativeAd nativeAd) { onShowAdScreen(context, nativeAd); }

	public void onImpressionSent(Context context, AdClientNativeAd nativeAd) { onShowAdScreen(context, nativeAd); }

	public void onShowAd(Context context, AdClientNativeAd nativeAd) { onShowAdScreen(context, nativeAd); }

	public void onShowedAd(Context context, AdClientNativeAd nativeAd) { onShowAdScreen(context, nativeAd); }

	public void notifyImpression(Context context, AdClientNativeAd nativeAd) { onShowAdScreen(context, nativeAd); }
}
