/*
 * Lets the user toggle two notification settings, jackpot drawings and jackpot frenzy. Each is
 * shown as a row frame holding a label and a check box that is added in code. Tapping a row flips
 * its box and writes the new state to Prefs at once. onStart reloads both boxes from Prefs, and
 * onStop hands the preferences to API.updatePreferences. The Notify callbacks are empty, so the
 * outcome of that update is not acted on here.
 */
package com.sollelin.android.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;

public class NotificationsActivity extends YLActivity implements View.OnClickListener, Notify {

	/**
	 * Both boxes are created in onCreate and then set from Prefs in onStart, which runs after
	 * onCreate.
	 */
	private CompoundButton drawingsSwitch;
	private CompoundButton frenzySwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.notifications);
			Typeface face = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_medium));
			ViewGroup drawingsFrame = (ViewGroup) findViewById(R.id.drawings);
			TextView drawingsText = (TextView) drawingsFrame.findViewById(R.id.text);
			drawingsText.setTextColor(getResources().getColor(R.color.ylOrangeDark));
			drawingsText.setText(getString(R.string.jackpot_drawings));
			drawingsText.setTypeface(face);
			// The box is added as the last child of the row frame and positioned by
			// getSwitchParams.
			drawingsSwitch = getSubsectionSwitch();
			drawingsFrame.addView(drawingsSwitch);
			// The listener is on the whole frame, because the box itself is not clickable.
			drawingsFrame.setOnClickListener(this);
			ViewGroup frenzyFrame = (ViewGroup) findViewById(R.id.frenzy);
			TextView frenzyText = (TextView) frenzyFrame.findViewById(R.id.text);
			frenzyText.setTextColor(getResources().getColor(R.color.ylOrangeDark));
			// The frenzy label is a format string filled with the number 75.
			frenzyText.setText(getString(R.string.jackpot_frenzy, 75));
			frenzyText.setTypeface(face);
			frenzySwitch = getSubsectionSwitch();
			frenzyFrame.addView(frenzySwitch);
			frenzyFrame.setOnClickListener(this);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reading Prefs here rather than in onCreate refreshes the boxes each time the screen
		// becomes visible again.
		drawingsSwitch.setChecked(Prefs.isDrawingNotificationEnabled(this));
		frenzySwitch.setChecked(Prefs.isFrenzyNotificationEnabled(this));
	}

	@Override
	protected void onStop() {
		try {
			super.onStop();
			// Runs on every stop, after each tap has already saved its change locally.
			API.updatePreferences(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a non-clickable AppCompat check box with the custom button drawable. Any exception
	 * during creation yields null instead.
	 */
	private CompoundButton getSubsectionSwitch() {
		CompoundButton compoundButton;
		try {
			compoundButton = new android.support.v7.widget.AppCompatCheckBox(this);
			compoundButton.setButtonDrawable(R.drawable.chk_box_bg);
			// The box is not clickable, so taps fall through to the parent frame, whose onClick
			// does the toggle and the save. A clickable box would take the tap and change state
			// without updating Prefs.
			compoundButton.setClickable(false);
			compoundButton.setLayoutParams(getSwitchParams());
		} catch (Exception e) {
			compoundButton = null;
		}
		return compoundButton;
	}

	private FrameLayout.LayoutParams getSwitchParams() {
		// 20 dp is converted to pixels for the current screen, for example 40 px at density 2.0.
		int switchRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		FrameLayout.LayoutParams switchParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		switchParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		switchParams.rightMargin = switchRightPadding;
		return switchParams;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.drawings:
				// The box is flipped first and its new state is then saved, so Prefs matches what
				// is displayed.
				drawingsSwitch.setChecked(!(drawingsSwitch.isChecked()));
				Prefs.setDrawingNotificationEnabled(this, drawingsSwitch.isChecked());
				break;
			case R.id.frenzy:
				frenzySwitch.setChecked(!(frenzySwitch.isChecked()));
				Prefs.setFrenzyNotificationEnabled(this, frenzySwitch.isChecked());
				break;
		}
	}

	@Override
	public void onSuccess(int requestCode, Object requestData) {

	}

	@Override
	public void onFailure(int requestCode, String errorMessage) {

	}

	@Override
	public Context getContext() {
		return this;
	}


	public void homeClicked(View v) {
		Intent goToMainActivity = new Intent(this, MainActivity.class);
		// CLEAR_TOP removes any activities above an existing MainActivity, and then this activity
		// finishes.
		goToMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(goToMainActivity);
		finish();
	}
}
