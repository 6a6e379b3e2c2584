/*
 * Handles a received broadcast by logging its action, handing the intent to
 * ChocolateJobIntentService and then asking TrackingManager to schedule work if it is due. Any
 * Throwable is logged, so the receiver does not throw.
 */
package com.elmelia.ads.mediation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent){
        try {
            ElmeliaLogger.d("BootCompleteReceiver", "action: " + intent.getAction());
            ChocolateJobIntentService.enqueueJob(context, intent);
            TrackingManager.scheduleIfDue(context);
        } catch (Throwable t) {
            ElmeliaLogger.e("BootCompleteReceiver", "onReceive failed: ", t);
        }
    }
}
