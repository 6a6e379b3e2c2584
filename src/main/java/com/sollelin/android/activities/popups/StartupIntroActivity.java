/*
 * Shows an intro screen with an optional referral code field and returns whatever was typed to the
 * caller. bottomButtonClicked trims the input, stores it in Prefs only if it is non-empty, and
 * always puts it in the result intent under EXTRA_REFERRAL_CODE, so an empty field comes back as
 * an empty string. The Notify callbacks do nothing here.
 */
package com.sollelin.android.activities.popups;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;

public class StartupIntroActivity extends YLActivity implements Notify {

	/**
	 * Key of the result extra that callers read the referral code from.
	 */
	public static final String EXTRA_REFERRAL_CODE = "referralCode";

	private EditText mReferralEditText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.startup_intro);
			
			Typeface boldFace = Utils.getTypeface(this,2);
			
			mReferralEditText = (EditText) findViewById(R.id.referral_text);
			mReferralEditText.setTypeface(boldFace);
			// This is a hint, not real text. If the user leaves the field empty, bottomButtonClicked
			// does not save it as the referral code.
			mReferralEditText.setHint("I HAVE A REFERRAL CODE");
			
			// On release of Enter this hides the keyboard and clears focus; returning false still
			// lets the field handle the key itself.
			mReferralEditText.setOnKeyListener(new View.OnKeyListener() {
		        public boolean onKey(View v, int keyCode, KeyEvent event) {
		            if (event.getAction() == KeyEvent.ACTION_UP) {
		                switch (keyCode) {
		                case KeyEvent.KEYCODE_ENTER:
		                	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		                    imm.hideSoftInputFromWindow(mReferralEditText.getWindowToken(), 0);
		                    mReferralEditText.clearFocus();
		                    break;
		                }
		            }
		            return false;
		        }
			});
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Slides this screen out to the left on close; 0 means no animation for the screen coming
		// back into view.
		overridePendingTransition(0,R.anim.slide_out_left);
	}
	
	public void bottomButtonClicked(View v) {
		String referralCode = mReferralEditText.getText().toString().trim();
		if(referralCode != null && referralCode.length() > 0){
			Prefs.setReferralCode(this, referralCode);
		}

		Intent resultIntent = new Intent();
		resultIntent.putExtra(EXTRA_REFERRAL_CODE, referralCode);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	public void onSuccess(int type, Object response) {
		
	}

	@Override
	public void onFailure(int type, String error_message) {
	}

	@Override
	public Context getContext() {
		return this;
	}
}
