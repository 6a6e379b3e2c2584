/*
 * Shows a login screen that signs the user in by email and password, or hands off to Facebook,
 * Twitter or registration screens, and then moves on to SecondChanceLoginDetails. Every path that
 * succeeds forwards the isTimer and is_digital_physical extras it was started with. A three-step
 * password reset runs through dialogs: request a code, verify it, then set a new password. The
 * flags isForgotPassword, isVerifyCode and isReset record which step is waiting, because
 * onTaskCompleted and onAPISuccess are shared by all requests and route on those flags.
 */
package com.sollelin.android.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.activities.dialog.CustomizeDialog;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.activities.login.FBLoginActitvity;
import com.sollelin.android.activities.login.Registration;
import com.sollelin.android.activities.login.TwitterLogin;
import com.sollelin.android.tasks.MyAsyncTask;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.CheckNetwork;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;

import org.json.JSONObject;

public class SecondChanceLogin extends YLAPIActivity implements View.OnFocusChangeListener, View.OnClickListener, MyAsyncTask.OnTaskCompleted {

	/**
	 * Main login fields; their text is validated on focus loss and again in login().
	 */
	private EditText email, password;

	private CustomizeDialog forgotPasswordDialog;

	private CustomizeDialog resetPasswordDialog;

	private CustomizeDialog varificationCodeDialog;

	private EditText edForgotPasswordEmial;

	private EditText edVerificationCode;

	private EditText edPassword;

	private EditText edConfirmPassword;

	/**
	 * Set when the forgot-password request starts and cleared once its reply is handled or the
	 * dialog is cancelled.
	 */
	private boolean isForgotPassword = false;

	/**
	 * Set when a code is sent for checking; whichever callback gets the reply first clears it.
	 */
	private boolean isVerifyCode = false;

	/**
	 * Set only when a valid new password is submitted, so onAPISuccess treats the next reply as a
	 * reset result.
	 */
	private boolean isReset = false;

	/**
	 * Holds the last field that gained focus.
	 */
	private View previousView;

	private View currentView;

	private boolean hasError = false;

	/**
	 * Alert text filled by Is_InValid_EmailFirst and shown by onFocusChange; password_error works
	 * the same way for the password.
	 */
	private String email_error = "";

	private String password_error = "";

	private MyAsyncTask objMyAsyncTask;

	/**
	 * Passed as the request code to startActivityForResult and matched again in onActivityResult.
	 */
	public static int SECOND_CHANCE_REGISTRATION_RESULT_CODE = 202;

	public static int SECOND_CHANCE_FACEBOOKLOGIN_RESULT_CODE = 203;

	private RelativeLayout videoContainer;

	/**
	 * Static, so other code can set it; onResume then forwards to the details screen. This class
	 * itself only resets it to false.
	 */
	public static boolean IS_FROM_SECONDCHANCE_LOGIN = false;

	/**
	 * Read from the launch intent and forwarded unchanged to every screen this one opens.
	 */
	private boolean isTimer;

	private String is_digital_physical;

	/**
	 * Releases the helper held by the base activity, if there is one; it is called before this
	 * screen finishes.
	 */
	private void releaseOpenxObjects() {
		if (mHelper != null) {
			mHelper.releaseObject();
		}
	}

