/*
 * Loads one full-screen ad through an asynchronous fetcher, shows it by launching one of two
 * activities, and relays that activity's broadcast events to a listener. The fetcher reports back
 * through onAdFetched (an ad config) or onVastLoaded (VAST markup), and each clears the other's
 * field, so show() takes the VAST path only when vastData is set. Before launching, the receiver
 * is registered with LocalBroadcastManager for a shared action name. Incoming messages become
 * listener calls on the UI thread, and a Close or Fail message unregisters the receiver.
 * setListener and setCallback must run before loadAd, and close() unregisters early.
 */
package com.elmelia.ads.mediation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

class ElmeliaInterstitial implements ChocolateMarker {

	/**
	 * Set to true by either fetch callback and never reset in this class, so it stays true after
	 * the ad has been shown.
	 */
	private boolean adLoaded;

	private LVDOAdConfig adConfig;
	private String vastData;
	/**
	 * One receiver instance is reused across shows; it is registered on each show and unregistered
	 * on Close, Fail or close().
	 */
	private BroadcastReceiver receiver;
	private Activity activity;
	private AdListener2 listener;
	private CpmBidderListener callback;
	/**
	 * Sent to the launched activity as extra_ad_reward on both the interstitial and the VAST path.
	 */
	private boolean rewardEnabled;


	ElmeliaInterstitial(Activity activity, boolean rewardEnabled) {
		this.receiver = new InterstitialReceiver();
		this.activity = activity;
		this.rewardEnabled = rewardEnabled;
	}

	/**
	 * @return true if the ad is loaded and ready to show.
	 */
	public boolean isAdLoaded() {
		return this.adLoaded;
	}

	/**
	 * Load interstitial data for display later.
	 */
	public void loadAd(String id) {
		ElmeliaLogger.d("ElmeliaInterstitial", "loadAd()");
		// The listener and callback are read at this point, so setListener and setCallback must be
		// called before loadAd.
		new AdFetcherTask(this.activity, this, this.listener, this.callback).fetchAsync(id);
	}


	/**
	 * Callback delegate -- Ad is updated and ready for use.
	 * 
	 * @param config the configuration of the loaded ad
	 */
	void onAdFetched(LVDOAdConfig config) {
		ElmeliaLogger.d("ElmeliaInterstitial", "DoAfterFetchAd called in Interstitial Ad...");
		this.adConfig = config;
		// Clearing vastData makes show() take the interstitial path even if an earlier load
		// delivered VAST data.
		this.vastData = null;
		this.adLoaded = true;
	}

	/**
	 * Callback delegate -- Vast data is loaded for use.
	 * 
	 * @param result vast data to consume
	 */
	void onVastLoaded(String result) {
		// Clearing adConfig and setting vastData routes show() to the VAST activity. Unlike
		// onAdFetched, this path also reports load success to the listener itself.
		this.adConfig = null;
		this.vastData = result;
		this.adLoaded = true;
		this.listener.onInterstitialLoadAdSuccess(this);
	}

	/**
	 * Assign the listener delegate.
	 * 
	 * @param listener the delegate to consume callbacks
	 */
	void setListener(AdListener2 listener) {
		this.listener = listener;
	}

	/**
	 * Assign the callback passed on to the ad fetcher.
	 * 
	 * @param callback the callback for the ad fetcher
	 */
	void setCallback(CpmBidderListener callback) {
		this.callback = callback;
	}

	/**
	 * Show the ad, either VAST or interstitial is handled.
	 */
	public void show() {
		// Example: after onVastLoaded("<VAST...>"), vastData is non-null and the VAST activity
		// opens; after onAdFetched(config), vastData is null and the interstitial activity opens
		// with that config.
		if (this.vastData != null) {
			showVastAd();
		} else {
			showInterstitial();
		}
	}

