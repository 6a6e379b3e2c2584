/*
 * Shows the second-chance winning screen with the text of the screen extra. Back presses are
 * ignored, and the goToHome View handler returns to MainActivity with CLEAR_TOP.
 */
package com.sollelin.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLActivity;

public class WinningActivity extends YLActivity {
	TextView tv_address;
	private RelativeLayout videoContainer;
	
	String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scrond_chance_winning);

		tv_address = (TextView)findViewById(R.id.tv_screen_msg);
		videoContainer = (RelativeLayout)findViewById(R.id.videoContainer);

		try
		{
			email = getIntent().getStringExtra("screen");
			
			// When the extra is absent, the layout's own text stays.
			if(email!=null)
			{
				tv_address.setText(""+email);
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	
	}

	public void goToHome(View v)
	{
		Intent intent=new Intent(WinningActivity.this,MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * Overriding without calling super stops the back button from closing this screen.
	 */
	@Override
	public void onBackPressed() {
		//// do nothing
	}
}
