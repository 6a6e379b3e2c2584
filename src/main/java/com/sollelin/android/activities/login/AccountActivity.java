/*
 * Runs the login screen: email and password sign-in, hand-offs to Facebook and Twitter sign-in, a
 * three-step forgot-password flow, and an intro screen shown on first launch or after a major or
 * minor version change. onCreate either sends an already logged-in user straight to the main
 * screen or wires up the fields, watchers and click targets. API calls report back through
 * onSuccess and onFailure, and MyAsyncTask calls report back through onTaskCompleted. The flags
 * isForgotPassword, isVerifyCode and isReset record which request is pending, so these shared
 * callbacks can tell replies apart. Credentials, tokens and version state live in Prefs, and
 * onResume reads a static flag owned by MainActivity.
 */
package com.sollelin.android.activities.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.IntroScreen;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.SecondChanceLogin;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.activities.cashout.ActivityCashOut;
import com.sollelin.android.activities.dialog.CustomizeDialog;
import com.sollelin.android.tasks.MyAsyncTask;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.CheckNetwork;
import com.sollelin.android.utils.Common;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;
import com.sollelin.android.views.YLSplashScreen;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as its own click listener, API callback target (Notify), MyAsyncTask completion listener
 * and splash animation listener, so one instance handles every reply for the dialogs it opens.
 */
public class AccountActivity extends YLActivity implements View.OnClickListener, Notify, MyAsyncTask.OnTaskCompleted, YLSplashScreen.OnSplashScreenAnimationListener {


    private Button mButtonLoginNow;
    private YLSplashScreen mSplashScreen;
    /**
     * Set to true just before this screen finishes itself in onResume, in response to
     * MainActivity's finish flag.
     */
    public static boolean updateAndBackPressedOnManinActtivity = false;
    /**
     * Created only when the Facebook button is clicked, so onActivityResult forwards results to it
     * only after that.
     */
    private CallbackManager mCallbackManager;


    CustomizeDialog emailPhoneDialog;
    EditText ed_emailPhoneDialog;
    /**
     * Passed unchanged as the third argument of API.Login on every email login attempt.
     */
    public static boolean reset_date_onupdate = false;

    /**
     * Set to true only when no device version is stored yet, i.e. on the first run that reaches
     * the version check.
     */
    public static boolean iSFirstTimeUser;
    private EditText emailField;
    private EditText passwordField;

    /**
     * Together with passCheck, decides whether the login button is shown; each watcher updates
     * only its own flag.
     */
    private boolean emailCheck;
    private boolean passCheck;
    /**
     * Request code for the intro screen; onActivityResult compares against it to continue to the
     * main screen once the intro returns.
     */
    public static int RESULT_CODE_FOR_UPDAGT_INTRO;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Catches only Resources.NotFoundException from missing layout items; other exceptions
        // propagate.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.account);
            crateLogFileCustom("acnt activity");
            // Location and profile details are cleared on every creation, before the logged-in
            // check, so a returning user also has them reset.
            Prefs.setGender(this, null);
            Prefs.setAge(this, null);
            Prefs.setUserState(this, null);
            Prefs.setCity(this, null);


