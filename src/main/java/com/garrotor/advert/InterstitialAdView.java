package com.garrotor.advert;

import android.content.Context;

import com.garrotor.advert.internal.MraidBridge;

/**
 * An internal fullscreen {@link AdView} shown by the
 * {@link InterstitialActivity}.
 */
class InterstitialAdView extends AdView {
	private CloseListener closeListener;
	private boolean closed = false;

	/**
	 * Create an {@link InterstitialAdView}.
	 *
	 * @param context The context to create the ad view with.
	 */
	public InterstitialAdView(Context context) {
		super(context);
		// Both constructors set the same flags. An interstitial is fullscreen and is not dismissed
		// by a click.
		fullscreen = true;
		dismissOnClick = false;
	}

	/**
	 * Create an {@link InterstitialAdView}.
	 *
	 * @param context The context to create the ad view with.
	 * @param adApi The VerveAdApi to create the ad view with.
	 */
	public InterstitialAdView(final Context context, final VerveAdApi adApi) {
		super(context, adApi);
		fullscreen = true;
		dismissOnClick = false;
	}

	/**
	 * Overrides the default visibility.
	 * 
	 * @return False to make the view initially invisible.
	 */
	@Override
	boolean getDefaultVisibility() {
		return false;
	}

	/**
	 * Indicates whether the ad view should load.
	 * 
	 * @param context
	 *          The context currently bound to the ad view.
	 * @return Always true.
	 */
	@Override
	protected boolean canLoad(Context context) {
		return true;
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * Set the fullscreen size for display in an {@link InterstitialActivity}.
	 * 
	 * @param fullscreenSize
	 *          The fullscreen size to display the ad at.
	 */
	public void setFullscreenSize(FullscreenAdSize fullscreenSize) {
		this.fullscreenSize = fullscreenSize;
	}

	/**
	 * Handle MRAID close.
	 */
	@Override
	protected void onAdDismissed() {
		// Set before the base handling so isClosed already reports true while it runs.
		closed = true;
		super.onAdDismissed();
	}

	/**
	 * Handle an ad response, keeping the bridge's ready listener across the
	 * base handling.
	 *
	 * @param response The ad response to process.
	 */
	@Override
	protected void onAdResponse(Ad response) {
		MraidBridge.ReadyListener readyListener = null;
		if (null != bridge){
			// The listener is saved before the base handling and put back afterwards. It goes onto
			// whatever bridge exists after the base call, so InterstitialActivity keeps getting
			// onMraidReady.
			readyListener = bridge.getReadyListener();
		}
		super.onAdResponse(response);
		if (null != bridge && null != readyListener) {
			bridge.setReadyListener(readyListener);
		}
	}

	/**
	 * Set the close listener for the interstitial.
	 * @param listener
	 */
	void setCloseListener(CloseListener listener) {
		closeListener = listener;
	}

	/**
	 * Get the interstitial close listener.
	 */
	CloseListener getCloseListener() {
		return closeListener;
	}

}
