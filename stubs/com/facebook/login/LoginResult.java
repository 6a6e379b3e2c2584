// Stand-in for the Facebook SDK (sign-in), which cannot be had here: only the members this project calls.
package com.facebook.login;

import com.facebook.AccessToken;

/** The result of a successful sign-in; none ever happens here. */
public class LoginResult {

    private final AccessToken mAccessToken;

    private LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