	/**
	 * Mapping must run before setListeners, because the listeners are attached to the fields that
	 * mapping finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setMapping();
		setListeners();
		getValueFromIntent();
		IS_FROM_SECONDCHANCE_LOGIN = false;
	}

	private void getValueFromIntent() {
		isTimer = getIntent().getBooleanExtra("isTimer", false);
		is_digital_physical = getIntent().getStringExtra("is_digital_physical");
	}

	private void setListeners() {
		email.setOnFocusChangeListener(this);
		password.setOnFocusChangeListener(this);
	}

	private void setMapping() {
		email = (EditText) findViewById(R.id.email_login);
		password = (EditText) findViewById(R.id.password_login);
		videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
		// Asks for the soft keyboard to stay visible while this screen is shown.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	public void onAPIRequest(int requestCode) {
		mHelper.hideDialog();
	}

	/**
	 * Flags are checked in a fixed order (reset, verify, forgot), and each branch clears its flag
	 * first so the next reply is not taken for the same step. Any other JSON reply is taken as a
	 * login result: the address, email, user name and phone go into Prefs before the details
	 * screen opens. A failed reset or verification leaves its dialog open.
	 */
	@Override
	public void onAPISuccess(int requestCode, Object requestData) {

		if (isReset) {
			JSONObject obj = (JSONObject) requestData;
			isReset = false;
			if (obj.optBoolean("reset")) {
				resetPasswordDialog.dismiss();
				mHelper.showAlertDialog(this, "Password reset successfull");
			}
		}
		else if (isVerifyCode) {
			isVerifyCode = false;
			if (((JSONObject) requestData).optBoolean("verified")) {
				varificationCodeDialog.dismiss();
				showResetDialog();
			}
		}
		else if (isForgotPassword) {
			isForgotPassword = false;
			mHelper.showAlertDialog(this, requestData.toString());
		}
		else if (requestData instanceof JSONObject) {
			Prefs.setLoginUserAddress(this, ((JSONObject) requestData).optString("address"));
			Prefs.setEmail(this, ((JSONObject) requestData).optString("email"));
			Prefs.setLoginUserName(this, ((JSONObject) requestData).optString("user_name"));
			Prefs.setLoginUserPhone(this, ((JSONObject) requestData).optString("phone"));
			Intent in = new Intent(this, SecondChanceLoginDetails.class);
			in.putExtra("isTimer", isTimer);
			in.putExtra("is_digital_physical", is_digital_physical);
			startActivity(in);
			releaseOpenxObjects();
			finish();
		}
		mHelper.hideDialog();
	}

	/**
	 * Clears the email and password that login() saved before calling the API, so a failed attempt
	 * leaves no credentials stored.
	 */
	@Override
	public boolean onAPIFailure(int requestCode, Object requestData) {
		mHelper.hideDialog();
		Prefs.setEmail(this, null);
		Prefs.setPassword(this, null);
		mHelper.showAlertDialog(this, requestData.toString());
		return super.onAPIFailure(requestCode, requestData);
	}

	/**
	 * The first two checks only mark the fields (focus or an inline error); the if/else chain
	 * after them shows exactly one alert, or starts the request. Password example: two spaces
	 * (length 2) hits the minimum-length alert, three spaces (length 3, empty once trimmed) hits
	 * the blank-password alert, and "abc" passes.
	 */
	public void login(View v) {
		if (Is_InValid_Email(email))
			email.requestFocus();
		if (password.getText().length() == 0)
			password.setError(getString(R.string.login_enter_password));
		if (!Utils.isValidEmail(email.getText().toString())) {
			mHelper.showAlertDialog(this, "PLEASE ENTER VALID EMAIL ADDRESS");
		}
		else if (password.getText().length() == 0) {
			mHelper.showAlertDialog(this, getString(R.string.login_enter_password));
		}
		else if ((password.getText().toString().length() >= 3 && password.getText().toString().trim().length() == 0)) {
			mHelper.showAlertDialog(this, "You cannot use a blank password.");
		}
		else if (password.getText().toString().length() < 3) {
			mHelper.showAlertDialog(this, "Minimum length of password field should be 3");
		}
		else {
			// Credentials are stored before the request; onAPIFailure clears them again if the
			// login fails.
			Prefs.setEmail(this, email.getText().toString());
			Prefs.setPassword(this, password.getText().toString());
			mHelper.showDialog(R.string.login_dialog_message);
			API.Login(this, null, AccountActivity.reset_date_onupdate);
		}
	}

	/**
	 * True only when the whole text matches the platform email address pattern.
	 */
	@SuppressLint("NewApi")
	boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Checks the network first; without a connection no activity is started.
	 */
	public void facebookLogin(View v) {
		if (new CheckNetwork(this).isConnectingToInternet()) {
			Intent intent = new Intent(this, FBLoginActitvity.class);
			intent.putExtra("ComingFrom", "SecondChanceLogin");
			startActivityForResult(intent, SECOND_CHANCE_FACEBOOKLOGIN_RESULT_CODE);
		}
		else {
			mHelper.showAlertDialog(this, "No Network found");
		}
	}

