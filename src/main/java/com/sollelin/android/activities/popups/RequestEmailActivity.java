package com.sollelin.android.activities.popups;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.sollelin.android.R;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;

/**
 * Popup shown after the first ticket submission that asks for an email address. A valid address is
 * stored as the requested email, which stops the popup from showing again.
 */
public class RequestEmailActivity extends YLPopupActivity {

	private EditText mEmailEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_email);

		mEmailEditText = (EditText) findViewById(R.id.edt_email);
		mEmailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// Offer the sign-in email, which the user may keep or change.
		String loginEmail = Prefs.getLoginEmail(this);
		if (loginEmail != null && Utils.isValidEmail(loginEmail)) {
			mEmailEditText.setText(loginEmail);
		}
	}

	/**
	 * Saves the address and closes with RESULT_OK; an invalid address keeps the popup open.
	 */
	public void bottomButtonClicked(View v) {
		String email = mEmailEditText.getText().toString().trim();
		if (!Utils.isValidEmail(email)) {
			mHelper.showAlertDialog(this, "Please enter valid email address");
			return;
		}
		Prefs.setRequestedEmail(this, email);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Closes without saving; the popup can show again after a later submission.
	 */
	public void topButtonClicked(View v) {
		mExitAnimation = R.anim.slide_out_right;
		setResult(RESULT_CANCELED);
		finish();
	}
}