	private void showInterstitial() {
		try {
			ElmeliaLogger.d("ElmeliaInterstitial", "showVDOAd() isReady: " + isAdLoaded());

			if (isAdLoaded()) {
				ElmeliaLogger.i("ElmeliaInterstitial", "Interstitial Ad is ready to show...");
				LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(this.activity);
				// The receiver is registered before startActivity so that events the ad activity
				// broadcasts, starting with Load, are not missed.
				localBroadcast.registerReceiver(this.receiver, new IntentFilter("ELMELIA_BROADCAST_NAME"));

				Intent intent = new Intent(this.activity, LVDOAdActivity.class);
				intent.putExtra("extra_ad_config", this.adConfig);
				intent.putExtra("extra_ad_reward", this.rewardEnabled);
				this.activity.startActivity(intent);
				// Passing 0 for both animations suppresses the transition when the ad activity
				// opens over the host activity.
				this.activity.overridePendingTransition(0, 0);
			} else {
				ElmeliaLogger.i("ElmeliaInterstitial", "Interstitial Ad is not ready to show...");
			}
		} catch (ActivityNotFoundException e) {
			ElmeliaLogger.e("ElmeliaInterstitial", "ActivityNotFoundException : " + e);
		}
	}

	private void showVastAd() {
		try {
			ElmeliaLogger.d("ElmeliaInterstitial", "showVastAd() isReady: " + isAdLoaded());

			if (isAdLoaded()) {
				ElmeliaLogger.i("ElmeliaInterstitial", "Interstitial Ad is ready to show...");
				LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(this.activity);
				localBroadcast.registerReceiver(this.receiver, new IntentFilter("ELMELIA_BROADCAST_NAME"));

				Intent intent = new Intent(this.activity, ChocolateAdActivity.class);
				intent.putExtra("extra_vast_data", this.vastData);
				intent.putExtra("extra_ad_reward", this.rewardEnabled);
				this.activity.startActivity(intent);
				this.activity.overridePendingTransition(0, 0);
			} else {
				ElmeliaLogger.i("ElmeliaInterstitial", "Interstitial Ad is not ready to show...");
			}
		} catch (ActivityNotFoundException e) {
			ElmeliaLogger.e("ElmeliaInterstitial", "ActivityNotFoundException : " + e);
		}
	}

	/**
	 * Unregister the ad's broadcast receiver.
	 */
	public void close() {
		unregisterReceiver();
	}

	private class InterstitialReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (ElmeliaInterstitial.this.activity != null) {
				ElmeliaLogger.d("ElmeliaInterstitial", "onReceive ");
				ElmeliaInterstitial.this.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String message = intent.getStringExtra("Message");
						ElmeliaLogger.i("ElmeliaInterstitial", "Interstitial Ad message..." + message);
						callEvent(message);

						// Close and Fail end the ad's lifecycle, so the receiver is removed; Load
						// and Click keep it registered for later events.
						if ((message.equals("Close")) || (message.equals("Fail"))) {
							unregisterReceiver();
						}
					}
				});
			} else {
				ElmeliaLogger.d("ElmeliaInterstitial", "Context is null");
			}
		}

		private void callEvent(String event) {
			ElmeliaLogger.d("ElmeliaInterstitial", "callEvent() " + event);
			if (ElmeliaInterstitial.this.listener != null) {
				// Only Load, Click and Close reach the listener; any other message, including
				// Fail, matches no case and is dropped here.
				switch (event) {
				case "Load":
					ElmeliaInterstitial.this.listener.onInterstitialAdShown(ElmeliaInterstitial.this);
					break;
				case "Click":
					ElmeliaInterstitial.this.listener.onInterstitialLoadAdClicked(ElmeliaInterstitial.this);
					break;
				case "Close":
					ElmeliaInterstitial.this.listener.onInterstitialAdDismissed(ElmeliaInterstitial.this);
					break;
				}
			}
		}
	}

	private void unregisterReceiver() {
		ElmeliaLogger.d("ElmeliaInterstitial", "unregisterReceiver()");
		// If unregistering throws, the receiver field is set to null, and later calls then skip
		// this block.
		if ((this.receiver != null) && (this.activity != null)) {
			try {
				LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(this.activity);
				localBroadcast.unregisterReceiver(this.receiver);
			} catch (Exception e) {
				ElmeliaLogger.e("ElmeliaInterstitial", "IllegalArgumentException : " + e);
				this.receiver = null;
			}
		}
	}
}