	public void twiterLogin(View v) {
		if (new CheckNetwork(this).isConnectingToInternet()) {
			Intent intent = new Intent(this, TwitterLogin.class);
			intent.putExtra("ComingFrom", "SecondChanceLogin");
			// The literal 203 equals SECOND_CHANCE_FACEBOOKLOGIN_RESULT_CODE, so a Twitter result
			// with code 1 goes down the same branch of onActivityResult as a Facebook one.
			startActivityForResult(intent, 203);
		}
		else {
			mHelper.showAlertDialog(this, "No Network found");
		}
	}

	/**
	 * Forwards the timer and digital/physical extras so that the registration screen gets the same
	 * context this screen received.
	 */
	public void registration(View v) {
		Intent in = new Intent(this, Registration.class);
		in.putExtra("Calling from 2nd chance", true);
		in.putExtra("isTimer", isTimer);
		in.putExtra("is_digital_physical", is_digital_physical);
		startActivityForResult(in, SECOND_CHANCE_REGISTRATION_RESULT_CODE);
	}

	/**
	 * Creates a new dialog on each call and keeps its email field in a field of this class,
	 * because the verify and reset steps later read that email from it.
	 */
	public void showForgotPasswordDialog(View v) {
		forgotPasswordDialog = new CustomizeDialog(this);
		forgotPasswordDialog.setContentView(R.layout.forgot_password_dialog);
		edForgotPasswordEmial = (EditText) forgotPasswordDialog.findViewById(R.id.ed_email);
		edForgotPasswordEmial.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		forgotPasswordDialog.findViewById(R.id.btnforgotpassword).setOnClickListener(this);
		forgotPasswordDialog.findViewById(R.id.imgbtn_cancel).setOnClickListener(this);
		forgotPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		forgotPasswordDialog.show();
	}

	/**
	 * Opened only after the server confirms it sent a code; its code field is read again when the
	 * new password is sent.
	 */
	public void showVarificationCodeDialog() {
		varificationCodeDialog = new CustomizeDialog(this);
		varificationCodeDialog.setContentView(R.layout.varification_code_dialog);
		edVerificationCode = (EditText) varificationCodeDialog.findViewById(R.id.ed_verification);
		varificationCodeDialog.findViewById(R.id.btnverification).setOnClickListener(this);
		varificationCodeDialog.findViewById(R.id.imgbtn_varification_cancel).setOnClickListener(this);
		varificationCodeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		varificationCodeDialog.show();
	}

