/*
 * Starts a share of one fixed text through the channel the user taps, logging a start event for
 * each. Facebook goes through InviteFriends with a fresh CallbackManager whose results
 * onActivityResult forwards. Twitter is posted by TwitterLogin, which reports back through
 * onTwiteSuccefuly. Message, email and WhatsApp hand the text to another screen or app by intent.
 */
package com.sollelin.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.activities.login.TwitterLogin;
import com.sollelin.android.utils.Common;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets the user share the app on Facebook, Twitter, by message, email or WhatsApp. Uses the same
 * share-channel layout as InviteFriendsActivity; the Twitter post is made by TwitterLogin, which
 * calls back here.
 */
public class ShareMenuActivity extends YLActivity {

	/**
	 * Set by TwitterLogin once a Twitter share attempt has been made in this run.
	 */
	public static boolean flagTwiteerFirstTime = false;

	private static final String SUBJECT = "Sollelin";
	private static final String SHARE_TEXT = "I'm earning cash every day with Sollelin -- check your lottery tickets, play games and get paid.";

	private CallbackManager callbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_more_coins);
	}

	public void facbookClicked(View v) {
		// The SDK is initialized only the first time, before any Facebook call below.
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(getApplicationContext());
		}
		Common.setTuneEvent("ShareFacebook start");
		// Kept in the field so onActivityResult can route the Facebook result to this click's
		// manager.
		callbackManager = CallbackManager.Factory.create();
		new InviteFriends().inviteFriendViaFacebook(this, SHARE_TEXT, callbackManager);
	}

	public void twitterClicked(View v) {
		Common.setTuneEvent("ShareTwitter start");
		TwitterLogin tLogin = new TwitterLogin();
		tLogin.setTwiteMessge(SHARE_TEXT);
		tLogin.onTwitterClick(this);
	}

	public void contectClicked(View v) {
		Common.setTuneEvent("ShareMessage start");
		Intent in = new Intent(this, ContactActivity.class);
		// ContactActivity receives the text in the "body" extra.
		in.putExtra("body", SHARE_TEXT);
		startActivity(in);
	}

	public void mailClicked(View v) {
		Common.setTuneEvent("ShareEmail start");
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, SUBJECT);
		emailIntent.putExtra(Intent.EXTRA_TEXT, SHARE_TEXT);
		// The chooser lets the user pick the mail app each time, titled with the subject.
		startActivity(Intent.createChooser(emailIntent, SUBJECT));
	}

	public void whatsupClicked(View v) {
		Common.setTuneEvent("ShareWhatsApp start");
		Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
		whatsappIntent.setType("text/plain");
		whatsappIntent.setPackage("com.whatsapp");
		whatsappIntent.putExtra(Intent.EXTRA_TEXT, SHARE_TEXT);
		// setPackage limits the intent to WhatsApp; when it is not installed nothing resolves, and
		// a toast replaces a start that would fail.
		if (whatsappIntent.resolveActivity(getPackageManager()) != null) {
			startActivity(whatsappIntent);
		} else {
			Toast.makeText(this, "App not found", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Before any Facebook click there is no manager, and results without data are not
		// forwarded.
		if (data != null && callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Called by TwitterLogin after the status was posted.
	 */
	public void onTwiteSuccefuly() {
		Common.setTuneEvent("ShareTwitter success");
		// The toast is posted on the UI thread so the call works from whichever thread
		// TwitterLogin uses.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ShareMenuActivity.this, "Shared on Twitter", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void localyticsEventTag(String via, String status) {
		Map<String, String> share_values = new HashMap<>();
		share_values.put("Success", status);
		share_values.put("Method", via);
	}
}
