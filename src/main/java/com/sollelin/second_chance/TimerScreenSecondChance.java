/*
 * Shows the days remaining, read from the static remains_day on SecondChanceHomeFangtacy, as a
 * multi-line message; its buttons open the help FAQ or close the screen.
 */
package com.sollelin.second_chance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.second_chance.profile.SecondChanceProfileHelpFAQ;

public class TimerScreenSecondChance extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.scnd_timer_screen);

		int remains_day = SecondChanceHomeFangtacy.remains_day;
		// For example, 5 gives "5 DAYS" on the first line, with the rest of the message spread
		// over the following lines.
		String str_remain_day = remains_day + " DAYS\n LEFT TO \nUSE YOUR\n YOOBUX";
		TextView tv_remains_day = (TextView) findViewById(R.id.tv_left_timer);
		tv_remains_day.setText(str_remain_day);
	}
	public void moreInfoClick(View v) {
		Intent in = new Intent(this, SecondChanceProfileHelpFAQ.class);
		startActivity(in);
	}
	public void OKButtonClick(View v){
		// Finishing drops this screen so the previous one on the back stack shows again.
		finish();
	}
}
