package com.sollelin.android.utils;

import android.content.Context;

/**
 * Called when the device is back online: the signed-in user's home data (coins) is refreshed into Prefs.
 */
public class NetworkStateManager {

    public static void onNetworkAvailable(final Context context) {
        if (Prefs.getEmail(context) == null) {
            return;
        }
        API.updateHome(new Notify() {
            @Override
            public void onSuccess(int messageCode, Object payload) {
            }

            @Override
            public void onFailure(int messageCode, String error) {
            }

            @Override
            public Context getContext() {
                return context;
            }
        });
    }
}
