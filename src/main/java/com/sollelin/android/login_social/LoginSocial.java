package com.sollelin.android.login_social;

/**
 * Basic Structure of Social Login Activity (Facebook / Twitter)
 */
public interface LoginSocial {

    /**
     * One callback per provider, so Facebook and Twitter are handled separately.
     */
    void fbLoginCallback();

    void twitterLoginCallback();

}
