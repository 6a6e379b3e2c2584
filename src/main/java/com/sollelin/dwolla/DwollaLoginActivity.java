/*
 * Offers two ways to start a cash-out: an OAuth login with Dwolla, and a dialog where the user
 * types an email address or phone number. The login button builds an OAuth2 client with a fixed
 * set of scopes and passes it this activity. showPhoneEmailDialog picks email or phone mode from
 * the tapped view's tag, creates a new DwollaRequestObject and validates the input on submit.
 * callApi then fills that object from application state and calls fetchData(DWOLLA_INFO), and
 * onAPIRequest sends it through API.dwollaInfo. On success, the result screen opens with the
 * chosen mode and this activity finishes.
 */
package com.sollelin.dwolla;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.activities.cashout.ActivityCashOut;
import com.sollelin.android.activities.dialog.CustomizeDialog;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class DwollaLoginActivity extends YLAPIActivity {

	/**
	 * These fields are shared between the dialog setup and its click handlers.
	 */
	EditText ed_emailPhoneDialog, ed_emailConfirm;
	/**
	 * Replaced each time the dialog opens, so values from an earlier attempt do not carry over.
	 */
	DwollaRequestObject dowllaRequest;
	CustomizeDialog emailPhoneDialog;

	// Fill in your client key
	private String key = "YOUR_CLIENT_KEY";

	// Fill in your client secret
	private String scret = "YOUR_CLIENT_SECRET";

	// Fill in your client url
	private String client_url = "https://www.dwolla.com";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dwolla_login);

		Button login = (Button) findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// The OAuth client asks for these seven permissions.
				String[] scopes = { "send", "balance", "accountinfofull", "contacts", "funding", "request", "transactions" };
				DwollaOAuth2Client client = new DwollaOAuth2Client(key, scret, client_url, scopes);
				client.login(view, DwollaLoginActivity.this);
			}

		});

	}

	public void showPhoneEmailDialog(View v) {

		dowllaRequest = new DwollaRequestObject();

		emailPhoneDialog = new CustomizeDialog(DwollaLoginActivity.this);

		emailPhoneDialog.setContentView(R.layout.email_dialog);

		TextView tv = (TextView) emailPhoneDialog.findViewById(R.id.tv_titale);

		// The keyboard is shown as soon as the dialog appears.
		emailPhoneDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		emailPhoneDialog.show();

		ed_emailPhoneDialog = (EditText) emailPhoneDialog.findViewById(R.id.ed_email);
		ed_emailConfirm = (EditText) emailPhoneDialog.findViewById(R.id.ed_email_confirm);
		// Both fields start as email inputs. Phone mode changes only the first field, and the
		// confirmation field is not checked in that mode.
		ed_emailPhoneDialog.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		ed_emailConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		// A tag of "email" selects email mode and any other tag selects phone mode. The tapped
		// view must have a tag, or toString throws.
		if (v.getTag().toString().equals("email")) {
			tv.setText("Email");
			dowllaRequest.setEmail(true);
		} else {
			tv.setText("Phone");
			dowllaRequest.setEmail(false);
			ed_emailPhoneDialog.setHint("Enter your phone number");
			ed_emailPhoneDialog.setInputType(InputType.TYPE_CLASS_PHONE);

		}

		emailPhoneDialog.findViewById(R.id.imgbtn_cancel).setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				emailPhoneDialog.dismiss();
			}

		});

		emailPhoneDialog.findViewById(R.id.btnforgotpassword).setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// The tag is checked again at submit time, using the view captured when the dialog
				// was opened.
				if (v.getTag().toString().equals("email")) {

					dowllaRequest.setDwolla_email(ed_emailPhoneDialog.getText().toString().trim());

					// This check ends the chain, so an empty email raises only one alert.
					if (dowllaRequest.getDwolla_email().length() == 0){
						mHelper.showAlertDialog(DwollaLoginActivity.this,"Please enter emailID");
					}
					else if(!ed_emailConfirm.getText().toString().equals(dowllaRequest.getDwolla_email())){
						mHelper.showAlertDialog(DwollaLoginActivity.this,"Email address does not match");
					}
					else if(Utils.isValidEmail(dowllaRequest.getDwolla_email())) {
						callApi();
					} else {
						mHelper.showAlertDialog(DwollaLoginActivity.this,"Please enter valid email address");
					}
				} else {

					dowllaRequest.setPhone(ed_emailPhoneDialog.getText().toString().trim());

					if (dowllaRequest.getPhone().length() == 0) {
						mHelper.showAlertDialog(DwollaLoginActivity.this,"Please enter phone no.");
					} else if (isValidPhone(dowllaRequest.getPhone())) {
						callApi();
					} else {
						mHelper.showAlertDialog(DwollaLoginActivity.this,"Please enter valid 10 digit phone no");
					}
				}

			}

		});

	}

	/**
	 * Checks the phone number already stored on dowllaRequest and accepts exactly 10 characters
	 * after trimming. For example, "12345678901" has 11 characters and fails.
	 */
	protected boolean isValidPhone(String phone) {
		return dowllaRequest.getPhone().toString().trim().length() == 10;
	}

	/**
	 * Dismisses the dialog first, then completes the request object from application state before
	 * the fetch.
	 */
	protected void callApi() {
		emailPhoneDialog.dismiss();

		SolleLinApplication objSolleLinApp = (SolleLinApplication) getApplicationContext();

		// calling sollelin class and setting input parameters
		dowllaRequest.setDwolla_amount(objSolleLinApp.dwollAmount);
		dowllaRequest.setSource(objSolleLinApp.dwollaSource);
		dowllaRequest.setTicket_id(objSolleLinApp.dwollaTicketID);
		// 0 marks the email or phone path; APIGoodness sends 1.
		dowllaRequest.setIsDwollaUser(0);

		String loginName = objSolleLinApp.loginName();
		dowllaRequest.setAppEmail(loginName);

		// Code DWOLLA_INFO is the one handled in onAPISuccess.
		fetchData(Notify.DWOLLA_INFO);
	}

	/**
	 * Same flag rule as the Dwolla path: a set ActivityCashOut.fantsy_winner_doller forces the
	 * update flag to false.
	 */
	@Override
	public void onAPIRequest(int requestCode) {
		boolean flag_update_cash_out = Prefs.getOnAppUpdateCashOut(this);
		if (flag_update_cash_out && ActivityCashOut.fantsy_winner_doller)
			flag_update_cash_out = false;
		API.dwollaInfo(this, dowllaRequest, flag_update_cash_out, "");
	}

	/**
	 * The dialog is already closed, so after this message the user must open it again to retry.
	 */
	public boolean onAPIFailure(int requestCode, Object requestData) {
		localyticsEventTag("email attempt", "no");
		Toast.makeText(DwollaLoginActivity.this, requestData.toString(), Toast.LENGTH_LONG).show();
		return super.onAPIFailure(requestCode, requestData);
	}

	@Override
	public void onAPISuccess(int requestCode, Object requestData) {
		if (requestCode == Notify.DWOLLA_INFO) {
			localyticsEventTag("email attempt", "yes");
			// Clears the stored update flag so later requests send false.
			Prefs.setOnAppUpdateCashOut(this, false);
			Intent intent = new Intent(DwollaLoginActivity.this, DwollaAPISuccessLoginPhone.class);
			// Tells the next screen whether an email address or a phone number was submitted.
			intent.putExtra("isEmail", dowllaRequest.isEmail());
			startActivity(intent);
			finish();
		}
	}


	/**
	 * Opens the Dwolla help FAQ screen.
	 */
	public void helpFaq(View v) {

		Intent in = new Intent(this, DwollaHelpFaq.class);

		startActivity(in);
	}

	// Builds the cash-out event values; no tracker receives them
	public void localyticsEventTag(String method, String success) {
		Map<String, String> cashout_values = new HashMap<String, String>();
		cashout_values.put("Success", success);
		cashout_values.put("Method", method);
	}

}
