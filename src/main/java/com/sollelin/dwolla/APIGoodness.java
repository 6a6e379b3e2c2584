/*
 * Collects a payer's name, email and PIN for a cash-out, asks the Dwolla API for a money request
 * on a background thread, then reports that request to the app's backend. onCreate fills the
 * shared DwollaRequestObject from application state and builds the API client from intent extras.
 * The button handler validates the form with setDwollInfoData, calls requestMoneyWithPIN off the
 * main thread and posts the result back to the UI thread. A returned request ID is stored on the
 * request object, and fetchData(DWOLLA_INFO) leads to onAPIRequest, which sends the object through
 * API.dwollaInfo. Success opens the logout screen and finishes this activity; failure re-enables
 * the button and shows the error.
 */
package com.sollelin.dwolla;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.activities.cashout.ActivityCashOut;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.second_chance.profile.SecondChanceProfileHelpFAQ;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class APIGoodness extends YLAPIActivity {

    /**
     * Passed as the second argument of requestMoneyWithPIN; no form field changes it.
     */
    private String sourceID = "8122727652";

    /**
     * Disabled while a cash-out is in progress, and enabled again after a validation failure, a
     * null request ID or an API failure.
     */
    private Button request;

    // Dwolla api object
    private DwollaAPI api;

    // Dwolla request object
    private DwollaRequestObject dowllaRequest=new DwollaRequestObject();

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwolla_request_page);

        // The amount, source and ticket ID are read from the application object once, when the
        // screen is created.
        SolleLinApplication objSolleLinApp = (SolleLinApplication) getApplicationContext();

        // calling sollelin class and setting input parameters
        dowllaRequest.setDwolla_amount(objSolleLinApp.dwollAmount);
        dowllaRequest.setSource(objSolleLinApp.dwollaSource);
        dowllaRequest.setTicket_id(objSolleLinApp.dwollaTicketID);
        // Marks this request as coming from the Dwolla login path; the email and phone path in
        // DwollaLoginActivity sends 0.
        dowllaRequest.setIsDwollaUser(1);

        String loginName = objSolleLinApp.loginName();
        dowllaRequest.setAppEmail(loginName);

        request = (Button) findViewById(R.id.getBalance);
        // With an amount of "25", the button reads "Cash - Out $25".
        request.setText("Cash - Out $"+objSolleLinApp.dwollAmount);

        // if a client_key and client_secret was passed to you, initialize the
        // API with them
        Bundle extras = getIntent().getExtras();
        // Key, secret and token come from the launching intent. If encoding fails, the token is
        // set unencoded.
        if (extras != null) {
            String key = extras.getString("key");
            String secret = extras.getString("secret");
            String token = extras.getString("token");

            try {
                // encode the access token
                token = URLEncoder.encode(token, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            // initialize the API with your client_key and client_secret
            api = new DwollaAPI(key, secret);
            api.setAccessToken(token);
        }
        request.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // Disabling first stops a second tap from starting another request while this one
                // is validated or sent.
                request.setEnabled(false);

                // setDwollInfoData returns true when a field is missing or invalid, so this branch
                // only restores the button.
                if (setDwollInfoData()) {
                    request.setEnabled(true);
                } else {

                    // The network call runs on its own thread because it blocks, and reqID must be
                    // final to be read inside the Runnable below.
                    Thread thread = new Thread() {

                        @Override
                        public void run() {
                                String reqID = api.requestMoneyWithPIN(
                                dowllaRequest.getDwolla_pin(), sourceID,
                                null, dowllaRequest.getDwolla_amount(), null,
                                null);


                            // Button state and fetchData must run on the UI thread, so the result
                            // is handed back there.
                            APIGoodness.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    // A null request ID ends the attempt here without a message;
                                    // the button is enabled again so the user can retry.
                                    if (reqID != null) {
                                        dowllaRequest.setReqID(reqID);
                                        // The code DWOLLA_INFO must match the check in onAPISuccess.
                                        fetchData(Notify.DWOLLA_INFO);
                                    } else {
                                        request.setEnabled(true);
                                    }
                                }
                            });
                        }
                    };

                    thread.start();
                }
            }
        });
    }

    /**
     * Copies the form into dowllaRequest and returns true when something is wrong: an empty field
     * shows "please fill all fields", and a malformed email shows "Invalid email". Only when every
     * check passes is false returned.
     */
    protected boolean setDwollInfoData() {
        boolean result = true;

        EditText et_first_name = (EditText) findViewById(R.id.et_first_name);
        EditText et_lastName = (EditText) findViewById(R.id.et_lastName);
        EditText et_dwolla_email = (EditText) findViewById(R.id.et_dwolla_email);
        EditText et_dwolla_pin = (EditText) findViewById(R.id.et_dwolla_pin);

        dowllaRequest.setDwolla_email(et_dwolla_email.getText().toString().trim());
        dowllaRequest.setDwolla_pin(et_dwolla_pin.getText().toString().trim());
        // The first and last names are joined with one space and are not trimmed, so "Ann " and
        // "Lee" give "Ann  Lee".
        dowllaRequest.setName(et_first_name.getText().toString() + " " + et_lastName.getText().toString());

        // The amount also comes from application state, so an empty amount blocks the request even
        // when the form is complete.
        if (dowllaRequest.getDwolla_amount().equals("") || dowllaRequest.getDwolla_pin().equals("")
                || dowllaRequest.getDwolla_email().equals("") || et_first_name.getText().toString().trim().equals("")
                || et_lastName.getText().toString().trim().equals("")) {
            Toast.makeText(APIGoodness.this, "please fill all fields", Toast.LENGTH_LONG).show();
        } else if (!isEmailValid(dowllaRequest.getDwolla_email())) {
            Toast.makeText(APIGoodness.this, "Invalid email", Toast.LENGTH_LONG).show();
        } else {
            result = false;
        }

        return result;
    }


    /**
     * The cash-out update flag from preferences is forced to false when
     * ActivityCashOut.fantsy_winner_doller is set. For example, a stored true plus a set static
     * flag sends false.
     */
    @Override
    public void onAPIRequest(int requestCode) {
        boolean flag_update_cash_out = Prefs.getOnAppUpdateCashOut(this);
        if (flag_update_cash_out && ActivityCashOut.fantsy_winner_doller)
            flag_update_cash_out = false;
        API.dwollaInfo(this, dowllaRequest, flag_update_cash_out, "");
    }

    /**
     * The failure's toString is shown as the message, and the button is enabled again so the user
     * can retry.
     */
    public boolean onAPIFailure(int requestCode, Object requestData) {
        localyticsEventTag("dwolla attempt", "no");
        request.setEnabled(true);
        Toast.makeText(APIGoodness.this, requestData.toString(), Toast.LENGTH_LONG).show();
        return super.onAPIFailure(requestCode, requestData);
    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
        // Only request code DWOLLA_INFO leads on to the logout screen.
        if (requestCode == Notify.DWOLLA_INFO) {
            localyticsEventTag("dwolla attempt", "yes");

            // Clears the stored flag, so later requests send false until something sets it again.
            Prefs.setOnAppUpdateCashOut(APIGoodness.this, false);

            Intent intent = new Intent(APIGoodness.this, Dwolla_Logout_activity.class);
            // The logout screen receives the amount that was requested.
            intent.putExtra("amount", dowllaRequest.getDwolla_amount());
            startActivity(intent);
            finish();
        }
    }


    // Builds the cash-out event values; no tracker receives them
    public void localyticsEventTag(String method, String success) {
        Map<String, String> cashout_values = new HashMap<String, String>();
        cashout_values.put("Success", success);
        cashout_values.put("Method", method);
    }




    /**
     * Uses the platform email pattern, which must match the whole string.
     */
    boolean isEmailValid(CharSequence email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isPhoneNotValidFirst() {
        return dowllaRequest.getPhone().toString().trim().length() < 10;
    }

    /**
     * Opens the profile help FAQ screen.
     */
    public void helpFaq(View v) {

        Intent in = new Intent(this, SecondChanceProfileHelpFAQ.class);

        startActivity(in);
    }


}
