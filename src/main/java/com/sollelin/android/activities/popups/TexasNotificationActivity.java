/*
 * Full-screen popup. The bottom button slides the whole content off to the left by the screen
 * width over 500 ms, and when the slide ends it finishes without the popup exit animation.
 * mIsExiting makes repeated taps start the exit only once.
 */
package com.sollelin.android.activities.popups;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.sollelin.android.R;

public class TexasNotificationActivity extends YLPopupActivity {
	
	/**
	 * Set when the exit slide begins and never reset, so later taps are ignored.
	 */
	private boolean mIsExiting = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.texas_notification);
		
		// make window fill the screen
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	@SuppressLint("NewApi")
	public void bottomButtonClicked(View v) {
		try{
		if (!mIsExiting) {
			mIsExiting = true;
			
			Point screenSize = new Point();
			Display display = getWindowManager().getDefaultDisplay();
			// Below API 13 the display size comes from getWidth and getHeight; from 13 on, getSize
			// fills the Point. For example, a screen 1080 pixels wide slides the content from x 0
			// to x -1080.
			if (android.os.Build.VERSION.SDK_INT < 13) {
				screenSize.y = display.getHeight();
				screenSize.x = display.getWidth();
			} else {
				display.getSize(screenSize);
			}
			
			// animate the content view off of the screen
			TranslateAnimation exitAnimation = new TranslateAnimation(0, -screenSize.x, 0, 0);
			exitAnimation.setDuration(500);
			// Fill-after keeps the content off screen until finish, so it does not jump back when
			// the slide ends.
			exitAnimation.setFillAfter(true);
			final Activity activity = this;
			exitAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				// The content has already slid away, so the plain finish is skipped; it would play
				// mExitAnimation a second time.
				@Override
				public void onAnimationEnd(Animation animation) {
					((YLPopupActivity)activity).finishWithoutAnimation();
				}
			});
			// The content root holds the whole layout, so all of it moves together.
			findViewById(android.R.id.content).startAnimation(exitAnimation);

		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