            // Already logged in: clears the external "datayl" folder unless the App_CR preference
            // is set, then leaves for the main screen without wiring any views.
            if (!isNotLogin()) {
                if (!Prefs.getBooleanApp_CR(this)) {
                    try {
                        File pcFolder = new File(Environment.getExternalStorageDirectory() + "/datayl");
                        if (pcFolder.exists()) {
                            // Files are deleted first because File.delete() cannot remove a
                            // non-empty directory; only one level is cleared, so a child folder
                            // that still has contents stays in place.
                            String[] children = pcFolder.list();
                            if (children != null) {
                                for (int i = 0; i < children.length; i++) {
                                    new File(pcFolder, children[i]).delete();
                                }
                            }
                            pcFolder.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                goMainActivity();
                return;
            }
            mSplashScreen = (YLSplashScreen) findViewById(R.id.splashScreen);
            mSplashScreen.setOnSplashScreenAnimationListener(this);
            // Runs the version check directly, without waiting for the splash listener to fire.
            onSplashScreenAnimationFinished();
            // Created only on the login path; the Twitter click is the only place it is used, and
            // that click is wired only on this path.
            network = new CheckNetwork(this);
            View facebookFrame = findViewById(R.id.facebook_login);
            facebookFrame.setOnClickListener(this);
            View twitterFrame = findViewById(R.id.twitter_login);
            twitterFrame.setOnClickListener(this);
            findViewById(R.id.sign_up).setOnClickListener(this);
            findViewById(R.id.tvforgotpassword).setOnClickListener(this);

            mButtonLoginNow = (Button) findViewById(R.id.btn_login_now);


            emailField = (EditText) findViewById(R.id.email_field);
            emailField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int imgResourceuserOk = R.drawable.tick_big;
                    // Uses Utils.isValidEmail, while loginClicked validates with isEmailValid
                    // (Patterns.EMAIL_ADDRESS), so the tick icon and the final check may disagree
                    // on edge cases.
                    if ((Utils.isValidEmail(emailField.getText().toString()))) {
                        emailField.setCompoundDrawablesWithIntrinsicBounds(imgResourceuserOk, 0, 0, 0);
                        emailCheck = true;

                        // The button appears only once both fields pass, whichever field became
                        // valid last.
                        if (emailCheck && passCheck) {
                            mButtonLoginNow.setVisibility(View.VISIBLE);

                        }
                    } else {
                        int imgResourceuser = R.drawable.user_icon;
                        emailField.setCompoundDrawablesWithIntrinsicBounds(imgResourceuser, 0, 0, 0);
                        // Any invalid email hides the button immediately, even if the password is
                        // still valid.
                        mButtonLoginNow.setVisibility(View.INVISIBLE);
                        emailCheck = false;
                    }


                }
            });

