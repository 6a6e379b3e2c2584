/*
 * Hands each incoming broadcast to PushIntentService in the same package under a wake lock, which
 * stays held until that service calls completeWakefulIntent, and reports RESULT_OK to the sender.
 */
package com.sollelin.android.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class PushBroadcastReceiver extends WakefulBroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
		String packageName = context.getPackageName();
        String intentName = PushIntentService.class.getName();
        ComponentName comp = new ComponentName(packageName, intentName);
        // The received intent is redirected rather than copied, so the service gets the original
        // push extras.
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
