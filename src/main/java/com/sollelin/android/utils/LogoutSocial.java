package com.sollelin.android.utils;

import android.content.Context;

import com.facebook.login.LoginManager;
import com.sollelin.android.twitter.TwitterApp;

/**
 * Ends the Facebook and Twitter sessions when the user signs out.
 */
public class LogoutSocial {

    public static void logoutFB() {
        LoginManager.getInstance().logOut();
    }

    public static void LogoutTwitter(Context context) {
        new TwitterApp(context, null, null).resetAccessToken();
    }
}
