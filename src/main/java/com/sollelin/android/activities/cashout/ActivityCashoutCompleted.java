/*
 * Confirms an accepted cash-out using the amount kept on the application object and the dollar
 * balance stored in Prefs; both the home button and back lead to MainActivity and close this
 * screen.
 */
package com.sollelin.android.activities.cashout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.utils.Prefs;

/**
 * Shown once a cash-out request was accepted: the amount requested and the balance left. Leaving
 * it returns to the home screen.
 */
public class ActivityCashoutCompleted extends YLActivity {

	@Override
	protected void onStart() {
		SolleLinApplication application = (SolleLinApplication) getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Cash Out Completed Activity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashout_completed);

		SolleLinApplication objSolleLinApp = (SolleLinApplication) getApplicationContext();
		TextView text_max_amount = (TextView) findViewById(R.id.text_max_amount);
		// Both values are read once, when the screen is created.
		text_max_amount.setText("Your cash-out of $" + objSolleLinApp.dwollAmount + " is on its way."
				+ "\nBalance left: $" + Prefs.getDollor_ammount(this));
	}

	public void homeButtonClicked(View v) {
		Intent goToMainActivity = new Intent(this, MainActivity.class);
		// If MainActivity is in the back stack, the screens above it close, so the cash-out
		// screens are not returned to.
		goToMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(goToMainActivity);
		finish();
	}

	@Override
	public void onBackPressed() {
		// homeButtonClicked does not use its view, so null is fine here; back never reopens the
		// previous cash-out step.
		homeButtonClicked(null);
	}
}
