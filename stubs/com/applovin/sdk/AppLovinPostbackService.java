// Stand-in for the AppLovin SDK, which cannot be had here: only the members this project calls.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

/** Sends nothing: every postback is reported as failed on the main looper. */
public class AppLovinPostbackService {

    public static final int POSTBACK_NOT_SENT = -1;

    AppLovinPostbackService() {
    }

    public void dispatchPostbackAsync(final String url, final AppLovinPostbackListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPostbackFailure(url, POSTBACK_NOT_SENT);
            }
        });
    }
}
