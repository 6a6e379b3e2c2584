/*
 * Help popup for account creation; its bottom button closes it, playing YLPopupActivity's exit
 * animation.
 */
package com.sollelin.android.activities.popups;

import android.os.Bundle;
import android.view.View;

import com.sollelin.android.R;

public class CreateAccountHelpActivity extends YLPopupActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_account_help);
	}

	public void bottomButtonClicked(View v) {
		finish();
	}
}
