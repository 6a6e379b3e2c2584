/*
 * Decides from a stored last-request time whether a video provider may be requested again, spacing
 * requests evenly across its frequency window.
 */
package com.sollelin.get_yoobux.controller;

import android.app.Activity;

import com.sollelin.android.utils.Prefs;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;

import java.util.Date;
import java.util.HashMap;

public class FrequencyCap {

	public HashMap<String, Long> hashMapProvider = new HashMap<String, Long>();

	public FrequencyCap(int freqCapTimerValue) {
	}

	public FrequencyCap() {
	}


	private void createLog(String msg) {
		if (Logger.isProBuild)
			return;
		// to create a log for FrequencyCap
		Logger objLog = new Logger();
		objLog.setAdType("FrequencyCap");
		objLog.setAdActivity("-SR");
		objLog.setAdEvent(msg);
		LogFile.createLogFile(objLog);
		LogFile.createLogLocal(objLog);
	}

	public boolean isReadyToRequestByPref(NetworkProviderControl.VideosPriority vp, Activity activity) {
		boolean isRequestReady = true;
		// A freqCap of 0 blocks the provider; a stored time of 0 means no earlier request, so the
		// provider is allowed; an exception leaves the answer true.
		if (vp.freqCap == 0) {
			isRequestReady = false;
		} else if (Prefs.getFC_Time(activity, vp.id + "") != 0) {
			long prevTime = Prefs.getFC_Time(activity, vp.id + "");
			try {
				isRequestReady = shouldBeRequested(prevTime, vp.freqCap,
						vp.freqTimer);
			} catch (Exception e) {
				createLog("FC timer Crash with" + e.getMessage());
				e.printStackTrace();
			}
		}

		return isRequestReady;
	}

	private boolean shouldBeRequested(long prevTime, int freqcap,
			int freqCapTimerValue) {

		Date curDate = new Date();
		// difference in milliseconds
		long diff = curDate.getTime() - prevTime;
		long diffInSeconds = diff / 1000;

		// Integer division gives the minimum gap in seconds. freqTimer 3600 and freqCap 4 give
		// 900, so a request made 1000 s ago passes. If freqcap exceeds the timer, the gap is 0 and
		// every call passes.
		return diffInSeconds >= freqCapTimerValue / freqcap;
	}

}
