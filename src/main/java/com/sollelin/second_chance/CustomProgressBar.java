/*
 * Builds a loading overlay at runtime: an indeterminate large spinner inside a full-size
 * RelativeLayout, attached to the activity's root view, plus a red line showing the stored coin
 * count that is attached only when NetworkProviderControl.isCampUser is true. One of the
 * initProgress overloads must run before show, because show reads the spinner and its parent
 * without checking. show and hide switch the spinner and its wrapping layout together, so the
 * whole overlay appears or disappears. The second overload differs only in giving the wrapper a
 * white background.
 */
package com.sollelin.second_chance;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollelin.android.utils.Prefs;
import com.sollelin.get_yoobux.controller.NetworkProviderControl;

public class CustomProgressBar {
	/**
	 * Set by whichever initProgress ran last; its parent is the wrapper layout that show and hide
	 * toggle.
	 */
	private ProgressBar progressBar;

	public void initProgress(Activity act) {
		ViewGroup layout;
		RelativeLayout.LayoutParams params_progress , params_yoobux;
		RelativeLayout rl , rl1;
		TextView tv;
		
		// Uses the root of the content view's tree, so the overlay is added on top of the
		// activity's whole view hierarchy rather than inside its layout.
		layout = (ViewGroup) act.findViewById(android.R.id.content)
				.getRootView();

		/**
		 * this is for progress bar adding
		 */
		params_progress = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rl1 = new RelativeLayout(act);
		rl1.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(act, null, android.R.attr.progressBarStyleLarge);
		progressBar.setIndeterminate(true); 
		progressBar.setVisibility(View.VISIBLE);
		rl1.addView(progressBar);

		/**
		 * this is for TextView yoo bux info adding
		 */
		params_yoobux = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rl = new RelativeLayout(act);
		rl.setGravity(Gravity.CENTER_HORIZONTAL);
		rl.setPadding(0, 20, 0, 0);
		tv = new TextView(act);
		tv.setText("YooBux - " + Prefs.getCoinCount(act));
		tv.setTextSize(25);
		tv.setTextColor(Color.RED);
		rl.addView(tv);
		
		// The spinner wrapper is added before the coin line, so the coin line is drawn above it.
		layout.addView(rl1, params_progress);
		
		// When isCampUser is false, the coin TextView is built but never attached.
		if(NetworkProviderControl.isCampUser)
			layout.addView(rl, params_yoobux);
		
	}

	/**
	 * Same overlay as the other overload, but the wrapper is opaque white, so the screen beneath
	 * is hidden while loading.
	 */
	public void initProgress(Activity act, int index) {

		progressBar = new ProgressBar(act, null, android.R.attr.progressBarStyleLarge);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.VISIBLE);
		
		ViewGroup layout;
		RelativeLayout.LayoutParams params , params_yoobux;
		RelativeLayout rl , rl1;
		TextView tv;

		layout = (ViewGroup) act.findViewById(android.R.id.content)
				.getRootView();
		
		/**
		 * this is for progress bar adding
		 */
		params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rl = new RelativeLayout(act);
		rl.setBackgroundColor(Color.WHITE);
		rl.setGravity(Gravity.CENTER);
		rl.addView(progressBar);
		
		/**
		 * this is for TextView yoo bux info adding
		 */
		params_yoobux = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rl1 = new RelativeLayout(act);
		rl1.setGravity(Gravity.CENTER_HORIZONTAL);
		rl1.setPadding(0, 20, 0, 0);
		tv = new TextView(act);
		tv.setText("YooBux - " + Prefs.getCoinCount(act));
		tv.setTextSize(25);
		tv.setTextColor(Color.RED);
		rl1.addView(tv);
		
		
		layout.addView(rl, params);
		
		if(NetworkProviderControl.isCampUser)
			layout.addView(rl1, params_yoobux);
	}

	/**
	 * Requires an earlier initProgress call; the cast target is the RelativeLayout wrapper created
	 * there.
	 */
	public void show() {
		progressBar.setVisibility(View.VISIBLE);
		((View) progressBar.getParent()).setVisibility(View.VISIBLE);
	}

	public void hide() {
		// The null check lets hide run before any initProgress call.
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
			((View) progressBar.getParent()).setVisibility(View.GONE);
		}
	}
}