	/**
	 * Moves to the details screen only when a registration or Facebook/Twitter request comes back
	 * with result code 1; in every case the helper is released afterwards.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == SECOND_CHANCE_REGISTRATION_RESULT_CODE && resultCode == 1) || (requestCode == SECOND_CHANCE_FACEBOOKLOGIN_RESULT_CODE && resultCode == 1)) {
			Intent in = new Intent(this, SecondChanceLoginDetails.class);
			in.putExtra("isTimer", isTimer);
			in.putExtra("is_digital_physical", is_digital_physical);
			startActivity(in);
			finish();
		}
		releaseOpenxObjects();
	}

	/**
	 * The email check here raises an alert only for a non-empty address that fails the pattern. An
	 * empty field sets a message but returns false, so no alert is shown until login() runs.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			previousView = v;
		}
		int id = v.getId();
		switch (id) {
			case R.id.email_login:
				if (!hasFocus) {
					if (Is_InValid_EmailFirst(email)) {
						Utils.showMessageDialog(this, "Alert!", "" + email_error);
					}
					else {
						password.setCursorVisible(true);
					}
				}
				break;
			case R.id.password_login:
				if (!hasFocus) {
					if (isInValidPasswordFirst()) {
						Utils.showMessageDialog(this, "Alert!", "" + password_error);
					}
					else {
						password.setCursorVisible(true);
					}
				}
				break;
		}
	}

	/**
	 * Either static flag sends the user straight on to the details screen. The Twitter flag is
	 * cleared first, so a later resume does not send the user on again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (IS_FROM_SECONDCHANCE_LOGIN) {
			Intent in = new Intent(this, SecondChanceLoginDetails.class);
			in.putExtra("isTimer", isTimer);
			in.putExtra("is_digital_physical", is_digital_physical);
			startActivity(in);
			releaseOpenxObjects();
			finish();
		}
		if (API.TWITTER_LOGIN_UPDATES) {
			API.TWITTER_LOGIN_UPDATES = false;
			Intent in = new Intent(this, SecondChanceLoginDetails.class);
			in.putExtra("isTimer", isTimer);
			in.putExtra("is_digital_physical", is_digital_physical);
			releaseOpenxObjects();
			startActivity(in);
			finish();
		}
	}

	/**
	 * Click handler for buttons inside the three password-reset dialogs; the main screen buttons
	 * use the methods named in the layout instead.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btnforgotpassword:
				isForgotPassword = true;
				objMyAsyncTask = null;
				objMyAsyncTask = new MyAsyncTask(this, this);
				// The forgot-password request sends only the trimmed email; its reply comes back
				// through onTaskCompleted.
				objMyAsyncTask.setURLParm("user/forgot_password", true);
				objMyAsyncTask.setJsonObject(edForgotPasswordEmial.getText().toString().trim());
				objMyAsyncTask.execute();
				break;
			case R.id.imgbtn_cancel:
				forgotPasswordDialog.dismiss();
				isForgotPassword = false;
				break;
			// Checks run in order and stop at the first failure, each setting an inline error. A
			// confirm field that does not match is also cleared. The reset request uses the email
			// and code from the earlier dialogs, so it needs both of them to have been created in
			// this session.
			case R.id.btnresetpassword:
				if (edPassword.getText().length() == 0)
					edPassword.setError(getString(R.string.login_enter_password));
				else if ((edPassword.getText().toString().length() >= 3 && edPassword.getText().toString().trim().length() == 0)) {
					edPassword.setError("You cannot use a blank password.");
				}
				else if (edPassword.getText().toString().length() < 3) {
					edPassword.setError("Minimum length of password field should be 3");
				}
				else if (!edConfirmPassword.getText().toString().equals(edPassword.getText().toString())) {
					edConfirmPassword.setError(getString(R.string.password_not_match));
					edConfirmPassword.setText("");
				}
				else {
					isReset = true;
					mHelper.showDialog("Please wait...");
					// The password is trimmed here, while the length checks above count the text
					// before trimming.
					API.resetPassword(this, edForgotPasswordEmial.getText().toString().trim(), edPassword.getText().toString().trim(), edVerificationCode.getText().toString().trim());
				}
				break;
			case R.id.imgbtn_resetpass_cancel:
				resetPasswordDialog.dismiss();
				break;
			case R.id.btnverification:
				isVerifyCode = true;
				objMyAsyncTask = null;
				objMyAsyncTask = new MyAsyncTask(this, this);
				objMyAsyncTask.setURLParm("user/verify_password_code", false);
				// The verify request sends the email from the first dialog together with the
				// entered code.
				objMyAsyncTask.setJsonObject(edForgotPasswordEmial.getText().toString().trim(), edVerificationCode.getText().toString().trim());
				objMyAsyncTask.execute();
				break;
			case R.id.imgbtn_varification_cancel:
				varificationCodeDialog.dismiss();
				break;
		}
	}

	/**
	 * Opened only after a code has been verified; its button handler in onClick sends the reset
	 * request.
	 */
	private void showResetDialog() {
		resetPasswordDialog = new CustomizeDialog(this);
		resetPasswordDialog.setContentView(R.layout.reset_password_dialog);
		edPassword = (EditText) resetPasswordDialog.findViewById(R.id.ed_password);
		edConfirmPassword = (EditText) resetPasswordDialog.findViewById(R.id.ed_repassword);

		resetPasswordDialog.findViewById(R.id.btnresetpassword).setOnClickListener(this);
		resetPasswordDialog.findViewById(R.id.imgbtn_resetpass_cancel).setOnClickListener(this);
		resetPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		resetPasswordDialog.show();
	}

