package com.nordenor.android.sdk.nativeads;

import android.content.Context;

/**
 * Events an adapter reports about its native ad. onLoadError and onNoAdReceived report a
 * failed load with a fixed message.
 */
public abstract class AbstractNativeAdListener {

	public abstract void onReceivedAd(Context context, AdClientNativeAd nativeAd, boolean loaded);

	public abstract void onFailedToReceiveAd(Context context, AdClientNativeAd nativeAd, String error);

	public abstract void onClickedAd(Context context, AdClientNativeAd nativeAd);

	public abstract void onShowAdScreen(Context context, AdClientNativeAd nativeAd);

	public void onLoadError(Context context, AdClientNativeAd nativeAd) { onFailedToReceiveAd(context, nativeAd, "Load error"); }

	public void onNoAdReceived(Context context, AdClientNativeAd nativeAd) { onFailedToReceiveAd(context, nativeAd, "No ad"); }
}
