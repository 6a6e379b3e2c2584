/*
 * Screen for inviting friends to the app through several channels. onCreate calls the base class's
 * fetchData, and onAPIRequest asks the server for a referral code keyed by the device ID.
 * onAPISuccess builds the shared invite text BODY from the returned code and store link. Each
 * channel handler logs a start event with Common.setTuneEvent and sends BODY, launching activities
 * with an InviteChanel request code so onActivityResult can log the matching success event. BODY
 * is static, so it is shared by all instances and stays null until a fetch succeeds.
 */
package com.sollelin.second_chance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.sollelin.android.R;
import com.sollelin.android.activities.ContactActivity;
import com.sollelin.android.activities.InviteFriends;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.activities.login.TwitterLogin;
import com.sollelin.android.twitter.TwitterApp;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InviteFriendsActivity extends YLAPIActivity {

    /**
     * Created fresh on every facebook click and given to InviteFriends. onActivityResult forwards
     * results to it only once it exists.
     */
    CallbackManager callbackManager;
    /**
     * Static text built in onAPISuccess. A channel used before that sends null.
     */
    public static String BODY;
    private final String SUBJECT = "Invite friends";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_more_coins);
        getIntent().getExtras();
        fetchData();
    }

    @Override
    public void onAPIRequest(int reqID) {
        String deviceID = null;
        try {
            // getDeviceId can throw, for example SecurityException without phone-state permission.
            // Any exception leaves deviceID null, which shows the error toast instead of calling
            // the API.
            TelephonyManager TM = (TelephonyManager) getSystemService(
                    Context.TELEPHONY_SERVICE);
            deviceID = TM.getDeviceId();
        } catch (Exception ex) {

        }
        if (deviceID == null) {
            Toast.makeText(InviteFriendsActivity.this, "Oops! something went wrong, please try again later", Toast.LENGTH_LONG).show();
        } else {
            API.referalCode(this, null, deviceID);
        }
    }


    @Override
    public void onAPISuccess(int reqId, Object object) {

        Log.e(reqId + "", object + "");
        try {
            JSONObject obj_json = (JSONObject) object;

            // getString throws JSONException when a key is missing. That goes to the catch below,
            // which leaves BODY as it was and keeps the screen open.
            String ref_url = obj_json.getString("play_store_link");
            String ref_code = obj_json.getString("code");

            if (ref_url != null && ref_code != null) {

                BODY = "You should definitely take a look at Sollelin -- you can earn cash everyday.  Use my invite code";
                // For code C and link L, BODY becomes the sentence, a newline, "C when you sign
                // up", a newline, then L.
                BODY = BODY + "\n" + ref_code + " when you sign up" + "\n" + ref_url;


            } else {
                Toast.makeText(InviteFriendsActivity.this, "Oops! something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onAPIFailure(int reqId, Object object) {
        Toast.makeText(InviteFriendsActivity.this, "" + object, Toast.LENGTH_SHORT).show();
        // The toast shows the failure object's string form, and the base class decides the return
        // value.
        return super.onAPIFailure(reqId, object);
    }

    public void facbookClicked(View v) {

        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
        Common.setTuneEvent("ReferFacebook start");
        callbackManager = CallbackManager.Factory.create();
        // The callbackManager handed over here is the one onActivityResult later feeds with
        // results.
        new InviteFriends().inviteFriendViaFacebook(this, BODY, callbackManager);

    }


    public void twitterClicked(final View v) {

        Common.setTuneEvent("ReferTwitter start");
        TwitterLogin tLogin = new TwitterLogin();
        tLogin.onTwitterClick(InviteFriendsActivity.this);

    }


    public void contectClicked(final View v) {
        Common.setTuneEvent("ReferMessage start");
        try {
            Intent in = new Intent(InviteFriendsActivity.this, ContactActivity.class);
            in.putExtra("body", BODY);
            // The MESSAGE request code lets onActivityResult log this channel's success. Any
            // exception while starting ContactActivity is swallowed.
            startActivityForResult(in, InviteChanel.MESSAGE);

        } catch (Exception e) {
        }
    }


    public void mailClicked(final View v) {
        Common.setTuneEvent("ReferEmail start");
        composeEmail(null);
    }


    public void whatsupClicked(final View view) {
        Common.setTuneEvent("ReferWhatsApp start");
        Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        // setPackage limits the chooser to the single package named here.
        whatsappIntent.setPackage("com.whatsapp");
        if (whatsappIntent != null) {
            whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, BODY);
            startActivityForResult(Intent.createChooser(whatsappIntent, SUBJECT), InviteChanel.WHATSUP);
        } else {
            Toast.makeText(this, "App not found", Toast.LENGTH_SHORT).show();
        }

    }


    public void composeEmail(View v) {
        try {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, SUBJECT);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, BODY);
            startActivityForResult(emailIntent, InviteChanel.EMAIL);
            // The screen closes as soon as the mail intent is launched.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a cancelled launch also logs a success event. Unknown
        // request codes match no case.
        switch (requestCode) {
            case InviteChanel.FACEBOOK:
                Common.setTuneEvent("ReferFacebook success");
                break;
            case InviteChanel.WHATSUP:
                Common.setTuneEvent("ReferWhatsApp success");
                break;
            case InviteChanel.EMAIL:
                Common.setTuneEvent("ReferEmail success");
                break;
            case InviteChanel.MESSAGE:
                Common.setTuneEvent("ReferMessage success");
                break;
        }

        // A null data intent is not forwarded, so the callback manager only sees results that
        // carry data.
        if ((data != null) && callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void showDailog() {
        // mHelper comes from the base class.
        mHelper.showDialog("Inviting to follower");
    }

    public void hideDialog() {
        mHelper.hideDialog();

    }

    public void callbackTwitterLogin(TwitterApp mTwitter, boolean twterHasNotToken) {
        Common.setTuneEvent("ReferTwitter success");
        // Twitter login finishes in this callback, which logs success before the invite is sent.
        new InviteFriends().inviteFriendsViaTwitter(InviteFriendsActivity.this, mTwitter, twterHasNotToken);
    }

    public void localyticsEventTag(String via, String status) {
        Map<String, String> invite_values = new HashMap<>();
        invite_values.put("Success", status);
        invite_values.put("Method", via);
    }

    interface InviteChanel {

        /**
         * Request codes for startActivityForResult, one per channel, matched in onActivityResult.
         */
        int FACEBOOK = 1, WHATSUP = 2, EMAIL = 3, MESSAGE = 4;
    }

}
