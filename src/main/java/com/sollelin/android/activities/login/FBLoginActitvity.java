/*
 * Runs a Facebook login with email permission and, on success, stores the token, the user id and a
 * "facebook" email source in Prefs. facebookLogin registers the callback on the shared
 * LoginManager and then starts the login. Results reach the callback only when the host forwards
 * onActivityResult to the same CallbackManager, as this screen does.
 */
package com.sollelin.android.activities.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;

import java.util.Arrays;

/**
 * Facebook sign-in. Used two ways: a screen calls facebookLogin with its own callback manager, and its Notify
 * receives the sign-in result; or it is started for a result, and answers 1 when the user signed in.
 */
public class FBLoginActitvity extends Activity {

    private CallbackManager mCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        // This screen is not a Notify, so its own login ends with result 1 or RESULT_CANCELED.
        mCallbackManager = CallbackManager.Factory.create();
        facebookLogin(mCallbackManager, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward the Facebook callback would never run.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void facebookLogin(CallbackManager callbackManager, final Activity activity) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                Prefs.setFacebookToken(activity, result.getAccessToken().getToken());
                Prefs.setFacebookUserID(activity, result.getAccessToken().getUserId());
                Prefs.setEmailSource(activity, "facebook");
                if (activity instanceof Notify) {
                    // The host's Notify gets the answer of API.Login; nothing is finished here.
                    API.Login((Notify) activity, null, AccountActivity.reset_date_onupdate);
                } else {
                    activity.setResult(1);
                    activity.finish();
                }
            }

            @Override
            public void onCancel() {
                finishWithoutLogin(activity);
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(activity, "Facebook connection failed", Toast.LENGTH_LONG).show();
                finishWithoutLogin(activity);
            }
        });
        // Called after registerCallback so the result has a callback to go to.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email"));
    }

    private static void finishWithoutLogin(Activity activity) {
        // A host screen that called facebookLogin stays open on cancel or error; only this screen
        // closes.
        if (activity instanceof FBLoginActitvity) {
            activity.setResult(RESULT_CANCELED);
            activity.finish();
        }
    }
}
