/*
 * Base for full-screen ad activities: it ignores the back key, logs ad events through one Logger,
 * and hands off or closes the ad at most once. onCreate sets a one-shot flag, and whichever of
 * finishAllActitiity or finishCurrentActivity runs first clears it. Later timer firings or
 * callbacks then do nothing. An optional end-card timer calls finishAllActitiity when it expires,
 * unless removeTimerForEndCards cancelled it first.
 */
package com.sollelin.get_yoobux.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.premium_content.PremiumCatListActivity;
import com.sollelin.second_chance.CustomProgressBar;

public class BaseAdTypeActivity extends Activity {
	
	protected CustomProgressBar customProgressBar;
	
	protected volatile boolean isAdCompletedButNotGetCallback, isImpression;
	private volatile boolean isTimerEndCardsStart;
	protected volatile String buyerName ;
	private Logger objLog;

	private Handler handler_timer = new Handler();
	private int endCardsStartTimer = 1000 * 70;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Create Custom Progress Bar Instance
		customProgressBar=new CustomProgressBar();
		customProgressBar.initProgress(this);
		
		// Set on every creation so each new ad screen can be closed exactly once.
		isAdCompletedButNotGetCallback=true;
		
	}
	
	/**
	 * Empty override with no super call, so the back key never closes the ad screen.
	 */
	@Override
	public void onBackPressed() {
	} 
	
	/**
	 * Must run before setAdEvent, setAdNetworkMediator or any timer method, since they all use the
	 * Logger created here.
	 */
	protected void setLogData(String adType, String adActivity, String network, String adEvent, String adNetworkMediator){
		objLog = new Logger(adType,adActivity,network,adEvent,adNetworkMediator);
		createLogFile();
	}
	
	
	public void setAdEvent(String _adEvent){
		objLog.setAdEvent(_adEvent);
		createLogFile();
	}
	
	public  void setAdNetworkMediator(String _adNetworkMediator){
		objLog.setAdNetworkMediator(_adNetworkMediator);
		createLogFile();
	}
	
	protected void createLogFile(){
		LogFile.createLogFile(objLog);
	}	
	
	protected void createLogLocal(){
		LogFile.createLogLocal(objLog);
	}
	
	protected void endCardsStartTimer(int endTime) {
		if (handler_timer != null && mTimerForCloseEndCards != null) {
			isTimerEndCardsStart = true;
			handler_timer.postDelayed(mTimerForCloseEndCards, 
					endTime);
			objLog.setAdEvent("Timer started");
			LogFile.createLogLocal(objLog);
			LogFile.createLogFile(objLog);
		}
	}
	
	protected Runnable mTimerForCloseEndCards = new Runnable() {

		@Override
		public void run() {
			String eventMsg = "Timer finished";
			// Both flags are needed: the timer must still be marked as started, and the ad must
			// not already have been closed.
			if (isTimerEndCardsStart && isAdCompletedButNotGetCallback) {
				finishAllActitiity();	
			} else {
				eventMsg = "Timer finished isAdCompletedButNotGetCallback"
						+ isAdCompletedButNotGetCallback;
			}
			objLog.setAdEvent(eventMsg);
			LogFile.createLogFile(objLog);
			LogFile.createLogLocal(objLog);
		}
	};
	
	protected synchronized void finishAllActitiity() {
		if (isAdCompletedButNotGetCallback) {
			isAdCompletedButNotGetCallback = false;
			// to start premiumCalList class which will start coin animation
			Intent intentAerserv = new Intent(getApplicationContext(),
					PremiumCatListActivity.class);
			// With no impression recorded, the next screen gets not_impression=true; isImpression
			// is reset after use.
			if(isImpression){
				setAdEvent("Finish activity impression");
				isImpression = false;
			} else {
				setAdEvent("Finish activity not impression");
				intentAerserv.putExtra("not_impression", true);
			}
			createLogFile();
			intentAerserv.putExtra("aer_buyer", buyerName);
			intentAerserv.putExtra("aerserv",true);
			intentAerserv.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentAerserv);
		}
	}
	
	protected void removeTimerForEndCards() {
		if(handler_timer!=null && mTimerForCloseEndCards!=null){
			// Acts only while a timer is marked as started, so calling it twice cancels and logs
			// only once.
			if (isTimerEndCardsStart) {
				isTimerEndCardsStart = false;
				handler_timer.removeCallbacks(mTimerForCloseEndCards);
				objLog.setAdEvent("timer removed");
				LogFile.createLogFile(objLog);
			}
		}
	}
	
	protected synchronized void finishCurrentActivity(){
		if(isAdCompletedButNotGetCallback) {
			isAdCompletedButNotGetCallback = false;
			// RESULT_OK is set before finish() so the calling activity receives it.
			setResult(RESULT_OK);
			finish();
		}
	}
}
