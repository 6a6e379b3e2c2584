/*
 * Shows three banners for a fixed time, then removes them and hands their counts and buyer names
 * to NetworkProviderControl. A subclass fills mapBannarPLC and the three key fields. onCreate
 * starts the close timer and shows each banner. When mTimerForNextAd fires it calls
 * finishAllActitiity, whose hand-off runs only while the base class's one-shot flag is still set.
 */
package com.sollelin.get_yoobux.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sollelin.get_yoobux.helper.BannerDataPLC;

import java.util.HashMap;
import java.util.Map;

public class BannerBaseActivity extends BaseAdTypeActivity {
	
	protected Map<String, BannerDataPLC> mapBannarPLC = new HashMap<String, BannerDataPLC>();
	protected String plc_300;
	protected String plc_320;
	protected String plc_320_2;
	
	/** time for close the add activity timer **/
	public int timerTime = 6 * 1500;
	private Handler handler_timer_next = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The map must already hold entries for plc_300, plc_320 and plc_320_2, because each get
		// result is used directly; timerTime gives 6 * 1500 = 9000 ms.
		updateTimer( timerTime, "start" );

		mapBannarPLC.get(plc_300).showBanner();
		mapBannarPLC.get(plc_320).showBanner();
		mapBannarPLC.get(plc_320_2).showBanner();
	}

	private Runnable mTimerForNextAd = new Runnable() {

		public void run() {

			setAdEvent("timer finished");
			setAdNetworkMediator("");
			
			finishAllActitiity();
		}
	};
	
	@Override
	protected synchronized void finishAllActitiity() {
		// Banners are killed on every call, even when the flag is already cleared and no activity
		// is started.
		reSetBanner();
		
		if (isAdCompletedButNotGetCallback) {
			isAdCompletedButNotGetCallback = false;
			
			// starting network provider class 
			Intent intentAerserv = new Intent(getApplicationContext(),
					NetworkProviderControl.class);
			intentAerserv.putExtra("aerserv_banner", true);
			intentAerserv.putExtra("count_300", mapBannarPLC.get(plc_300).getBannerCount());
			intentAerserv.putExtra("count_320", mapBannarPLC.get(plc_320).getBannerCount());
			intentAerserv.putExtra("count_320_2", mapBannarPLC.get(plc_320_2).getBannerCount());
			
			intentAerserv.putExtra("buyer_300", mapBannarPLC.get(plc_300).getBuyerName());
			intentAerserv.putExtra("buyer_320", mapBannarPLC.get(plc_320).getBuyerName());
			intentAerserv.putExtra("buyer_320_2", mapBannarPLC.get(plc_320_2).getBuyerName());
			
			intentAerserv.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentAerserv);
			
			setAdEvent("finish all act");
			setAdNetworkMediator("");
		}else{
			setAdEvent("finish all not activity");
        }
	}
	
	private void reSetBanner(){
		mapBannarPLC.get(plc_300).killBanner();
		mapBannarPLC.get(plc_320).killBanner();
		mapBannarPLC.get(plc_320_2).killBanner();
	}

	public void updateTimer( int delay, String update_name ){
		// Cancelling first means repeated calls restart the 9000 ms countdown instead of queuing a
		// second close.
		removeTimerForCheck_X_TimeRequest();
		handler_timer_next.postDelayed(mTimerForNextAd, delay);
		setAdEvent("timer "+update_name);
	}
	
	public void removeTimerForCheck_X_TimeRequest() {
		if(handler_timer_next!=null && mTimerForNextAd!=null){
			handler_timer_next.removeCallbacks(mTimerForNextAd);
			setAdEvent("timer removed");
		}
	}
}
