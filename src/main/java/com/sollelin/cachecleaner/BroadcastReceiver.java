/*
 * Handles a broadcast by getting the default shared preferences and reading the intent's action,
 * without using either result.
 */
package com.sollelin.cachecleaner;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class BroadcastReceiver extends android.content.BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceManager.getDefaultSharedPreferences(context);
        intent.getAction();
    }
}
