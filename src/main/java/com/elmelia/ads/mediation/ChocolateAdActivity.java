/*
 * On creation the activity parses the VAST XML from the intent, ignoring any wrapper URL after
 * logging it. It then hands the parser, which may be null, to an MVDOMediaPlayer that draws into
 * the root layout and reports back through the interstitial listener methods here. Load and Click
 * are plain broadcasts. Fail and Close go through end, which sends at most one final message and
 * closes the activity without an animation.
 */
package com.elmelia.ads.mediation;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

/**
 * Full-screen house video interstitial: plays the VAST ad in "extra_vast_data" with
 * MVDOMediaPlayer and tells ElmeliaInterstitial what happens through the same local broadcast as
 * LVDOAdActivity (Load when shown, Click, Close, Fail).
 */
public class ChocolateAdActivity extends Activity implements LVDOInterstitialListener {

	/**
	 * Set by the first call to end, so a failure followed by a dismissal, or the reverse, sends
	 * only one final message.
	 */
	private boolean finished;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, which the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		RelativeLayout root = new RelativeLayout(this);
		setContentView(root);

		String vastData = getIntent().getStringExtra("extra_vast_data");
		// Stays null when the extra is missing or the XML cannot be read; the player is given null
		// in that case.
		MVDOVastXmlParser parser = null;
		try {
			if (vastData != null) {
				parser = new MVDOVastXmlParser(new MVDOVastXmlParser.WrapperUrlListener() {
					@Override
					public void onWrapperUrl(String url) {
						ElmeliaLogger.d("ChocolateAdActivity", "wrapper in loaded VAST: " + url);
					}
				}, vastData);
			}
		} catch (Exception e) {
			ElmeliaLogger.e("ChocolateAdActivity", "VAST could not be read", e);
		}
		MVDOMediaPlayer player = new MVDOMediaPlayer(this);
		player.setAdListener(this);
		player.showInterstitialAd(root, parser);
	}

	/**
	 * Finishes once, and overridePendingTransition(0, 0) removes the exit animation.
	 */
	private void end(String message) {
		if (!finished) {
			finished = true;
			LVDOAdActivity.sendMessage(this, message);
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onInterstitialLoaded(LVDOInterstitialAd interstitialAd) {
	}

	@Override
	public void onInterstitialFailed(LVDOInterstitialAd interstitialAd, LVDOConstants.LVDOErrorCode errorCode) {
		ElmeliaLogger.e("ChocolateAdActivity", "video ad failed: " + errorCode);
		end("Fail");
	}

	@Override
	public void onInterstitialShown(LVDOInterstitialAd interstitialAd) {
		// Load is sent on show, not on parse, because playback can still fail before anything
		// appears.
		LVDOAdActivity.sendMessage(this, "Load");
	}

	@Override
	public void onInterstitialClicked(LVDOInterstitialAd interstitialAd) {
		LVDOAdActivity.sendMessage(this, "Click");
	}

	@Override
	public void onInterstitialDismissed(LVDOInterstitialAd interstitialAd) {
		end("Close");
	}
}
