/*
 * A splash overlay whose top and bottom images start around the vertical centre and then slide off
 * the screen in opposite directions. The constructor inflates splash_screen, and init reads the
 * display metrics and scales both images to the display width. The first onSizeChanged positions
 * the images around the centre and calls start, which animates both after a one-second delay. The
 * end of the top animation notifies the listener and removes the splash from its parent.
 * setTabBarHeight must be called before that first layout, because start reads it.
 */
package com.sollelin.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.sollelin.android.R;

import java.util.EventListener;

public class YLSplashScreen extends RelativeLayout implements Animation.AnimationListener {

	/**
	 * Fractions of each image's adjusted height that reach past the vertical centre: the top image
	 * extends TOP_CENTER of its height below it, and the bottom image BOTTOM_CENTER of its height
	 * above it.
	 */
	private static interface ScaleValues {
		public static final float TOP_CENTER = 0.14612676F;
		public static final float BOTTOM_CENTER = 0.2F;
	}

	private int mTopImageHeight;
	private int mBottomImageHeight;

	private RelativeLayout mTopLayout;
	private YLImageView mTop;
	private YLImageView mBottom;
	private int mTabBarHeight;
	private boolean mHasSetUpImages;
	private float mStartTopY;
	private float mStartBotY;
	private OnSplashScreenAnimationListener mAnimationListener;
	private DisplayMetrics mMetrics;

	public YLSplashScreen(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.splash_screen, this);

		init();
	}

	public void setTabBarHeight(int h) {
		mTabBarHeight = h;
	}

	public void setOnSplashScreenAnimationListener(OnSplashScreenAnimationListener listener) {
		mAnimationListener = listener;
	}

	public void start() {
		try {
			// The top layout moves up by the image height plus the top image's margin, which takes
			// it above the screen.
			final float startTopY = -(mTopImageHeight + mStartTopY);
			// The bottom image moves down by the display height less the tab bar, its own top
			// margin and, below, the status bar.
			float startBotY = mMetrics.heightPixels - mTabBarHeight - mStartBotY;

			// getIdentifier returns 0 when the platform has no such dimension, and then no status
			// bar height is subtracted.
			int statusId = getResources().getIdentifier("status_bar_height", "dimen", "android");

			if(statusId > 0) {
				int statusHeight = getResources().getDimensionPixelSize(statusId);
				startBotY -= statusHeight;
			}

			animateView(mTopLayout, startTopY, this);
			animateView(mBottom, startBotY, null);
		}
		catch(Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		mMetrics = new DisplayMetrics();
		// The context must be an Activity, or this cast throws.
		WindowManager wm = ((Activity)getContext()).getWindowManager();
		Display d = wm.getDefaultDisplay();
		d.getMetrics(mMetrics);
		mTopLayout = (RelativeLayout)findViewById(R.id.top_layout);
		mTop = (YLImageView)findViewById(R.id.top);
		mTop.setImageScale(1.0f);
		mBottom = (YLImageView)findViewById(R.id.bottom);
		mBottom.setImageScale(1.0f);

		// Fixed pixel amounts are taken off the scaled heights; these reduced heights only set
		// positions and animation distances, not image sizes.
		mTopImageHeight = mTop.getImageHeight()-120;
		mBottomImageHeight = mBottom.getImageHeight()-250;


	}

	private void animateView(View v, float to, Animation.AnimationListener callback) {
		int millis = getResources().getInteger(R.integer.slow_animation_duration);

		// Deltas are relative to the current position; fillAfter keeps each view where it ends up
		// instead of snapping back.
		TranslateAnimation a = new TranslateAnimation(0, 0, 0, to);
		a.setDuration(millis);
		a.setFillAfter(true);
		a.setStartOffset(1000);
		a.setAnimationListener(callback);
		v.startAnimation(a);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Positioning and animation happen once, on the first size change; later size changes are
		// ignored.
		if(!mHasSetUpImages) {
			mHasSetUpImages = true;

			final float center = h / 2.0f;

			// With h 1920 the centre is 960, and a reduced top height of 600 gives 960 + 87.7 -
			// 600 = 447.7, so the top margin is 447.
			final float topY = center + (mTopImageHeight * ScaleValues.TOP_CENTER) - mTopImageHeight;
			mStartTopY = topY;

			LayoutParams topParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			topParams.topMargin = (int)topY;
			mTop.setLayoutParams(topParams);

			// With a reduced bottom height of 500, 960 - 100 gives a bottom margin of 860.
			final float botY = center - (mBottomImageHeight * ScaleValues.BOTTOM_CENTER);
			mStartBotY = botY;

			LayoutParams bottomParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			bottomParams.topMargin = (int)botY;
			mBottom.setLayoutParams(bottomParams);

			start();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(mAnimationListener != null) {
			mAnimationListener.onSplashScreenFinished();
		}

		((ViewGroup)getParent()).removeView(this);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {
		if(mAnimationListener != null) {
			mAnimationListener.onSplashScreenStarted();
		}
	}

	public static interface OnSplashScreenAnimationListener extends EventListener {
		public void onSplashScreenStarted();
		public void onSplashScreenFinished();
	}

}
