/*
 * Runs a countdown of API.TIME minutes as a started service, broadcasting the remaining mm:ss each
 * second under action com.sollelin.timer with extra time. onCreate builds the timer, onStart
 * starts it and onDestroy cancels it. When it runs out, the broadcast carries REDEEMED and
 * API.isRedeemed is set to true. onBind returns null, so the service cannot be bound.
 */
package com.sollelin.android.data;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.widget.TextView;

import com.sollelin.android.utils.API;

import java.util.concurrent.TimeUnit;

public class MyService extends Service {

	public TextView text;
	
	
	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	private CountDownTimer countDownTimer;
	private final long duration = API.TIME;
	private final long interval = 1 * 1000;

	@Override
	public void onCreate() {

		// duration is a long, so the product is computed in long milliseconds.
		countDownTimer = new CounterClass(duration * 60 * 1000, interval);
	}

	@Override
	public void onDestroy() {
		countDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startid) {

		countDownTimer.start();
	}


	public class CounterClass extends CountDownTimer {
		public CounterClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			
			Intent intent = new Intent("com.sollelin.timer");
            intent.putExtra("time", "REDEEMED");
            sendBroadcast(intent);
			API.isRedeemed=true;
			
		}


		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		@Override
		public void onTick(long millisUntilFinished) {
			long millis = millisUntilFinished;

			// Minutes are taken within the hour and seconds within the minute: 3,725,000 ms is 62
			// minutes minus 60 and 3,725 seconds minus 3,720, giving 02:05, so whole hours are not
			// shown.
			String hms = String.format(
					"%02d:%02d",
					TimeUnit.MILLISECONDS.toMinutes(millis)
							- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
									.toHours(millis)),
					TimeUnit.MILLISECONDS.toSeconds(millis)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes(millis)));
			System.out.println(hms);

			Intent intent = new Intent("com.sollelin.timer");
            intent.putExtra("time", hms);
            sendBroadcast(intent);
			
		}
	}
}
