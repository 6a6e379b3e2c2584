/*
 * Forwards a received broadcast's "count" string extra to MainActivity as the "value" extra and
 * starts that activity in a new task. Any exception is printed and otherwise ignored.
 */
package com.sollelin.android.activities.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollelin.android.activities.MainActivity;

public class CoinsBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String count = intent.getStringExtra("count");
            Intent in = new Intent(context, MainActivity.class);
            in.putExtra("value", count);
            // A receiver's context is not an activity, so starting an activity from it needs this
            // flag.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
