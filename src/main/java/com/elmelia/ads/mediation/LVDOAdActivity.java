/*
 * Reads the ad config and rewarded flag from the intent, hands the markup to an MraidDataHandler
 * that reports back through the listener methods, and turns each report into a broadcast. Load and
 * Click are only sent, while Fail and Close go through end(), which closes the activity.
 */
package com.elmelia.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.widget.RelativeLayout;

import com.elmelia.ads.lw.mraid.ELMELIAMraidView;
import com.elmelia.ads.lw.mraid.MraidAdListner;
import com.elmelia.ads.lw.mraid.MraidDataHandler;

/**
 * Full-screen house interstitial or rewarded ad: renders the markup of the LVDOAdConfig in
 * "extra_ad_config" as an MRAID interstitial and tells ElmeliaInterstitial what happens through a
 * local broadcast ("ELMELIA_BROADCAST_NAME", extra "Message": Load, Click, Close or Fail).
 */
public class LVDOAdActivity extends Activity implements MraidAdListner {

	static final String BROADCAST_NAME = "ELMELIA_BROADCAST_NAME";

	/**
	 * Set by the first Fail or Close, so a back press after onAdClosed sends no second terminal
	 * message.
	 */
	private boolean finished;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(new RelativeLayout(this));

		LVDOAdConfig adConfig = getIntent().getParcelableExtra("extra_ad_config");
		boolean rewarded = getIntent().getBooleanExtra("extra_ad_reward", false);
		// Without markup there is nothing to render, so Fail is reported and the activity closes
		// before any handler is built.
		if (adConfig == null || adConfig.getValue() == null) {
			onAdFailedToLoad("no ad markup");
			return;
		}
		MraidDataHandler handler = new MraidDataHandler(adConfig.getValue(),
				rewarded ? LVDOAdSize.REWARDED : LVDOAdSize.INTERSTITIAL, true, this, this);
		handler.requestMraidView();
	}

	static void sendMessage(Context context, String message) {
		Intent intent = new Intent(BROADCAST_NAME);
		intent.putExtra("Message", message);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	private void end(String message) {
		if (!finished) {
			finished = true;
			sendMessage(this, message);
			finish();
			// Passing zero for both animations closes the screen with no exit animation.
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onAdLoaded(ELMELIAMraidView mraidView) {
		sendMessage(this, "Load");
	}

	@Override
	public void onAdFailedToLoad(String reason) {
		ElmeliaLogger.e("LVDOAdActivity", "ad failed: " + reason);
		end("Fail");
	}

	@Override
	public void onAdClicked(ELMELIAMraidView mraidView) {
		sendMessage(this, "Click");
	}

	@Override
	public void onAdClosed(ELMELIAMraidView mraidView) {
		end("Close");
	}

	@Override
	public void onBackPressed() {
		end("Close");
	}
}
