package com.nordenor.android.sdk.nativeads;

/**
 * Publisher callback for the video of a native ad.
 */
public interface NativeAdMediaCallback {
	void onVideoStart();

	void onVideoPlay();

	void onVideoPause();

	void onVideoCompleted();

	void onVideoError();

	void onEnterFullscreen();

	void onExitFullscreen();
}
