/*
 * Collects a winner's name, address, email and phone for a second-chance redemption, checks them,
 * stores them in Prefs and posts them as JSON to the server on a background task, then routes the
 * user by the reply. Focus listeners give feedback on each field as the user leaves it. The ready
 * button runs the full check in a fixed order. Only a full pass writes the trimmed values to Prefs
 * and starts DownloadWebPageTask, which reads them back from Prefs, not from the views. So the
 * Prefs writes must come before the task.
 */
package com.sollelin.android.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.JSONUtils;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;
import com.sollelin.android.utils.SollelinAsyncTask;
import com.sollelin.android.views.SolleLinButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The address field is hidden and not required when the screen is opened for the timer flow or for
 * a digital offer. Field state is shared between the click, focus and network handlers.
 */
public class SecondChanceLoginDetails extends YLAPIActivity implements View.OnClickListener, View.OnFocusChangeListener {

	private EditText name;
	private EditText phno;
	private EditText email, address;
	/**
	 * Messages set by the *First checks and shown in an alert dialog when a field loses focus;
	 * each holds the last message set.
	 */
	private String email_error = "", phone_error = "", address_error = "";
	private SolleLinButton ok;
	private ImageView ivAddress;
	/**
	 * Compared case-insensitively with "digital"; null or any other value means the address is
	 * shown and required.
	 */
	private String is_digital_physical;// for Digital
	/**
	 * Read from the "isTimer" extra, false when absent; hides the address and, on success, sends
	 * the user to the timer ads screen instead of WinningActivity.
	 */
	private boolean isTimer;
	private RelativeLayout videoContainer;
	/**
	 * Taken from the server reply and passed on to WinningActivity as the "screen" extra.
	 */
	private String screen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_detail);
		setMapping();
		setListeners();
		// Must run before setDataFromPref, which reads isTimer and is_digital_physical to decide
		// whether to hide the address.
		getValueFromIntent();
		setDataFromPref();

	}

	private void getValueFromIntent() {

		isTimer = getIntent().getBooleanExtra("isTimer", false);
		is_digital_physical = getIntent().getStringExtra("is_digital_physical");
	}

	/**
	 * Prefill priority is Twitter name, then Facebook name, then stored email. The Twitter path
	 * fills only the name. The Facebook path fills name and login email. Only the email path
	 * restores address and phone. With none stored, the fields keep their layout text.
	 */
	private void setDataFromPref() {
		if (isTimer || (is_digital_physical != null && is_digital_physical.equalsIgnoreCase("digital"))) {
			address.setVisibility(View.GONE);
			ivAddress.setVisibility(View.GONE);
		}
		String accountNameT = Prefs.getTwitterUserName(this);
		String accountNameF = Prefs.getFacebookUserName(this);
		String accountNameG = Prefs.getEmail(this);
		if (accountNameT != null && !accountNameT.equalsIgnoreCase("")) {

			address.setText("");
			email.setText("");
			name.setText(Prefs.getTwitterUserName(this));
			phno.setText("");

		} else if (accountNameF != null && !accountNameF.equalsIgnoreCase("")) {

			address.setText("");
			email.setText(Prefs.getLoginEmail(this));
			name.setText(Prefs.getFacebookUserName(this));
			phno.setText("");

		} else if (accountNameG != null && !accountNameG.equalsIgnoreCase("")) {

			address.setText(Prefs.getLoginUserAddress(this));
			email.setText(Prefs.getEmail(this));
			name.setText(Prefs.getLoginUserName(this));
			phno.setText(Prefs.getLoginUserPhone(this));

		}

	}

	private void setListeners() {
		ok.setOnClickListener(this);
		name.setOnFocusChangeListener(this);
		phno.setOnFocusChangeListener(this);
		email.setOnFocusChangeListener(this);
		address.setOnFocusChangeListener(this);

	}

	private void setMapping() {
		name = (EditText) findViewById(R.id.name_detail);
		phno = (EditText) findViewById(R.id.phone);
		email = (EditText) findViewById(R.id.email_detail);
		address = (EditText) findViewById(R.id.address_detail);
		ok = (SolleLinButton) findViewById(R.id.ready_button);
		ivAddress = (ImageView) findViewById(R.id.iv_address);
		videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ready_button:

			if (name.getText().toString().trim().length() == 0) {
				name.setCursorVisible(true);
				name.requestFocus();
				name.setFocusable(true);
				name.setError("name can't blank");
			} else if (!isTimer && (is_digital_physical == null || !is_digital_physical.equalsIgnoreCase("digital"))
					&& address.getText().toString().trim().length() == 0) {
				address.setCursorVisible(true);
				address.requestFocus();
				address.setFocusable(true);
				address.setError("address can't blank");
			} else if (!isEmailValid(email.getText().toString())) {
				email.requestFocus();
				email.setCursorVisible(true);
				email.setFocusable(true);
				email.setError("Please enter valid email");
			} else if (isPhoneNotValid()) {
				phno.setCursorVisible(true);
				phno.requestFocus();
				phno.setFocusable(true);
				phno.setError("Please enter valid phone number");
			} else {
				// Saved before the task starts because doInBackground builds its request from
				// these Prefs values. The address is saved even when its field is hidden.
				Prefs.setLoginUserAddress(this, address.getText().toString().trim());
				Prefs.setLoginEmail(this, email.getText().toString().trim());
				Prefs.setLoginUserName(this, name.getText().toString().trim());
				Prefs.setLoginUserPhone(this, phno.getText().toString().trim());

				new DownloadWebPageTask().execute("");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Returns true for empty or malformed text and sets a matching inline error on the given
	 * field.
	 */
	public boolean Is_InValid_Email(EditText edt) {
		boolean InValid = true;
		if (edt.getText().toString().trim().length() == 0) {
			edt.setError(getString(R.string.login_enter_email));
		} else if (!isEmailValid(edt.getText().toString())) {
			edt.setError("Invalid Email Address");
		} else {
			InValid = false;
		}
		return InValid;
	}

	@SuppressLint("NewApi")
	boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	@SuppressLint("NewApi")
	boolean isPhoneValid(CharSequence mobile) {
		return Patterns.PHONE.matcher(mobile).matches();
	}

	/**
	 * Only the trimmed length is counted, not which characters are digits. "123456789" (9) fails,
	 * "98765 4321" (10) passes, and longer input also passes.
	 */
	private boolean isPhoneNotValid() {
		boolean notValid = false;
		if (phno.getText().toString().trim().length() < 10) {
			phno.setError("phone number should be 10 digits");
			notValid = true;
		}
		return notValid;
	}

	/**
	 * Empty text records a message but returns false, so leaving the email blank shows no dialog.
	 * Only non-empty malformed text returns true. The click check still rejects an empty email.
	 */
	public boolean Is_InValid_EmailFirst(EditText edt) {
		boolean InValid = false;
		if (edt.getText().toString().trim().length() == 0) {
			email_error = getString(R.string.login_enter_email);
		} else if (!isEmailValid(edt.getText().toString())) {
			email_error = "Invalid Email Address";
			InValid = true;
		}
		return InValid;
	}

	@Override
	public void onAPIRequest(int requestCode) {
		mHelper.hideDialog();

	}

	@Override
	public void onAPISuccess(int requestCode, Object requestData) {
		if (((JSONObject) requestData).optInt("email") == 1) {
			Intent in = new Intent(this, WinningActivity.class);
			startActivity(in);
		}

		else {

			Toast.makeText(this, "Coupon can not be redeem", Toast.LENGTH_LONG).show();
		}
		mHelper.hideDialog();

	}

	@Override
	public boolean onAPIFailure(int requestCode, Object requestData) {
		mHelper.hideDialog();
		Toast.makeText(this, requestData.toString(), Toast.LENGTH_LONG).show();

		return super.onAPIFailure(requestCode, requestData);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		int id = v.getId();
		switch (id) {
		case R.id.name_detail:
			if (!hasFocus) {
				if (name.getText().toString().trim().length() == 0) {
					name.setError("name can't blank");
				}
			} else {
				address.setError(null);
			}
			email.setError(null);
			break;
		case R.id.phone:

			if (!hasFocus) {
				if (isPhoneNotValidFirst()) {
					Utils.showMessageDialog(this, "Alert!", "" + phone_error);
				} else {
					address.setCursorVisible(true);
				}
			}

			break;
		case R.id.email_detail:

			if (!hasFocus) {
				if (Is_InValid_EmailFirst(email)) {
					Utils.showMessageDialog(this, "Alert!", "" + email_error);
				} else {
					phno.setCursorVisible(true);
				}
			}

			break;
		case R.id.address_detail:

			if (!hasFocus) {
				// The dialog shows only when isAddressValidFirst returns false, which happens
				// only for non-empty text containing disallowed characters.
				if (!isAddressValidFirst()) {
					Utils.showMessageDialog(this, "Alert!", "" + address_error);
				} else {
					email.setCursorVisible(true);
				}
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Lines are joined with no separator, so a multi-line body comes back as one line. On a read
	 * error, whatever was read so far is returned. The caller closes the stream.
	 */
	private StringBuilder inputStreamToString(InputStream is) {
		String rLine;
		StringBuilder answer = new StringBuilder();
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		try {
			while ((rLine = rd.readLine()) != null) {
				answer.append(rLine);
			}
		} catch (IOException e) {
			Log.e("inputStreamToString", "during convert");
			e.printStackTrace();
		}
		return answer;
	}

	/**
	 * onPreExecute shows the wait dialog, doInBackground posts the saved details and parses the
	 * reply, and onPostExecute hides the dialog and routes by it. Any failure leaves the result
	 * null.
	 */
	private class DownloadWebPageTask extends SollelinAsyncTask<String, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... param) {

			HttpClient httpclient = new DefaultHttpClient();
			String URL = API.getAPIRoot() + "second_chance/redeem_ad";
			HttpPost httppost = new HttpPost(URL);

			// Headers from API.getHttpHeaders are added first, then the JSON content type and the
			// gzip accept header.
			for (NameValuePair header : API.getHttpHeaders(getApplicationContext())) {
				httppost.addHeader(header.getName(), header.getValue());
			}
			httppost.addHeader("Content-Type", "application/json; charset=utf-8");
			httppost.addHeader("Accept-Encoding", "gzip");
			httppost.getParams().setParameter("http.useragent",
					"Dalvik/1.6.0 (Linux; U; Android 4.1.2; SPH-L710 Build/JZO54K)");

			InputStream is = null;
			JSONObject object = null;

			try {
				// The body carries winner=true, the ad unit id, and the name, address, phone and
				// email just saved to Prefs.
				JSONObject jsonRequest = new JSONObject();
				JSONUtils.put(jsonRequest, "winner", true);

				JSONUtils.put(jsonRequest, "ad_id", API.AD_UNIT_ID);

				JSONUtils.put(jsonRequest, "name", Prefs.getLoginUserName(SecondChanceLoginDetails.this));

				JSONUtils.put(jsonRequest, "address", Prefs.getLoginUserAddress(SecondChanceLoginDetails.this));

				JSONUtils.put(jsonRequest, "phone", Prefs.getLoginUserPhone(SecondChanceLoginDetails.this));

				JSONUtils.put(jsonRequest, "email", Prefs.getLoginEmail(SecondChanceLoginDetails.this));

				StringEntity se = new StringEntity(jsonRequest.toString(), "UTF-8");

				se.setContentType(new BasicHeader("Content-Type", "application/json"));
				httppost.setEntity(se);
				Log.w("SENCIDE", "Execute HTTP Post Request");
				HttpResponse response = httpclient.execute(httppost);

				is = response.getEntity().getContent();
				Header contentEncoding = response.getFirstHeader("Content-Encoding");
				// The body is unzipped only when the reply says gzip, because the request only
				// offers it.
				if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					is = new GZIPInputStream(is);
				}
				String jsonString = inputStreamToString(is).toString();
				System.out.println(" THIS IS TH JSON " + jsonString);

				object = new JSONObject(jsonString);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Runs on every path so the client's connections are released after one request.
				httpclient.getConnectionManager().shutdown();
			}

			return object;
		}

		@Override
		protected void onPreExecute() {
			mHelper.showDialog("Please wait...");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				mHelper.hideDialog();
				// "email" of "0" shows the server's "message" with "screen" optional. "1" needs
				// "screen"; a missing key throws JSONException, which is caught, so nothing is
				// shown. Any other value only hides the dialog.
				if (result != null) {
					try {
						if (result.getString("email").equals("0")) {
							try {
								screen = result.getString("screen");
							} catch (Exception e) {
								e.printStackTrace();
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(SecondChanceLoginDetails.this);
							builder.setMessage(result.getString(("message"))).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
								}
							});
							builder.show();
						} else if (result.getString("email").equals("1")) {
							screen = result.getString("screen");
							if (screen != null) {
								// The timer flow opens SecondChanceTimerAdsActivity without
								// extras, and the other flow passes screen to WinningActivity.
								// Both release the helper's objects after starting.
								if (isTimer) {
									Intent intent = new Intent(SecondChanceLoginDetails.this, SecondChanceTimerAdsActivity.class);
									startActivity(intent);
									releaseOpenxObjects();
								} else {
									Intent intent = new Intent(SecondChanceLoginDetails.this, WinningActivity.class);
									intent.putExtra("screen", screen);
									startActivity(intent);
									releaseOpenxObjects();
								}
							} else {
								mHelper.showDialog("There is server Error Please try again !");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(SecondChanceLoginDetails.this);
					builder.setMessage("There is some issue on server").setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					builder.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * An empty phone passes this check, so no dialog appears. Non-empty text under 10 trimmed
	 * characters fails: "12345" sets phone_error and returns true.
	 */
	private boolean isPhoneNotValidFirst() {
		boolean notValid = false;
		if (phno.getText().toString().trim().length() == 0) {

		} else {

			if (phno.getText().toString().trim().length() < 10) {
				phone_error = "phone number should be 10 digits";
				notValid = true;
			}
		}
		return notValid;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		releaseOpenxObjects();
		startActivity(intent);
	}

	/**
	 * Called from onDestroy. Unlike releaseOpenxObjects, it also drops the view references and
	 * nulls mHelper, so nothing may use mHelper afterwards.
	 */
	private void releaseObjects() {
		name = null;
		phno = null;
		email = null;
		address = null;
		ivAddress = null;
		ok = null;
		is_digital_physical = null;
		videoContainer = null;

		if (mHelper != null) {
			mHelper.releaseObject();
		}
		mHelper = null;
	}

	/**
	 * Releases the helper's objects but keeps mHelper, because the activity may still be live when
	 * it is called.
	 */
	private void releaseOpenxObjects() {
		if (mHelper != null) {
			mHelper.releaseObject();
		}
	}

	/**
	 * An empty address returns true with a message recorded. Otherwise the whole text must use
	 * only letters, digits, newline, space, hyphen, colon, comma, period, parentheses and slash.
	 * "12 Main St." passes, "Flat #4" fails on '#'.
	 */
	private boolean isAddressValidFirst() {
		boolean valid = true;
		if (address.getText().toString().trim().length() == 0) {
			address_error = "address can't blank";
		} else {

			if (!address.getText().toString().matches("[a-zA-Z0-9\n\\-\\:\\,\\.\\(\\)\\/ ]+")) {
				address_error = "address can't use special character";
				valid = false;
			}
		}
		return valid;
	}

	@Override
	protected void onDestroy() {
		releaseObjects();
		super.onDestroy();
	}

}
