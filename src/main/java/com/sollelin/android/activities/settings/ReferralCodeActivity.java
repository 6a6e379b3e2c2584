/*
 * Collects a referral code, prefilled from Prefs, and submits it with the phone's device ID
 * through the API. The result comes back through the Notify callbacks. Success sets a static flag
 * on SlideNavigationControl and closes the screen, while failure shows the error in a toast.
 * Pressing back asks for confirmation before leaving.
 */
package com.sollelin.android.activities.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.navigation_drawer.SlideNavigationControl;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.views.SolleLinButton;

public class ReferralCodeActivity extends YLActivity implements View.OnClickListener, Notify {

	private EditText mReferralEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.referral_code);
			Resources res = getResources();
			Typeface typeFaceMedium = Typeface.createFromAsset(getAssets(), res.getString(R.string.font_medium));
			Typeface typeFaceBold = Typeface.createFromAsset(getAssets(), res.getString(R.string.font_bold));
			TextView detail = (TextView) findViewById(R.id.detail);
			detail.setTypeface(typeFaceMedium);
			mReferralEditText = (EditText) findViewById(R.id.referral_code_field);
			mReferralEditText.setTypeface(typeFaceBold);
			mReferralEditText.setText(Prefs.getReferralCode(this));
			SolleLinButton enterButton = (SolleLinButton) findViewById(R.id.enter_button);
			enterButton.setTypeface(typeFaceBold);
			enterButton.setOnClickListener(this);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.enter_button:
				String referralCode = mReferralEditText.getText().toString();
				// A blank or whitespace-only code, such as "  ", shows an alert and sends nothing.
				if (referralCode == null || referralCode.trim().length() == 0) {
					new AlertDialog.Builder(this).setMessage(R.string.referral_code_please_enter).
							setNeutralButton(R.string.dialog_ok, null).show();

				} else {
					String deviceID= null;
					// Reading the device ID can throw, for example when phone-state permission is
					// missing. The exception is swallowed and deviceID stays null.
					try {
						TelephonyManager TM = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
						deviceID = TM.getDeviceId();
					}catch (Exception e){
					}

					// Without a device ID the code is not sent and a generic error toast appears;
					// break leaves the switch.
					if (deviceID == null) {
						Toast.makeText(this, "Oops! something went wrong, please try again later", Toast.LENGTH_LONG).show();
						break;
					}else{
						API.referalCode(this,referralCode,deviceID);
					}
				}
				break;
		}
	}

	@Override
	public void onSuccess(int requestCode, Object requestData) {
		SlideNavigationControl.success_referal=true;
		finish();
	}

	@Override
	public void onFailure(int requestCode, String errorMessage) {
		// A null message shows no toast.
		if (errorMessage != null) {
			Toast.makeText(this, "" + errorMessage, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onBackPressed() {
		// Back does not close the screen directly. The dialog's OK button finishes the activity,
		// and Cancel keeps the user here.
		showDialog("Alert", "You won't be able to use refer code later. Are you sure you want to move forward");
	}


	/**
	 * Builds a two-button dialog; a null title leaves the dialog untitled.
	 */
	public void showDialog(String title, CharSequence message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (title != null) builder.setTitle(title);
		builder.setMessage(message);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}


}
