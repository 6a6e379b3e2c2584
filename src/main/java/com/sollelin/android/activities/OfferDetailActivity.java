package com.sollelin.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.data.OfferData;
import com.sollelin.android.views.LikeDislikeOverlay;

/**
 * The Offer Detail Activity contains details about a particular offer.&nbsp; In
 * addition, it shows the offer's redeem page &amp; a like/dislike overlay.
 */
public class OfferDetailActivity extends YLActivity
{
	/*
	 * Interfaces
	 */

	/**
	 * This interface is responsible for defining all <code>Intent</code>
	 * extras.
	 */
	private interface IntentKeys
	{
		/** The Intent key for providing offer data to this activity. */
		public static final String DATA = "offerDetailActivityDataKey";

		/** The Intent key for providing the vendors image url to this activity. */
		public static final String IMAGE_URL = "offerDetailActivityVendorImageKey";
	}

	/*
	 * Instance Vars
	 */

	private OfferData mData;

	/**
	 * Kept alongside mData so onSaveInstanceState can put both back under the same keys.
	 */
	private String mVendorImageURL;

	private RelativeLayout videoContainer;

	/*
	 * OVERRIDDEN METHODS
	 */
	@Override
	protected void onStart() {
		// Sends an Analytics screen view every time the screen becomes visible, not only on first
		// creation.
		super.onStart();
		try {
			// Get tracker.
			SolleLinApplication application = (SolleLinApplication) getApplication();
			Tracker mTracker = application.getDefaultTracker();

			// Set screen name.
			mTracker.setScreenName("Offer Detail Activity");

			// Send a screen view.
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Method is responsible for building the intent that starts this activity.
	 * @param inActivity
	 *            The activity starting this one.
	 * @param inData
	 *            The data that will be loaded on the newly shown screen.
	 * @param inImageURL
	 *            The url to a vendor specific image.
	 * @return Intent Returns valid intent for directly calling this activity &amp; setting appropriate params.
	 */
	public static Intent getIntent(Activity inActivity, OfferData inData, String inImageURL)
	{
		// The offer goes in as a Serializable extra, which matches the getSerializable read in
		// onCreate.
		Intent intent = new Intent(inActivity, OfferDetailActivity.class);

		intent.putExtra(IntentKeys.DATA, inData);
		intent.putExtra(IntentKeys.IMAGE_URL, inImageURL);

		return intent;
	}

	/*
	 * Activity Life Cycle
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Source of the offer data
		Bundle extras = savedInstanceState;

		try {
			super.onCreate(savedInstanceState);

			// Set for this screen
			setContentView(R.layout.offer_detail);

			videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);

			// Saved state takes precedence over the launch intent. Both use the IntentKeys names,
			// so either source fills the same fields.
			if (savedInstanceState == null)
			{
				// Fall back to the intent extras
				extras = getIntent().getExtras();
			}

			// Populate vars w/ bundle values
			mVendorImageURL = extras.getString(IntentKeys.IMAGE_URL);
			// If neither bundle exists, the exception is caught below and the screen keeps only
			// its layout.
			mData = (OfferData) extras.getSerializable(IntentKeys.DATA);

			// Load into the UI
			NetworkImageView imageView = (NetworkImageView) findViewById(R.id.icon);
			imageView.setImageUrl(mVendorImageURL, SolleLinApplication.getImageLoader());

			WebView webView = (WebView) findViewById(R.id.webview);

			/*
			 * Load the redeem URL into the web view.
			 */
			webView.loadUrl(mData.getRedeemURL());

			LikeDislikeOverlay overLay = ((LikeDislikeOverlay) findViewById(R.id.overlay));
			// The overlay gets the same offer object that supplied the redeem URL.
			overLay.setData(mData);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		try {
			/* NOTE: This is how we can save the state for this activity. */
			super.onSaveInstanceState(outState);
			// These keys must match the ones read in onCreate, or a recreated activity loses its
			// offer.
			outState.putString(IntentKeys.IMAGE_URL, mVendorImageURL);
			outState.putSerializable(IntentKeys.DATA, mData);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/*
	 * Public Action Listeners
	 */

	public void onButtonClick(View inView)
	{
		// Close this activity
		finish(0);
	}
}
