/*
 * Tells the user how many more yoocoins a ticket needs and offers to go home or continue. onCreate
 * reads need_coins and an optional next_drawing_date from the intent. homeButtonClicked returns to
 * MainActivity and passes the drawing date back when one was given.
 */
package com.sollelin.second_chance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.base.YLAPIActivity;

public class StillNeedMoreYoocoins extends YLAPIActivity {
	
	private String next_drawing_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.still_need_more_yoocoins);
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			next_drawing_date = extras.getString("next_drawing_date");
		}
		float needCoins = getIntent().getExtras().getFloat("need_coins", 0);
		// Formats to one decimal place; for example, a missing need_coins extra shows 0.0.
		String str_needCoins = String.format("%.1f", needCoins);
		final TextView need_tv_coins = (TextView) findViewById(R.id.tv_still_need_coins);
		need_tv_coins.setText("still need "+str_needCoins+" more yoocoins to submit ticket");
		
		setSlider(this); 
		setNavigationDrawerData();
	}
	
	/**
	 * Back is consumed without calling super, so the screen can be left only through its two
	 * buttons.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	public void homeButtonClicked (View v) {
		Intent goToMainActivity = new Intent(StillNeedMoreYoocoins.this,MainActivity.class);
		// CLEAR_TOP returns to an existing MainActivity in the task rather than stacking a new
		// one; fantasy_submit_ticket is sent only together with a drawing date.
		goToMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if(next_drawing_date!=null)	{
			goToMainActivity.putExtra("next_drawing_date", next_drawing_date);
            goToMainActivity.putExtra("fantasy_submit_ticket",true);
        }
		startActivity(goToMainActivity);
		finish();
	}
	
	public void continueClicked (View v) {
		finish();
	}

	@Override
	public void onAPIRequest(int requestCode) {
		
	}

	@Override
	public void onAPISuccess(int requestCode, Object requestData) {
		
	}
}