            ToggleButton mToggle_hide_ubhide_password = (ToggleButton) findViewById(R.id.text_hide_unhide_toggle);
            // passwordField is assigned only further down, but the toggle callback runs on user
            // interaction after onCreate returns, so the field is set by then.
            mToggle_hide_ubhide_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void
                onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The TYPE_CLASS_TEXT bit must be combined with the variation, or the
                        // input type is not a text field.
                        passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    } else {

                        passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    }
                }
            });

            // Setting the input type may reset the field's visual state but does not remove the
            // TextWatcher added above.
            emailField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
            passwordField = (EditText) findViewById(R.id.password_field);
            passwordField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int imgResource = R.drawable.lock_big;
                    // Any three characters count as valid here, spaces included; for example "ab"
                    // hides the button and "abc" marks the field as OK.
                    if ((passwordField.getText().length() >= 3)) {
                        passwordField.setCompoundDrawablesWithIntrinsicBounds(imgResource, 0, 0, 0);
                        passCheck = true;

                        if (emailCheck && passCheck) {
                            mButtonLoginNow.setVisibility(View.VISIBLE);

                        }
                    } else {
                        int imgResourceuser = R.drawable.password;
                        passwordField.setCompoundDrawablesWithIntrinsicBounds(imgResourceuser, 0, 0, 0);
                        mButtonLoginNow.setVisibility(View.INVISIBLE);
                        passCheck = false;


                    }
                }
            });

            passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Pre-fills the last email saved by loginClicked; setText fires the email watcher, so a
        // valid saved email shows its tick right away. Focus goes to the password field, since it
        // is the one left to fill.
        if (!Prefs.getSaveEmail(this).equalsIgnoreCase("")) {
            passwordField.requestFocus();
            emailField.setText(Prefs.getSaveEmail(this));
        }

    }//onCreate close

    /*
     * custom event tracking for log file.
     */
    private void crateLogFileCustom(String event) {
        // Log entries are written only in non-pro builds; the ad fields are filled with the Logger
        // default, and only the event name varies.
        if (!Logger.isProBuild) {
            Logger objLog = new Logger();
            objLog.setAdType(objLog.mDefault);
            objLog.setAdNetwork(objLog.mDefault);
            objLog.setAdNetworkMediator(objLog.mDefault);
            objLog.setAdEvent(event);
            LogFile.createLogFile(objLog);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {


        try {
            super.onResume();

            // The static flag is cleared before finishing, so the request is acted on once and a
            // later resume does not close the screen again.
            if (MainActivity.isFinishMainActivity) {
                MainActivity.isFinishMainActivity = false;
                updateAndBackPressedOnManinActtivity = true;
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {

        // The forgot-password, verification and reset dialogs register this activity as their
        // listener, so their buttons are handled here too.
        switch (v.getId()) {

            case R.id.twitter_login:
                // Uses the CheckNetwork instance from onCreate; unlike the Facebook path, no proxy
                // check is made.
                if (network.isConnectingToInternet()) {

                    TwitterLogin obj = new TwitterLogin();
                    obj.onTwitterClick(this);
                } else {

                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle("Alert");
                    alert.setMessage("No Network found");
                    alert.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    alert.show();
                }

                break;

            case R.id.facebook_login:
                // The proxy check comes first, so a device with a proxy gets the proxy message
                // even when offline.
                if (Utils.isProxy()) {
                    Utils.launchInfoDialog(this, "Alert !", "Please Remove Proxy Setting from Device");

                } else if (!Utils.isConnectingToInternet(this)) {
                    Utils.launchInfoDialog(this, "Alert !", "Sorry There is Network issue Please try later");
                } else {

                    // The SDK is initialised and a new CallbackManager is made on each click; the
                    // last one created is the one onActivityResult feeds.
                    FacebookSdk.sdkInitialize(getApplicationContext());
                    mCallbackManager = CallbackManager.Factory.create();

                    FBLoginActitvity objFblogin = new FBLoginActitvity();
                    objFblogin.facebookLogin(mCallbackManager, this);

                }
                break;
            case R.id.tvforgotpassword:
                showForgotPasswordDialog();
                break;
            case R.id.sign_up:
                Common.setTuneEvent("New Create");
                registration();

                break;

            case R.id.btnforgotpassword:
                // Marks the pending MyAsyncTask reply as a forgot-password reply for
                // onTaskCompleted; the flag stays set afterwards.
                isForgotPassword = true;
                // Email checks use trimmed text, and the trimmed email is also what is sent to the
                // server.
                if (edForgotPasswordEmial.getText().toString().trim().length() == 0) {

                    mHelper.showAlertDialog(this, "Please enter emailID");
                } else if (Utils.isValidEmail(edForgotPasswordEmial.getText().toString().trim())) {

                    objMyAsyncTask = null;
                    objMyAsyncTask = new MyAsyncTask(AccountActivity.this, this);
                    // Step one of the reset flow: the server is asked to email a verification
                    // code, and the reply goes to onTaskCompleted.
                    objMyAsyncTask.setURLParm("user/forgot_password", true);
                    objMyAsyncTask.setJsonObject(edForgotPasswordEmial.getText().toString().trim());
                    objMyAsyncTask.execute();

                } else {
                    mHelper.showAlertDialog(this, "Please enter valid email address");

                }

                break;
            case R.id.imgbtn_cancel:
                forgotPasswordDialog.dismiss();

                break;
            case R.id.btnresetpassword:

                // Checks run in order. Empty text gives "enter password". Three or more characters
                // that trim to nothing (e.g. "   ") give the blank error. Fewer than three
                // characters (e.g. "ab") give the length error. A mismatched confirmation is
                // reported and cleared.
                if (edPassword.getText().length() == 0) {

                    edPassword.setError(getString(R.string.login_enter_password));
                } else if ((edPassword.getText().toString().length() >= 3) &&

                        (edPassword.getText().toString().trim().length() == 0)) {

                    edPassword.setError("You cannot use a blank password.");
                } else if (edPassword.getText().toString().length() < 3) {
                    edPassword.setError("Minimum length of password field should be 3");
                } else if (!edConfirmPassword.getText().toString().equals(edPassword.getText().toString())) {

                    edConfirmPassword.setError(getString(R.string.password_not_match));
                    edConfirmPassword.setText("");
                } else {

                    mHelper.showDialog("Please wait...");
                    Common.setTuneEvent("Forgot Password");
                    // The reply arrives through onSuccess, which uses isReset to recognise it. The
                    // password is sent trimmed, after validation on the untrimmed text.
                    isReset = true;
                    // Reuses the email from the forgot-password dialog and the code from the
                    // verification dialog, so both fields must still hold their values from the
                    // earlier steps.
                    API.resetPassword(this, edForgotPasswordEmial.getText().toString().trim(),
                            edPassword.getText().toString().trim(), edVerificationCode.getText().toString().trim());
                }
                break;
            case R.id.imgbtn_resetpass_cancel:
                resetPasswordDialog.dismiss();
                break;

            case R.id.btnverification:
                // Step two: the emailed code is checked; onTaskCompleted tests isVerifyCode before
                // isForgotPassword, so this reply is routed here even though isForgotPassword is
                // still set.
                isVerifyCode = true;
                objMyAsyncTask = null;
                objMyAsyncTask = new MyAsyncTask(this, this);
                objMyAsyncTask.setURLParm("user/verify_password_code", false);
                objMyAsyncTask.setJsonObject(edForgotPasswordEmial.getText().toString().trim(), edVerificationCode.getText().toString().trim());
                objMyAsyncTask.execute();

                break;

            case R.id.imgbtn_varification_cancel:
                varificationCodeDialog.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Bound from the layout rather than in onClick. It validates the fields, stores the
     * credentials in Prefs and sends the login request; the reply arrives in onSuccess or
     * onFailure.
     */
    public void loginClicked(View v) {
        try {
            // Looks the views up again into locals that shadow the fields of the same name; they
            // refer to the same widgets.
            EditText emailField = (EditText) findViewById(R.id.email_field);
            EditText passwordField = (EditText) findViewById(R.id.password_field);
            EditText referral_code = (EditText) findViewById(R.id.referral_code);
            if (referral_code.getText().toString().trim().length() != 0) {
                Log.e("referfal code API", "" + referral_code.getText().toString());
            }
            // The email is checked trimmed for emptiness and format, but the password only for
            // emptiness, so a non-empty password shorter than three characters still goes through
            // here.
            if (emailField.getText().toString().trim().length() == 0) {
                Toast.makeText(this, getString(R.string.login_enter_email), Toast.LENGTH_SHORT).show();
            } else if (!isEmailValid(emailField.getText().toString().trim())) {
                Toast.makeText(this, "Invalid Email Address", Toast.LENGTH_SHORT).show();
            } else if (passwordField.getText().length() == 0) {
                Toast.makeText(this, getString(R.string.login_enter_password), Toast.LENGTH_SHORT).show();
            } else {
                String email = emailField.getText().toString();
                // The saved email keeps the full typed text, including any test suffix, for
                // pre-filling on the next launch.
                Prefs.setSaveEmail(this, email);
                String str = "";
                if (email.length() > 5) {
                    // a "testt"/"tests" suffix is stored as the app status and stripped from the email
                    str = email.substring(email.length() - 5);


                    if (str.equalsIgnoreCase("testt") || str.equalsIgnoreCase("tests")) {
                        Prefs.setAppStatus(this, str);
                        email = email.substring(0, email.length() - 5);
                        Prefs.setEmail(this, email);
                    } else {
                        Prefs.setAppStatus(this, "");
                        Prefs.setEmail(this, emailField.getText().toString());
                    }


                } else {
                    Prefs.setEmail(this, emailField.getText().toString());
                }
                Prefs.setPassword(this, passwordField.getText().toString());
                // Social tokens and ids are cleared so the stored login state holds only the email
                // credentials.
                Prefs.setFacebookToken(this, "");
                Prefs.setFacebookUserName(this, "");
                Prefs.setTwitterToken(this, "");
                Prefs.setTwitterUserName(this, "");
                Prefs.setFacebookUserID(this, null);
                localyticsEventTag("email attempt", "yes");
                // onFailure checks this source value to decide whether to tag a failed email
                // attempt.
                Prefs.setEmailSource(this, "app");
                if (Utils.isConnectingToInternet(this)) {
                    mHelper.showDialog(R.string.login_dialog_message);
                    // The null second argument and the stored Prefs credentials are what API.Login
                    // works from here.
                    API.Login(this, null, reset_date_onupdate);

                } else {
                    mHelper.showAlertDialog(this, "No Network found");
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int requestCode, String requestData) {
        /*localytics event to tag
        * */
        if (Prefs.getEmailSource(this).equals("app")) {
            localyticsEventTag("email attempt", "no");
        }
        mHelper.hideDialog();
        Prefs.setFacebookToken(this, "");
        Prefs.setFacebookUserName(this, "");
        Prefs.setTwitterToken(this, "");
        Prefs.setTwitterUserName(this, "");
        Prefs.setFacebookUserID(this, null);
        Prefs.setEmail(this, null);
        Prefs.setPassword(this, null);
        mHelper.hideDialog();
        Toast.makeText(this, (String) requestData, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSuccess(int requestCode, Object requestData) {

        mHelper.hideDialog();

        if (isReset) {
            JSONObject obj = (JSONObject) requestData;
            isReset = false;
            // A reply without "reset" set to true just closes the progress dialog and leaves the
            // reset dialog open.
            if (obj.optBoolean("reset")) {
                Common.setTuneEvent("Forgot Password Success");//auto tune
                resetPasswordDialog.dismiss();
                mHelper.showAlertDialog(this, "Password reset successfull");
            }

        } else if (isVerifyCode) {
            isVerifyCode = false;
            JSONObject obj = (JSONObject) requestData;
            if (obj.optBoolean("verified")) {
                varificationCodeDialog.dismiss();
                showResetDialog();

            }
        } else {
            JSONObject obj = (JSONObject) requestData;
            try {
                // getString and getBoolean throw if a key is missing, and the catch below then
                // skips goMainActivity, so a partial reply leaves the user on this screen.
                Prefs.setCoinCount(this, Double.parseDouble(obj.getString("total_coins")));
                Prefs.setCountryUpdated(this, obj.optBoolean("user_country_updated"));

                // First-time data counts as available only when both flags are true; for example,
                // data available but country not updated stores false.
                if (obj.getBoolean("is_first_data_available") && obj.getBoolean("user_country_updated")) {

                    Prefs.setFirstTimeDataAvailable(this, true);
                } else {
                    Prefs.setFirstTimeDataAvailable(this, false);

                }

                Common.setTuneEvent("Login Now");//auto tune

                goMainActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Hides the progress dialog again after any branch that may have shown one.
        mHelper.hideDialog();
    }


    private void goCashOut() {
        SolleLinApplication objSolleLinApp = (SolleLinApplication) getApplicationContext();
        objSolleLinApp.dwollAmount = Prefs.getDollor_ammount(this);
        objSolleLinApp.dwollaSource = "coins";
        objSolleLinApp.dwollaTicketID = null;
        Intent in = new Intent(this, ActivityCashOut.class);
        startActivity(in);


    }

    @Override
    public Context getContext() {
        return this;
    }


    private CheckNetwork network = null;

    /**
     * Opens registration with the request code from SecondChanceLogin and the extra set to false;
     * any result passes through onActivityResult.
     */
    public void registration() {

        Intent in = new Intent(this, Registration.class);
        in.putExtra("Calling from 2nd chance", false);
        startActivityForResult(in, SecondChanceLogin.SECOND_CHANCE_REGISTRATION_RESULT_CODE);

    }

    /**
     * Each dialog field is replaced with a new instance every time its show method runs; the
     * cancel buttons dismiss whichever instance was stored last.
     */
    private CustomizeDialog forgotPasswordDialog;

    private CustomizeDialog resetPasswordDialog;

    private CustomizeDialog varificationCodeDialog;

    private boolean isForgotPassword = false;

    private boolean isVerifyCode = false;

    private boolean isReset = false;
    /**
     * Shared across all three steps: its text is also read by the verification and reset requests,
     * not just the first one.
     */
    private EditText edForgotPasswordEmial;

    private EditText edPassword;

    private EditText edConfirmPassword;

    private EditText edVerificationCode;

    private MyAsyncTask objMyAsyncTask;

    TextView tv_forgotpassword;

    public void showForgotPasswordDialog() {
        // Registers this activity as the button listener, so the send and cancel clicks arrive in
        // onClick under their view ids.
        forgotPasswordDialog = new CustomizeDialog(this);
        forgotPasswordDialog.setContentView(R.layout.forgot_password_dialog);
        edForgotPasswordEmial = (EditText) forgotPasswordDialog.findViewById(R.id.ed_email);
        edForgotPasswordEmial.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        forgotPasswordDialog.findViewById(R.id.btnforgotpassword).setOnClickListener(this);
        forgotPasswordDialog.findViewById(R.id.imgbtn_cancel).setOnClickListener(this);
        // Opens the soft keyboard with the dialog so the email can be typed at once.
        forgotPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        forgotPasswordDialog.show();
    }

    public void showVarificationCodeDialog() {
        varificationCodeDialog = new CustomizeDialog(this);
        varificationCodeDialog.setContentView(R.layout.varification_code_dialog);
        edVerificationCode = (EditText) varificationCodeDialog.findViewById(R.id.ed_verification);
        // Kept as a field so onTaskCompleted can show the wrong-code message in this dialog.
        tv_forgotpassword = (TextView) varificationCodeDialog.findViewById(R.id.tv_forgotpassword);
        varificationCodeDialog.findViewById(R.id.btnverification).setOnClickListener(this);
        varificationCodeDialog.findViewById(R.id.imgbtn_varification_cancel).setOnClickListener(this);
        varificationCodeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        varificationCodeDialog.show();
    }

    private void showResetDialog() {
        // Shown only after a successful code check; its fields are read by the btnresetpassword
        // case in onClick.
        resetPasswordDialog = new CustomizeDialog(this);
        resetPasswordDialog.setContentView(R.layout.reset_password_dialog);
        edPassword = (EditText) resetPasswordDialog.findViewById(R.id.ed_password);
        edConfirmPassword = (EditText) resetPasswordDialog.findViewById(R.id.ed_repassword);
        resetPasswordDialog.findViewById(R.id.btnresetpassword).setOnClickListener(this);
        resetPasswordDialog.findViewById(R.id.imgbtn_resetpass_cancel).setOnClickListener(this);
        resetPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        resetPasswordDialog.show();

    }

    @Override
    public void onTaskCompleted(JSONObject result) {
        if (result != null) {

            try {

                if (isVerifyCode) {

                    isVerifyCode = false;
                    if (result.optBoolean("verified")) {
                        varificationCodeDialog.dismiss();
                        showResetDialog();

                    } else {
                        // A wrong code keeps the dialog open and clears the field for another
                        // attempt.
                        tv_forgotpassword.setText("you have entered incorrect verify code");
                        edVerificationCode.setText("");
                    }

                } else if (isForgotPassword) {
                    // The server answers the email request with "1" as a string on success; any
                    // other value shows the server's "message" text instead.
                    if (result.getString("email").equals("1")) {
                        forgotPasswordDialog.dismiss();
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        // The dialog cannot be cancelled, so the user has to press Ok, which is
                        // what opens the verification dialog.
                        alertDialogBuilder.setMessage("Verification code has been sent on your email Id").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                showVarificationCodeDialog();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    } else {
                        mHelper.showAlertDialog(this, result.getString("message"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("There is some issue on server");
            builder.setPositiveButton(R.string.ok, new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            builder.show();

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSplashScreenStarted() {

    }

    @Override
    public void onSplashScreenFinished() {

    }

    /**
     * Compares only major.minor versions. No stored version means a first run: the current version
     * is stored and the intro is shown. A lower stored version is updated and the intro shown
     * again. An equal or higher stored version goes to the main screen if logged in.
     */
    public void onSplashScreenAnimationFinished() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = Prefs.getDeviceVersion(getApplicationContext());
            if (version != null) {
                // toMajorMinorVersion trims, e.g., "2.4.7" to "2.4"; the null check avoids calling
                // split on a missing value.
                version = toMajorMinorVersion(version);
            }
            if (Prefs.getDeviceVersion(getApplicationContext()) == null) {
                iSFirstTimeUser = true;
                Prefs.setDeviceVersion(getApplicationContext(), packageInfo.versionName);
                startActivityForResult(new Intent(this, IntroScreen.class), RESULT_CODE_FOR_UPDAGT_INTRO);
            } else if (compareVersions(version, toMajorMinorVersion(packageInfo.versionName)) < 0) {
                Prefs.setDeviceVersion(getApplicationContext(), packageInfo.versionName);
                startActivityForResult(new Intent(this, IntroScreen.class), RESULT_CODE_FOR_UPDAGT_INTRO);
            } else if (!isNotLogin()) {
                goMainActivity();
            }
        } catch (Exception e) {
            // A version part that is not a number makes parseInt throw, which lands here, so the
            // screen simply stays as it is.
            e.printStackTrace();
        }

    }

    private void witeFile(String key) {
        try {
            File myFile = new File("/sdcard/version.txt");
            myFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(myFile);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.append(key);
            myOutWriter.close();
            fOut.close();
            Toast.makeText(getBaseContext(),
                    "Done writing SD 'mysdfile.txt'",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("NewApi")
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /*
     * Passes results to the Facebook callback manager; otherwise, after the update intro, opens the main screen if logged in.
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data goes to Facebook once a CallbackManager exists, even if it
        // is the intro's result; only results without data, or with no CallbackManager yet, reach
        // the intro check.
        if (data != null && mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == RESULT_CODE_FOR_UPDAGT_INTRO && !isNotLogin()) {
            goMainActivity();
        }
    }

    /**
     * Keeps the first two dot-separated parts. A version without a dot, such as "3", throws on
     * arr[1], and the exception is caught so the input is returned unchanged.
     */
    private String toMajorMinorVersion(String strVersion) {
        try {
            String[] arr = strVersion.split("\\.");
            strVersion = arr[0] + "." + arr[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strVersion;
    }

    /**
     * Compares part by part as integers, so "2.10" is greater than "2.9". A missing part counts as
     * 0, so "2" equals "2.0". The result is -1, 0 or 1.
     */
    private int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int na = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int nb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    public void localyticsEventTag(String method, String success_value) {
        Map<String, String> fb_values = new HashMap<String, String>();
        fb_values.put("Success", success_value);
        fb_values.put("Method", method);
    }
}//class
