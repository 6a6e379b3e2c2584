/*
 * Shows the pick-method step for a game chosen on an earlier screen. onCreate reads the game type
 * and chance lines from the launching intent, styles the screen for that type, and sets up the
 * slider and navigation drawer. Both pick buttons start MyNumbersChance with those same two values
 * passed on unchanged, plus a number_choice flag. The other handlers open the profile menu, the
 * help FAQ or the timer screen, or hide an overlay.
 */
package com.sollelin.second_chance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.second_chance.profile.SecondChanceProfileHelpFAQ;
import com.sollelin.second_chance.profile.SecondChanceProfileViewMenu;

public class SecondChanceSelectPickChoiceChance extends YLAPIActivity {
	/**
	 * Set in onCreate from the "game_type" extra, or -1 when that extra is absent; -1 leaves the
	 * layout's default styling in setUIByGameType.
	 */
	private int gameType;
	private String str_chance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_chance_select_pick_choice_chance);
		
		final TextView tv_remains_day = (TextView) findViewById(R.id.tv_remains_day);	
		// remains_day is a static field on SecondChanceHomeFangtacy, so the label shows whatever
		// value it holds when this screen is created.
		tv_remains_day.setText(SecondChanceHomeFangtacy.remains_day+" Day");
		
		Intent intent = getIntent();
		gameType = intent.getIntExtra("game_type", -1);
		str_chance = intent.getStringExtra("chance_lines");
		// Must run after gameType is read, because the switch below depends on it.
		setUIByGameType();
		
		setSlider(this);
		setNavigationDrawerData();
	}

	private void setUIByGameType() {
		ImageView iv_text_game = (ImageView) findViewById(R.id.iv_fantacy_game);
		Button btn_pick = (Button) findViewById(R.id.btn_quick_pick);
		Button btn_pick_my_own = (Button) findViewById(R.id.btn_pick_my_own);
		// Only 0 and 1 change any drawables; any other value, including the -1 default, leaves the
		// views as inflated.
		switch (gameType) {
		case 0:
			TextView tv_step =(TextView) findViewById(R.id.tv_step);
			// Only type 0 recolours the step label.
			tv_step.setTextColor(Color.parseColor("#C3A3A3"));
			iv_text_game.setBackgroundResource(R.drawable.fantasy_megamili_chk);
			btn_pick.setBackgroundResource(R.drawable.pic_for_me);
			btn_pick_my_own.setBackgroundResource(R.drawable.pick_my_own);
			break;
		case 1:
			iv_text_game.setBackgroundResource(R.drawable.fantasy_powerball_chk);
			btn_pick.setBackgroundResource(R.drawable.pick_for_me_pwr);
			btn_pick_my_own.setBackgroundResource(R.drawable.pick_my_own);
			break;
		default:
			break;
		}
	}

	/**
	 * Button handler; number_choice 0 marks a quick pick, while pickMyOwnNumber sends 1.
	 */
	public void quickPickNumber(View v){
		Intent in = new Intent(this,MyNumbersChance.class);
		in.putExtra("game_type", gameType);
		in.putExtra("chance_lines",str_chance);
		in.putExtra("number_choice",0);
		startActivity(in);
	}

	public void pickMyOwnNumber(View v){
		Intent in = new Intent(this,MyNumbersChance.class);
		in.putExtra("game_type", gameType);
		in.putExtra("chance_lines",str_chance);
		in.putExtra("number_choice",1);
		startActivity(in);
	}

	@Override
	public void onAPIRequest(int requestCode) {
	}

	@Override
	public void onAPISuccess(int requestCode, Object requestData) {
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	public void overlayGone(View v) {
		View overlay = findViewById(R.id.inclued_second_chance_pot_overlay);
		overlay.setVisibility(View.GONE);
	}

	public void moreInfoClick(View v) {
		Intent in = new Intent(this, SecondChanceProfileViewMenu.class);
		startActivity(in);
	}

	public void openHelpFaq(View v) {
		Intent in = new Intent(this, SecondChanceProfileHelpFAQ.class);
		startActivity(in);
	}

	public void openTimerLeft(View v){
		Intent in = new Intent(this,TimerScreenSecondChance.class);
		startActivity(in);
	}
	/**
	 * The OK button opens the system date settings with request code 0, so the result comes back
	 * through onActivityResult.
	 */
	private void showOpenSetting() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert !")
				.setMessage("Please select automatic date and time")
				.setPositiveButton(R.string.dialog_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startActivityForResult(new Intent(
										Settings.ACTION_DATE_SETTINGS), 0);
							}

						});
		builder.show();
	}
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Every result is handed to the ticket wizard held statically on MainActivity; its
		// returned flag is not acted on here.
		if (MainActivity.mTicketWizard.handleActivityResult(requestCode, resultCode, data)) {
		}
	}
}
