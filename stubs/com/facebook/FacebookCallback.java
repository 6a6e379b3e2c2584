// Stand-in for the Facebook SDK (sign-in), which cannot be had here: only the members this project calls.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