	/**
	 * Handles replies from MyAsyncTask for the verify and forgot-password steps. A null result
	 * shows a plain server-error alert whose OK button only closes it. When forgot-password
	 * succeeds (the email field equals "1"), the request dialog closes and the code dialog opens;
	 * otherwise the server message is shown, or a default one if it is missing.
	 */
	@Override
	public void onTaskCompleted(JSONObject result) {
		if (result != null) {
			try {
				try {
					if (isVerifyCode) {
						isVerifyCode = false;
						if (result.optBoolean("verified")) {
							varificationCodeDialog.dismiss();
							showResetDialog();
						}
					}
					else if (isForgotPassword) {
						if (result.optString("email").equals("1")) {
							forgotPasswordDialog.dismiss();
							isForgotPassword = false;
							showVarificationCodeDialog();
							mHelper.showAlertDialog(this, "Verification code has been sent on your email Id");
						}
						else {
							isForgotPassword = false;
							mHelper.showAlertDialog(this, result.optString("message", "There is some issue on server"));
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("There is some issue on server");
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}

			});
			builder.show();
		}
	}

	/**
	 * Opens MainActivity with CLEAR_TOP, so if MainActivity is already in the task, the activities
	 * above it, this one included, are closed.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		releaseOpenxObjects();
	}

	/**
	 * Called from onDestroy to drop references to views, dialogs, the async task and the helper.
	 */
	private void releaseObjects() {
		email = null;
		password = null;
		forgotPasswordDialog = null;
		resetPasswordDialog = null;
		varificationCodeDialog = null;
		edForgotPasswordEmial = null;
		edVerificationCode = null;
		edPassword = null;
		edConfirmPassword = null;
		if (objMyAsyncTask != null) {
			objMyAsyncTask.releaseObjects();
		}
		objMyAsyncTask = null;
		videoContainer = null;
		if (mHelper != null) {
			mHelper.releaseObject();
		}
		mHelper = null;
	}

	/**
	 * Marks the field with an inline error and returns true when it is empty after trimming or
	 * does not match the email pattern.
	 */
	public boolean Is_InValid_Email(EditText edt) {
		boolean invalid = true;
		if (edt.getText().toString().trim().length() == 0) {
			edt.setError(getString(R.string.login_enter_email));
		}
		else if (!isEmailValid(edt.getText().toString())) {
			edt.setError("Invalid Email Address");
		}
		else {
			invalid = false;
		}
		return invalid;
	}

	/**
	 * Unlike Is_InValid_Email, this sets no error on the field; it only fills email_error for the
	 * caller's alert.
	 */
	public boolean Is_InValid_EmailFirst(EditText edt) {
		boolean invalid = false;
		if (edt.getText().toString().trim().length() == 0) {
			email_error = getString(R.string.login_enter_email);
			invalid = false;
		}
		else if (!isEmailValid(edt.getText().toString())) {
			email_error = "Invalid Email Address";
			invalid = true;
		}
		return invalid;
	}

	/**
	 * Applies the same three password rules as login(), in the same order, marking the field with
	 * an inline error; returns false only when all of them pass.
	 */
	private boolean isInValidPassword() {
		boolean invalid = true;
		if (password.getText().length() == 0) {
			password.setError(getString(R.string.login_enter_password));
		}
		else if ((password.getText().toString().length() >= 3 && password.getText().toString().trim().length() == 0)) {
			password.setError("You cannot use a blank password.");
		}
		else if (password.getText().toString().length() < 3) {
			password.setError("Minimum length of password field must be 3");
		}
		else {
			invalid = false;
		}
		return invalid;
	}

	/**
	 * An empty password sets password_error but returns false; only a blank or too-short password
	 * returns true.
	 */
	private boolean isInValidPasswordFirst() {
		boolean invalid = false;
		if (password.getText().length() == 0) {
			password_error = getString(R.string.login_enter_password);
			invalid = false;
		}
		else if ((password.getText().toString().length() >= 3 && password.getText().toString().trim().length() == 0)) {
			password_error = "You cannot use a blank password.";
			invalid = true;
		}
		else if (password.getText().toString().length() < 3) {
			password_error = "Minimum length of password field must be 3";
			invalid = true;
		}
		else {
			invalid = false;
		}
		return invalid;
	}

	/**
	 * Releases held references before the base class finishes its own teardown.
	 */
	@Override
	protected void onDestroy() {
		releaseObjects();
		super.onDestroy();
	}

}
