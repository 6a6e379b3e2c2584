/*
 * Splash screen that shows one full-screen image, fades it once a second on a timer, then opens
 * SecondChanceHomeFangtacy and finishes itself.
 */
package com.sollelin.second_chance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.sollelin.android.R;

import java.util.Timer;
import java.util.TimerTask;

public class SecondChanceSpalashScreen extends Activity {
	private Timer timer;
	/**
	 * Ticks left before the splash ends; reaching 0 triggers navigation.
	 */
	private int countTimer = 3;
	private ImageView iv_bg;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iv_bg = new ImageView(this);
		iv_bg.setBackgroundResource(R.drawable.second_text_screen);
		setContentView(iv_bg);
		
		setTimer();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops any further ticks from running after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	private float opecity = 1f;

	private void setTimer() {
		int delay = 1000; // delay for 1 sec.

		int period = 1000; // repeat every sec.

		timer = new Timer();

		// The first tick comes after 1 second and then one each second: alpha drops 1 to 0.75,
		// 0.5, then 0.25, and on that third tick countTimer reaches 0 and the home screen opens.
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on a background thread, so the view changes and navigation are
				// posted to the UI thread.
				runOnUiThread(new Runnable() {

					@SuppressLint("NewApi")
					@Override
					public void run() {

						opecity -= 0.25f;
						iv_bg.setAlpha(opecity);
						countTimer--;
						if (countTimer == 0) {
							timer.cancel();
							Intent in = new Intent(
									SecondChanceSpalashScreen.this,
									SecondChanceHomeFangtacy.class);
							startActivity(in);
							finish();
						}
					}
				});
			}

		}, delay, period);
	}

}
