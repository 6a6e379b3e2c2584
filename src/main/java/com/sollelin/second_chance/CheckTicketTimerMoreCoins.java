package com.sollelin.second_chance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;

import java.util.Timer;
import java.util.TimerTask;

public class CheckTicketTimerMoreCoins extends Activity{
	private Timer timer;
	private TimerTask timerTask;
	private final Handler handler = new Handler();
	private TextView tv_timer;
	/**
	 * Ticks show 3, 2, 1 and then launch on the fourth tick, about four seconds after start.
	 */
	private int timer_counter=3;
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_ticket_timer_more_coins);
		tv_timer = (TextView) findViewById(R.id.timer_value);
		startTimer();
	}

	@Override
	protected void onDestroy() {
		stoptimertask(null);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	/**
	 * <p>
	 * this method is used to start the timer, which ticks every one second
	 * </p>
	 * 
	 */
	private void startTimer() {
		timer = new Timer();
		initializeTimerTask();
		timer.schedule(timerTask, 1000, 1000); // tick after every OneSecond

	}

	/**
	 * <p>
	 * this method is used to stop the timer
	 * </p>
	 * 
	 * @param v clicked view
	 */
	public void stoptimertask(View v) {
		/**
		 * stop the timer, if it's not already null
		 */
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * <p>
	 * Here we handle the countdown code run on each timer tick
	 * </p>
	 */
	public void initializeTimerTask() {
		timerTask = new TimerTask() {
			public void run() {
				// TimerTask runs on a background thread; the handler is created with the activity,
				// so this posts the UI work to the main thread.
				handler.post(new Runnable() {
					public void run() {

						// Checked before the decrement, so it is reached on the tick after "1" is
						// shown.
						if (timer_counter == 0) {
							stoptimertask(null);
							Intent in = new Intent(
									CheckTicketTimerMoreCoins.this,
									WatchAndEarnActivity.class);
							startActivity(in);
							finish(); 
						}

						tv_timer.setText("" + timer_counter);
						timer_counter--;
					}

				});
			}
		};
	}

}
