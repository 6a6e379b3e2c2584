/*
 * Login screen that collects an email and password, checks them locally, saves them with Prefs and
 * then calls API.Login with this activity as the first argument. onClick checks the fields in a
 * fixed order, and only its last branch writes Prefs and starts the request. The Notify methods
 * onFailure and onSuccess both hide the progress dialog. On failure the saved email and password
 * are cleared and requestData is shown; on success the screen sets result code 1011 and finishes.
 */
package com.sollelin.android.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;
import com.sollelin.android.views.SolleLinButton;

public class LoginOpenxCoupon extends YLActivity implements View.OnClickListener, Notify
{
    private EditText UserId, UserPassword;
    private SolleLinButton email_login_button;
    /**
     * Built from the asset path held in the font_medium string resource; it is null until onCreate
     * loads it.
     */
    private Typeface typeFace;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginscreen);

        typeFace = Typeface.createFromAsset(
                getAssets(),
                getResources().getString(R.string.font_medium)
        );

        // Must run after the typeface is loaded, because setMappingIDs applies typeFace to the
        // email label.
        setMappingIDs();
    }

    private void setMappingIDs() {
        UserId = (EditText) findViewById(R.id.email_login_field);
        UserPassword = (EditText) findViewById(R.id.password_login_field);
        email_login_button = (SolleLinButton) findViewById(R.id.email_login_button);
        // The email label sits inside a container layout, so its TextView is found by looking up
        // the generic text id within that container.
        ViewGroup emailCellContainer = (ViewGroup) findViewById(R.id.email_login);
        TextView emailText = (TextView) emailCellContainer.findViewById(R.id.text);
        emailText.setText(getString(R.string.email_login));
        emailText.setTypeface(typeFace);
        
        // The password variation hides typed characters, and the email variation gives an
        // address-style keyboard.
        UserId.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        UserPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        email_login_button.setOnClickListener(this);
    }

    public void onClick( View v ) {

        if (v.getId() == R.id.email_login_button) {

            // The checks run in order: empty email, then empty password, then email format. Only
            // the first check that fails is reported, so if both fields are empty only the email
            // error appears.
            if (UserId.getText().length() == 0) {
                UserId.setError(getString(R.string.login_enter_email));
                Toast.makeText(this, getString(R.string.login_enter_email), Toast.LENGTH_SHORT).show();
            }

            else if (UserPassword.getText().length() == 0) {
                UserPassword.setError(getString(R.string.login_enter_password));
                Toast.makeText(this, getString(R.string.login_enter_password), Toast.LENGTH_SHORT).show();
            }

            else if (!Utils.isValidEmail(UserId.getText().toString())){

                // A bad email format is shown in a dialog rather than as a field error. Its OK
                // listener does nothing, so tapping OK only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("PLEASE ENTER VALID EMAIL ADDRESS");
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) { }

                });
                builder.show();
                return;

            } else {
                // Both values are stored before the request is sent; onFailure sets both back to
                // null, so a failed attempt leaves no stored credentials.
                Prefs.setEmail(this, UserId.getText().toString());
                Prefs.setPassword(this, UserPassword.getText().toString());

                // The dialog stays up until onFailure or onSuccess hides it.
                mHelper.showDialog(R.string.login_dialog_message);
                API.Login(this, null, AccountActivity.reset_date_onupdate);
            }
        }
    }

    /**
     * requestData becomes the toast text as it is, and requestCode is ignored.
     */
    public void onFailure( int requestCode, String requestData ) {
        mHelper.hideDialog();
        Prefs.setEmail(this, null);
        Prefs.setPassword(this, null);
        Toast.makeText(this, requestData, Toast.LENGTH_SHORT).show();
    }

    public void onSuccess( int requestCode, Object requestData ) {
        mHelper.hideDialog();
        // The caller gets result code 1011 only on this path, and then this screen closes.
        setResult(1011);
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
