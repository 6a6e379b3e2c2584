/*
 * Shows the signed-in email and logs out on request. The button handler starts an API logout, and
 * the API layer reports back through onAPIRequest, onAPISuccess or onAPIFailure. On success the
 * stored email and password are cleared and the country flag is reset. The user is then sent to
 * the account screen and this activity finishes.
 */
package com.sollelin.android.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.views.TypefaceTextView;

import org.json.JSONObject;

public class EmailLogoutActivity extends YLAPIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.email_logout);
            TypefaceTextView emailTextView = (TypefaceTextView) findViewById(R.id.email_text);
            emailTextView.setText(Prefs.getEmail(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void logoutClicked(View v) {
        try {
            API.logout(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAPIRequest(int requestCode) {
        // The progress dialog of the shared helper is hidden as soon as the request is reported.
        mHelper.hideDialog();
    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
        try {
            // A response that is not a JSONObject throws here and is caught below, leaving the
            // stored credentials unchanged.
            JSONObject object = (JSONObject) requestData;
            Prefs.setEmail(this, null);
            Prefs.setPassword(this, null);
            Prefs.setCountryUpdated(this, false);
            goToLoginScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToLoginScreen() {
        Intent in = new Intent(this, AccountActivity.class);
        // CLEAR_TOP removes any activities stacked above an existing AccountActivity instance.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
    }

    @Override
    public boolean onAPIFailure(int requestCode, Object requestData) {
        mHelper.hideDialog();
        // The failure payload's text is shown as it is, and the base class's result is returned
        // unchanged.
        Toast.makeText(this, requestData.toString(), Toast.LENGTH_LONG).show();
        return super.onAPIFailure(requestCode, requestData);
    }

}
