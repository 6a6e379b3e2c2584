/*
 * Shows the confirmation screen after an email or phone cash-out. Its buttons lead back to
 * MainActivity, to another game screen or to the FAQ. Home and Back both bring MainActivity
 * forward with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.sollelin.dwolla;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.second_chance.SecondChanceHomeFangtacy;

public class DwollaAPISuccessLoginPhone extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dwolla_login_phone_api_success);

		// Set by DwollaLoginActivity from the request's email flag. It defaults to false, the
		// phone case, when the extra is absent.
		boolean isEmail = getIntent().getBooleanExtra("isEmail", false);

		TextView tv_phone_email = (TextView) findViewById(R.id.text_phone_email);
		if (isEmail) {
			tv_phone_email.setText("you'll receive your money & instructions\n within 7 business days.");
		} else {
			tv_phone_email.setText("you'll receive your money & instructions\n within 7 business days.");
		}
	}

	public void homeClicked(View v) {
		Intent goToMainActivity = new Intent(this, MainActivity.class);
		goToMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(goToMainActivity);
		// Finishing here keeps this confirmation screen out of the back stack once the user goes
		// home.
		finish();
	}

	public void cashGame(View v) {
		Intent in = new Intent(this, SecondChanceHomeFangtacy.class);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}

	public void helpFaq(View v) {
		Intent in = new Intent(this, DwollaHelpFaq.class);
		startActivity(in);
	}

	@Override
	public void onBackPressed() {

		Intent homescreen = new Intent(DwollaAPISuccessLoginPhone.this, MainActivity.class);
		homescreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homescreen);

		// MainActivity is started first, then the default back handling closes this screen.
		super.onBackPressed();

	}
}
