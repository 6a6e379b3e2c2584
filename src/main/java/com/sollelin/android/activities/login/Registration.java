/*
 * Runs the account sign-up screen: it binds the form's views, checks each field as the user types
 * or leaves it, and sends the collected profile data through API.Register. GenericTextWatcher and
 * the terms checkbox recompute five shared flags: e-mail valid, password long enough, both
 * confirmation fields matching, and terms accepted. Each time, they set the register button
 * visible only when all five are true, and invisible otherwise. onFocusChange runs separate
 * focus-loss checks that only show alert dialogs and never touch those flags. A successful request
 * shows a verification dialog that closes the screen, and a failed one clears the stored e-mail
 * and password.
 */
package com.sollelin.android.activities.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sollelin.android.R;
import com.sollelin.android.activities.WebViewActivity;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Common;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;
import com.sollelin.android.utils.Validation;
import com.sollelin.get_yoobux.security.RootUtil;

import org.json.JSONObject;

/**
 * Serves as its own focus listener for the four credential fields and as the country spinner's
 * selection listener; the API request callbacks come through YLAPIActivity.
 */
public class Registration extends YLAPIActivity implements View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {
    private Button register;
    private EditText email, password, retypepassword;
    private CheckBox chk_box;
    /**
     * Filled by Is_InValid_EmailFirst and read by onFocusChange when it builds the alert text.
     */
    private String email_error = "";
    /**
     * Filled by isInValidPasswordFirst and shown by onFocusChange when the password field loses
     * focus.
     */
    private String password_error = "";
    /**
     * Set by GenericTextWatcher from Utils.isValidEmail on every edit of the e-mail field; one of
     * the five register-button conditions.
     */
    private boolean emailCheck;
    /**
     * True while the password holds at least 3 characters, whitespace included.
     */
    private boolean passCheck;
    /**
     * Mirrors the terms checkbox so the text watchers can include it without reading the view.
     */
    private boolean termConditionCheck;
    private Button mButtonFemale;
    private Button mButtonMale;
    private EditText mEditTextDob;
    private String mStringDob;
    /**
     * Holds "M" or "F" from the gender buttons; if neither was pressed it stays null and is sent
     * to API.Register as null.
     */
    private String mStringGender = null;
    /**
     * True only when the confirmation e-mail is non-empty and exactly equal to the e-mail, case
     * included.
     */
    private boolean re_emailCheck;
    private boolean re_passCheck;
    private EditText re_email;
    private EditText mEditTextCity;
    private EditText mEditTextState;
    private EditText mEditet_campaign_code;

