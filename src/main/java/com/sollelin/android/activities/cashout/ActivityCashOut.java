package com.sollelin.android.activities.cashout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.utils.Common;
import com.sollelin.dwolla.DwollaLoginActivity;

/**
 * Cash-out start: shows the amount the caller put on the application (dwollAmount) and lets the
 * user pick how to be paid. Cash and PayPal go by email, Amazon as a gift card (all through
 * ActivityCashout_Confirmation with "IsFrom"); a Dwolla account holder signs in to Dwolla instead.
 */
public class ActivityCashOut extends YLActivity {

	/**
	 * True when this cash-out pays a fantasy-ticket win ("fantsy_winner_doller" extra); the
	 * app-update cash-out flag is then not sent with the request.
	 */
	public static boolean fantsy_winner_doller = false;

	@Override
	protected void onStart() {
		SolleLinApplication application = (SolleLinApplication) getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Cash Out Activity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashout);

		fantsy_winner_doller = getIntent().getBooleanExtra("fantsy_winner_doller", false);

		SolleLinApplication objSolleLinApp = (SolleLinApplication) getApplicationContext();
		TextView text_max_amount = (TextView) findViewById(R.id.text_max_amount);
		text_max_amount.setText("Cashout Amount: $" + objSolleLinApp.dwollAmount);
		Common.setTuneEvent("Get Paid start");
	}

	public void cashClicked(View v) {
		openConfirmation("cash");
	}

	public void paypalClicked(View v) {
		openConfirmation("paypal");
	}

	public void amazonClicked(View v) {
		openConfirmation("amazon");
	}

	public void dwollaClicked(View v) {
		startActivity(new Intent(this, DwollaLoginActivity.class));
		finish();
	}

	public void onCancelledActivity(View v) {
		finish();
	}

	private void openConfirmation(String isFrom) {
		Intent intent = new Intent(this, ActivityCashout_Confirmation.class);
		intent.putExtra("IsFrom", isFrom);
		startActivity(intent);
		finish();
	}
}
