/*
 * Chains two delays for an ad screen and reports them through OnTimer, logging each step.
 * startTimerProviderRequest waits, then arms the end-card timer and calls
 * timerProviderRequestDelay; when that timer fires, timerFinished is called. updateTimer and
 * removeTimerForEndCards cancel the one shared end-card runnable, either before reposting it or
 * instead of doing so.
 */
package com.sollelin.get_yoobux.controller;

import android.os.Handler;

import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;

public class AdsTimers {
	private OnTimer onTimer;
	private Handler handler_timer;

	private Logger objLog;
	
	public AdsTimers(Logger objLog, OnTimer onTimer){
		this.objLog=objLog;
		// Handler() binds to the looper of the thread that constructs it, normally the UI thread.
		handler_timer = new Handler();
		this.onTimer=onTimer;
	}
	
	private Runnable mTimerForCloseEndCards = new Runnable() {

		@Override
		public void run() {
			try {
				objLog.setAdEvent("Timer finished");
				LogFile.createLogFile(objLog);
				LogFile.createLogLocal(objLog);
				onTimer.timerFinished();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	public void startTimerProviderRequest(final int requestTimer, final int timerValue){
		objLog.setAdEvent("Delay Timer started");
		LogFile.createLogFile(objLog);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

            @Override
            public void run() {
            	startTimerEndCards(timerValue);
            	onTimer.timerProviderRequestDelay();
            }
           
        }, requestTimer * 1000);
	}
	
	public void startTimerEndCards(int delay) {
		try {
			handler_timer.postDelayed(mTimerForCloseEndCards, 
					delay);
			objLog.setAdEvent("Timer started");
			LogFile.createLogFile(objLog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateTimer(int delay, String update_name){
		// Removing first keeps at most one end-card callback pending.
		removeTimerForEndCards();
		handler_timer.postDelayed(mTimerForCloseEndCards, delay);
		objLog.setAdEvent("timer " + update_name);
		LogFile.createLogFile(objLog);
		LogFile.createLogLocal(objLog);
		
	}
	
	public void removeTimerForEndCards() {
		try {
			handler_timer.removeCallbacks(mTimerForCloseEndCards);
			objLog.setAdEvent("timer removed");
			LogFile.createLogFile(objLog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
