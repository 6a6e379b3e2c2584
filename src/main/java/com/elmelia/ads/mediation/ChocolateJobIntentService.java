package com.elmelia.ads.mediation;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

/**
 * Handles the device broadcasts the SDK listens to (boot, screen on) off the main thread: each
 * one may start a new user session for the session count sent with ad requests.
 */
public class ChocolateJobIntentService extends JobIntentService {

	/**
	 * JobIntentService needs one job id per service class; TrackingManager uses 1001.
	 */
	private static final int JOB_ID = 1000;

	static void enqueueJob(Context context, Intent intent) {
		enqueueWork(context, ChocolateJobIntentService.class, JOB_ID, intent);
	}

	@Override
	protected void onHandleWork(Intent intent) {
		ElmeliaLogger.d("ChocolateJobIntentService", "onHandleWork: " + intent.getAction());
		ChocolateInternal.incrementSession(this);
	}
}
