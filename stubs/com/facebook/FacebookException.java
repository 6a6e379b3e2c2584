// Stand-in for the Facebook SDK (sign-in), which cannot be had here: only the members this project calls.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
