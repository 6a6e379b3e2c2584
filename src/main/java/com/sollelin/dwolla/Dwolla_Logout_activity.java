/*
 * Shows the amount just issued after a PIN cash-out and offers logout, play again and info. Logout
 * clears all WebView cookies before returning to MainActivity. Back also returns to MainActivity
 * with FLAG_ACTIVITY_CLEAR_TOP. No requests are made from this screen.
 */
package com.sollelin.dwolla;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.second_chance.SecondChanceHomeFangtacy;
import com.sollelin.second_chance.profile.SecondChanceProfileHelpFAQ;

public class Dwolla_Logout_activity extends YLAPIActivity {

	private Button logout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logout_page);

		String amount = getIntent().getStringExtra("amount");

		TextView tv_amont = (TextView) findViewById(R.id.amount_logout);
		// An amount extra of "25" shows "$25 issued". Without the extra, the text reads "$null
		// issued".
		tv_amont.setText("$" + amount +" issued");

	}

	public void logoutDwolla(View v) {
		// The cookie sync manager is created before the CookieManager is fetched, and then every
		// cookie is removed.
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		Intent homescreen = new Intent(Dwolla_Logout_activity.this, MainActivity.class);
		homescreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homescreen);
		finish();
	}

	/**
	 * Unlike the other buttons, this one leaves the current screen open.
	 */
	public void playAgain(View v) {

		Intent playAgain = new Intent(this, SecondChanceHomeFangtacy.class);

		startActivity(playAgain);

	}

	public void goInfo(View v) {

		Intent gameInfo = new Intent(Dwolla_Logout_activity.this, SecondChanceProfileHelpFAQ.class);

		startActivity(gameInfo);
		finish();
	}

	@Override
	public void onAPIRequest(int requestCode) {

	}

	@Override
	public void onAPISuccess(int requestCode, Object requestData) {

	}

	@Override
	public void onBackPressed() {

		Intent homescreen = new Intent(this, MainActivity.class);
		homescreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homescreen);

		// MainActivity is started first, then the default back handling closes this screen.
		super.onBackPressed();

	}

}