    /**
     * Filled from trimmed field text only at submission time, just before validation and the
     * request.
     */
    private String mStringCity = null;
    private String mStringState = null;
    private String mString_campaign_code = null;
    /**
     * Read from the intent extra, defaulting to false when the caller did not set it.
     */
    private boolean isFrom2ndChance;
    Spinner spinner;
    int mCountrySelectedPostion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_registration);
        // setMapping must run before setListener, because setListener attaches listeners to the
        // views that setMapping looks up; reversing them would dereference null fields.
        getDataFromIntent();
        setMapping();
        setListener();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    private void getDataFromIntent() {
        isFrom2ndChance = getIntent().getBooleanExtra("Calling from 2nd chance", false);
    }

    /**
     * Pads to two digits: 5 gives "05" and 12 gives "12"; 9 is the last value that gets a leading
     * zero.
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    public void selectAge(View v) {
        // Hands the date-of-birth field to Utils.selectAge; whatever text that field holds at
        // submission is sent as the date of birth.
        Utils.selectAge(this, mEditTextDob, 1);
    }

    /**
     * Records the gender code and swaps the selected and unselected styling between the two
     * buttons, so at most one appears selected.
     */
    public void maleClicked(View v) {
        mStringGender = "M";
        mButtonMale.setBackgroundResource(R.drawable.gender_select);
        mButtonFemale.setBackgroundResource(R.drawable.gender_unselect);
        mButtonMale.setTextColor(Color.WHITE);
        mButtonFemale.setTextColor(Color.BLACK);
    }

    public void femaleClicked(View v) {
        mStringGender = "F";
        mButtonMale.setBackgroundResource(R.drawable.gender_unselect);
        mButtonFemale.setBackgroundResource(R.drawable.gender_select);
        mButtonMale.setTextColor(Color.BLACK);
        mButtonFemale.setTextColor(Color.WHITE);
    }

    private void setListener() {
        email.setOnFocusChangeListener(this);
        email.addTextChangedListener(new GenericTextWatcher(email));

        re_email.setOnFocusChangeListener(this);
        re_email.addTextChangedListener(new GenericTextWatcher(re_email));

        password.setOnFocusChangeListener(this);
        password.addTextChangedListener(new GenericTextWatcher(password));

        retypepassword.setOnFocusChangeListener(this);
        retypepassword.addTextChangedListener(new GenericTextWatcher(retypepassword));

        // When the keyboard's Next action fires on a mismatched confirmation, the field is cleared
        // and the event is consumed, so focus stays put. Clearing also triggers its watcher, which
        // resets re_passCheck to false.
        retypepassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!retypepassword.getText().toString().equals(password.getText().toString())) {
                        retypepassword.setText("");
                        consumed = true;
                    }
                }
                return consumed;
            }
        });
        // Re-evaluates the same five-flag gate as GenericTextWatcher, because ticking the box
        // changes no text and so no watcher would run.
        chk_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                termConditionCheck = isChecked;
                if (emailCheck && passCheck && re_emailCheck && re_passCheck && termConditionCheck) {
                    register.setVisibility(View.VISIBLE);
                } else {
                    register.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void setMapping() {

        mButtonMale = (Button) findViewById(R.id.btn_male);
        mButtonFemale = (Button) findViewById(R.id.btn_female);
        mEditTextDob = (EditText) findViewById(R.id.et_age);
        chk_box = (CheckBox) findViewById(R.id.chk_box_terms);
        email = (EditText) findViewById(R.id.email_registration);
        re_email = (EditText) findViewById(R.id.edt_re_email);
        password = (EditText) findViewById(R.id.password_registration);
        retypepassword = (EditText) findViewById(R.id.re_enter_password);
        register = (Button) findViewById(R.id.ready_registration);
        mEditTextCity = (EditText) findViewById(R.id.et_city);
        mEditTextState = (EditText) findViewById(R.id.et_state);
        mEditet_campaign_code = (EditText) findViewById(R.id.et_campaign_code);
        spinner = (Spinner) findViewById(R.id.spinnerCountry);
        // The adapter lists YLActivity.countryList in order, so a spinner position also indexes
        // the parallel countryListId list in onItemSelected; the two lists must stay the same
        // length and order.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, YLActivity.countryList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ToggleButton mToggle_hide_ubhide_password = (ToggleButton) findViewById(R.id.text_hide_unhide_toggle);
        // Switches both password fields between masked and visible input types together, so the
        // pair always shares one visibility state.
        mToggle_hide_ubhide_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    retypepassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    retypepassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // Shows the tick icon only when validateCityName accepts the text and it is not blank
        // after trimming; otherwise the plain city icon is restored.
        mEditTextCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                int imgResourceuserOk = R.drawable.tick_big;
                int imgResourceuser = R.drawable.city;
                if ((Validation.validateCityName(mEditTextCity)) && mEditTextCity.getText().toString().trim().length() != 0) {
                    mEditTextCity.setCompoundDrawablesWithIntrinsicBounds(imgResourceuserOk, 0, 0, 0);

                } else {
                    mEditTextCity.setCompoundDrawablesWithIntrinsicBounds(imgResourceuser, 0, 0, 0);
                }
            }
        });

        mEditTextState.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                int imgResourceuserOk = R.drawable.tick_big;
                int imgResourceuser = R.drawable.state;

                if ((Validation.validateCityName(mEditTextState)) && mEditTextState.getText().toString().trim().length() != 0) {
                    mEditTextState.setCompoundDrawablesWithIntrinsicBounds(imgResourceuserOk, 0, 0, 0);
                } else {
                    mEditTextState.setCompoundDrawablesWithIntrinsicBounds(imgResourceuser, 0, 0, 0);
                }
            }
        });

        // The campaign code is checked with the same validateCityName rule as city and state.
        mEditet_campaign_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int imgResourceuserOk = R.drawable.tick_big;
                int imgResourceuser = R.drawable.camp_code;

                if ((Validation.validateCityName(mEditet_campaign_code)) && mEditet_campaign_code.getText().toString().trim().length() != 0) {
                    mEditet_campaign_code.setCompoundDrawablesWithIntrinsicBounds(imgResourceuserOk, 0, 0, 0);
                } else {
                    mEditet_campaign_code.setCompoundDrawablesWithIntrinsicBounds(imgResourceuser, 0, 0, 0);
                }
            }
        });
    }

    @Override
    public void onAPIRequest(int requestCode) {

    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
        Common.setTuneEvent("Create Account");
        // optString returns an empty string when a key is absent, so a response without address or
        // phone stores "" rather than failing.
        if (requestData instanceof JSONObject) {
            Prefs.setLoginUserAddress(this, ((JSONObject) requestData).optString("address"));
            Prefs.setLoginUserPhone(this, ((JSONObject) requestData).optString("phone"));

        }
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so pressing Ok is the only way out, and it both
        // dismisses the dialog and finishes this activity.
        alertDialogBuilder.setMessage("A verification mail has been sent to your registered mail ID. Please click on the link to verify.")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        finish();

                    }
                });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public boolean onAPIFailure(int requestCode, Object requestData) {
        // Clears the credentials saved during registrationClicked, so a failed attempt leaves no
        // stored e-mail or password.
        Prefs.setEmail(this, null);
        Prefs.setPassword(this, null);
        if (requestData != null) {
            Toast.makeText(this, requestData.toString(), Toast.LENGTH_LONG).show();
        }
        // The toast with the failure data is shown first, then the result of the base class's
        // handling is returned.
        return super.onAPIFailure(requestCode, requestData);
    }

    public void registrationClicked(View v) {
        try {
            // Reads the checkbox view directly rather than termConditionCheck; both reflect the
            // same box.
            CheckBox chk = (CheckBox) findViewById(R.id.chk_box_terms);
            if (!chk.isChecked()) {
                Toast.makeText(Registration.this, "Please agree to terms of service", Toast.LENGTH_LONG).show();
            } else {
                String email_detail = email.getText().toString();
                // A "testt"/"tests" suffix on the e-mail sets the app status and is stripped from the address
                if(email_detail.length()>5){
                    String token = email_detail.substring(email_detail.length()-5);
                    if(token.equalsIgnoreCase("testt") || token.equalsIgnoreCase("tests")){
                        Prefs.setAppStatus(this,token);
                        email_detail = email_detail.substring(0, email_detail.length()-5);
                    }else{
                        // Any other suffix resets the status to empty, so a previous test marker
                        // does not carry over to a normal sign-up.
                        Prefs.setAppStatus(this,"");
                    }
                }
                // The password is saved before the connectivity and field checks, so it stays
                // stored even when the request is never sent; only onAPIFailure clears it.
                Prefs.setPassword(this, password.getText().toString());
                if (Utils.isConnectingToInternet(this)) {
                    mStringDob = mEditTextDob.getText().toString();
                    mStringCity = mEditTextCity.getText().toString().trim();
                    mStringState = mEditTextState.getText().toString().trim();
                    mString_campaign_code = mEditet_campaign_code.getText().toString().trim();

                    // Checks run in a fixed order of city, state, then campaign code, and only the
                    // first failing one shows a toast.
                    if (!Validation.validateCityName(mEditTextCity)) {
                        Toast.makeText(this, "Please enter valid city name", Toast.LENGTH_SHORT).show();
                    } else if (!Validation.validateCityName(mEditTextState)) {
                        Toast.makeText(this, "Please enter valid state name", Toast.LENGTH_SHORT).show();
                    } else if (!Validation.validateCityName(mEditet_campaign_code)) {
                        Toast.makeText(this, "Please enter valid referral code", Toast.LENGTH_SHORT).show();
                    } else {
                        // The progress dialog is shown before the request is queued, so it is
                        // already visible when the API callbacks arrive.
                        mHelper.showDialog("Please wait...");
                        // The password is not among these arguments; the fourth argument is always
                        // an empty string, and the e-mail is the suffix-stripped value.
                        API.Register(this, mStringDob,
                                mStringGender, "", email_detail, mStringCity, mStringState, mString_campaign_code, RootUtil.isDeviceRooted());
                    }

                } else {
                    mHelper.showAlertDialog(this, "No Network found");
                }
            }
        } catch (Exception e) {
            // Any exception thrown during submission is only printed, and the user gets no
            // message.
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for non-empty text that fails Patterns.EMAIL_ADDRESS. Empty text sets
     * email_error but returns false, so onFocusChange shows no alert for an empty field.
     */
    public boolean Is_InValid_EmailFirst(EditText edt) {
        boolean invalid = false;
        if (edt.getText().toString().trim().length() == 0) {
            email_error = getString(R.string.login_enter_email);
        } else if (!isEmailValid(edt.getText().toString())) {
            email_error = "Invalid Email Address";
            invalid = true;
        }
        return invalid;
    }

    @SuppressLint("NewApi")
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        switch (id) {

            case R.id.email_registration:
                if (!hasFocus) {
                    if (Is_InValid_EmailFirst(email)) {
                        Utils.showMessageDialog(Registration.this, "Alert!", email_error + "");
                    }
                }
                break;
            case R.id.edt_re_email:
                if (!hasFocus) {
                    if (!email.getText().toString().equalsIgnoreCase(re_email.getText().toString())) {
                        Utils.showMessageDialog(Registration.this, "Alert!", "Email does not match");
                    }
                }
                break;
            case R.id.password_registration:
                if (!hasFocus) {
                    if (isInValidPasswordFirst()) {
                        Utils.showMessageDialog(Registration.this, "Alert!", password_error + "");
                    }
                }
                break;

            case R.id.re_enter_password:
                if (!hasFocus) {
                    if (!password.getText().toString().equals(retypepassword.getText().toString())) {
                        Utils.showMessageDialog(Registration.this, "Alert!", "Password does not match");
                    }
                }
                break;


        }
    }

    /**
     * Empty input only sets a message and returns false. Three or more characters that are all
     * whitespace return true with the blank-password message, and one or two characters return
     * true with the length message. For example, "   " passes the watcher's length check but still
     * raises an alert here.
     */
    private boolean isInValidPasswordFirst() {
        boolean invalid = false;
        if (password.getText().length() == 0) {
            password_error = getString(R.string.login_enter_password);
        } else if (password.getText().toString().length() >= 3 && password.getText().toString().trim().length() == 0) {
            password_error = "You cannot use a blank password.";
            invalid = true;
        } else if (password.getText().toString().length() < 3) {
            password_error = "Minimum length of password field must be 3";
            invalid = true;
        }
        return invalid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onAgreeTermsOfService(View v) {
        Intent i = new Intent(this, WebViewActivity.class);
        // The URL is built from the API base URL, and the page opens in WebViewActivity with the
        // app's own headers turned off.
        i.putExtra("url", API.getAPIBaseURL() + "/user/page/privacy-policy-sollelin/");
        i.putExtra("title", getString(R.string.tos_label));
        i.putExtra("include_yl_headers", Boolean.valueOf(false));
        startActivity(i);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
        // Uses the spinner's current position rather than the position argument to index both
        // country lists. The chosen code and name are written to Prefs immediately, not at
        // submission.
        int sid = spinner.getSelectedItemPosition();
        Prefs.setCountryCode(this, YLActivity.countryListId.get(sid));
        Prefs.setCountryName(this, YLActivity.countryList.get(sid));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * One instance is attached to each of the four credential fields; the wrapped view's id
     * chooses which checks run on each edit.
     */
    private class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {

            // The e-mail fields share the user and tick icons, and the password fields share the
            // password and lock icons; the matching helpers receive the pair that applies to them.
            int imgResourceuserOk = R.drawable.tick_big;
            int imgResourceuser = R.drawable.user_icon;
            int imgPasswordOk = R.drawable.lock_big;
            int imgpassword = R.drawable.password;
            switch (view.getId()) {
                case R.id.email_registration:
                    if (Utils.isValidEmail(email.getText().toString())) {

                        email.setCompoundDrawablesWithIntrinsicBounds(imgResourceuserOk, 0, 0, 0);
                        emailCheck = true;
                    } else {
                        email.setCompoundDrawablesWithIntrinsicBounds(imgResourceuser, 0, 0, 0);
                        emailCheck = false;
                    }
                    // Editing the main e-mail can make or break a match with the confirmation
                    // field, so the confirmation state is recomputed here as well.
                    checkReEnterEmail(imgResourceuserOk, imgResourceuser);
                    break;
                case R.id.edt_re_email:
                    checkReEnterEmail(imgResourceuserOk, imgResourceuser);
                    break;
                case R.id.password_registration:
                    if (password.getText().length() >= 3) {
                        password.setCompoundDrawablesWithIntrinsicBounds(imgPasswordOk, 0, 0, 0);
                        passCheck = true;
                    } else {
                        password.setCompoundDrawablesWithIntrinsicBounds(imgpassword, 0, 0, 0);
                        passCheck = false;
                    }
                    // For the same reason, a password edit also re-evaluates the confirmation
                    // password.
                    checkReEnterPassword(imgPasswordOk, imgpassword);
                    break;
                case R.id.re_enter_password:
                    checkReEnterPassword(imgPasswordOk, imgpassword);
                    break;
            }

            // Recomputed after every edit using all five flags, so changing any one field can hide
            // the button again.
            if (emailCheck && passCheck && re_emailCheck && re_passCheck && termConditionCheck) {
                register.setVisibility(View.VISIBLE);
            } else {
                register.setVisibility(View.INVISIBLE);
            }
        }

        private void checkReEnterPassword(int imgPasswordOk, int imgpassword) {
            // An empty confirmation never counts as a match, even when the password is also empty.
            if (!retypepassword.getText().toString().equals("") && password.getText().toString().equals(retypepassword.getText().toString())) {
                retypepassword.setCompoundDrawablesWithIntrinsicBounds(imgPasswordOk, 0, 0, 0);
                re_passCheck = true;
            } else {
                retypepassword.setCompoundDrawablesWithIntrinsicBounds(imgpassword, 0, 0, 0);
                re_passCheck = false;
            }
        }

        private void checkReEnterEmail(int matchedEmailResource, int unMatchedEmailResource) {
            // Comparison is exact and case-sensitive. The flag only becomes true once the
            // confirmation is non-empty and equal to the e-mail field as typed.
            if (!re_email.getText().toString().equals("") && email.getText().toString().equals(re_email.getText().toString())) {
                re_email.setCompoundDrawablesWithIntrinsicBounds(matchedEmailResource, 0, 0, 0);
                re_emailCheck = true;
            } else {
                re_email.setCompoundDrawablesWithIntrinsicBounds(unMatchedEmailResource, 0, 0, 0);
                re_emailCheck = false;
            }
        }
    }
}
