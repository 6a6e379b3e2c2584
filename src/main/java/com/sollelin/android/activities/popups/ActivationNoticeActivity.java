/*
 * Popup that shows a time in minutes taken from API.TIME. The bottom button starts MyService and
 * returns RESULT_OK with a left slide, and the top button returns RESULT_CANCELED with a right
 * slide. finish reads mExitAnimation, so each button sets it first.
 */
package com.sollelin.android.activities.popups;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.data.MyService;
import com.sollelin.android.utils.API;
import com.sollelin.android.views.TypefaceTextView;

public class ActivationNoticeActivity extends YLActivity {

    private TypefaceTextView tvTime; //used to show the dynamic time
	int mExitAnimation = R.anim.slide_out_left;

    public static Intent getIntent(Activity parent) {
        Intent intent = new Intent(parent, ActivationNoticeActivity.class);
        // NO_HISTORY keeps the notice out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activation_notice);
        
        tvTime = (TypefaceTextView) findViewById(R.id.tv_time);
        // For example, if API.TIME were 5 the label would read "5 MINUTES".
        tvTime.setText(API.TIME + " MINUTES");
	}
	
	@Override
	public void finish() {
		super.finish();
		// 0 means no enter animation for the screen underneath; only the exit animation plays.
		overridePendingTransition(0,mExitAnimation);
	}
	
	public void bottomButtonClicked(View v) {
		mExitAnimation = R.anim.slide_out_left;
		Intent intent = new Intent(this, MyService.class);
		startService(intent);
		setResult(RESULT_OK);
		finish();
	}
	
	public void topButtonClicked(View v) {
		mExitAnimation = R.anim.slide_out_right;
		setResult(RESULT_CANCELED);
		finish();
	}
}
