/*
 * Receives broadcasts, logs the action, hands the intent to ChocolateJobIntentService and runs
 * TrackingManager.scheduleIfDue. Any Throwable is caught and logged, so onReceive does not
 * propagate an exception.
 */
package com.elmelia.ads.mediation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      ElmeliaLogger.d("ScreenStateReceiver", "action: " + intent.getAction());
      ChocolateJobIntentService.enqueueJob(context, intent);
      TrackingManager.scheduleIfDue(context);
    } catch (Throwable e) {
      ElmeliaLogger.e("ScreenStateReceiver", "onReceive failed: ", e);
    }
  }

}
