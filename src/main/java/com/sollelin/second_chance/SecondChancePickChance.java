/*
 * Lets the user enter 1 to 10 lines for the game chosen on the home screen. onCreate shows the
 * cached remaining days and styles the screen from the game_type extra. goNextPickChance validates
 * the count, charges the static per-line cost against the stored coins through
 * isNotHaveSufficentCoinsWithGameType, and only then opens SecondChanceSelectPickChoiceChance with
 * the game type and the entered text. The request callbacks do nothing here.
 */
package com.sollelin.second_chance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;
import com.sollelin.second_chance.profile.SecondChanceProfileHelpFAQ;
import com.sollelin.second_chance.profile.SecondChanceProfileViewMenu;

public class SecondChancePickChance extends YLAPIActivity {

	private int gameType;
	private ImageButton img_btn_next_secnd_chnce;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_chance_pick_chance);

		((TextView) findViewById(R.id.tv_remains_day)).setText(SecondChanceHomeFangtacy.remains_day
				+ " Day");

		// Set to -1 when the extra is absent. That matches neither game case in setUIByGameType,
		// so the layout's default look stays.
		gameType = getIntent().getIntExtra("game_type", -1);
		img_btn_next_secnd_chnce = (ImageButton) findViewById(R.id.img_btn_next_secnd_chnce);

		setUIByGameType();

		setSlider(this);
		setNavigationDrawerData();
	}

	private void setUIByGameType() {
		ImageView iv_text_game = (ImageView) findViewById(R.id.iv_fantacy_game); 
		EditText edit_chance = (EditText) findViewById(R.id.edit_chance);
		// Places the cursor after any text already in the field.
		edit_chance.setSelection(edit_chance.getText().toString().length()); 

		switch (gameType) {
		case SecondChanceHomeFangtacy.game_type_memgamillion:
			iv_text_game
					.setBackgroundResource(R.drawable.fantasy_megamili_chk);
			img_btn_next_secnd_chnce
					.setBackgroundResource(R.drawable.next_second_chance_mgmln);
			edit_chance.setTextColor(Color.parseColor("#EFAF02"));
			
			// Only the Mega Millions case recolours the step label. Powerball keeps the label
			// colour from the layout.
			TextView tv_step=(TextView)findViewById(R.id.tv_step);
			tv_step.setTextColor(Color.parseColor("#C3A3A3"));
			break;
			 

		case SecondChanceHomeFangtacy.game_type_powerwall:
			iv_text_game
					.setBackgroundResource(R.drawable.fantasy_powerball_chk);
			img_btn_next_secnd_chnce
					.setBackgroundResource(R.drawable.next_second_chance_pwer);
			edit_chance.setTextColor(Color.parseColor("#00AAC8"));
			break;
		}
	} 

	@Override
	public void onAPIRequest(final int requestCode) {

	}

	@Override
	public void onAPISuccess(final int requestCode, final Object requestData) {

	} 

	public void goNextPickChance(final View v) {

		String chance = ((EditText) findViewById(R.id.edit_chance)).getText()
				.toString();
		// Empty input gets a toast and stops here, before parsing.
		if (chance.equals("")) {
			Toast.makeText(SecondChancePickChance.this,
					"Please fill the lines", Toast.LENGTH_LONG).show();
		} else {
			int intChnaces = Integer.parseInt(chance);

			// Only 1 through 10 lines pass. 0, negative values and 11 or more show the range
			// toast.
			if (intChnaces > 0 && intChnaces <= 10) {

				// Cost is per line, e.g. 4 Powerball lines need 8 coins.
				if (gameType == SecondChanceHomeFangtacy.game_type_powerwall) {
					float CoinsForPlay = SecondChanceHomeFangtacy.coins_power_wall * intChnaces;
					if (isNotHaveSufficentCoinsWithGameType(CoinsForPlay)) return;
				}

				if (gameType == SecondChanceHomeFangtacy.game_type_memgamillion) {
					if (isNotHaveSufficentCoinsWithGameType(SecondChanceHomeFangtacy.coins_mega_mln
							* intChnaces))
						return;
				}

				Intent in = new Intent(SecondChancePickChance.this,
						SecondChanceSelectPickChoiceChance.class);
				in.putExtra("game_type", gameType);
				// Passes the entered text, not the parsed int, as chance_lines.
				in.putExtra("chance_lines", chance);
				startActivity(in);

			} else {
				Toast.makeText(SecondChancePickChance.this,
						"Enter number between 1 to 10", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	public void openHelpFaq(final View v) {
		Intent in = new Intent(SecondChancePickChance.this,
				SecondChanceProfileHelpFAQ.class);
		startActivity(in);

	}

	public void openTimerLeft(final View v) {
		Intent in = new Intent(SecondChancePickChance.this,
				TimerScreenSecondChance.class);
		startActivity(in);

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			setYooCoins();
		} catch (Exception e) {
		}
	}

	public void overlayGone(final View v) {
		findViewById(R.id.inclued_second_chance_pot_overlay).setVisibility(
				View.GONE);
	}

	public void moreInfoClick(final View v) {
		Intent in = new Intent(SecondChancePickChance.this,
				SecondChanceProfileViewMenu.class);
		startActivity(in);

	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		if (MainActivity.mTicketWizard.handleActivityResult(requestCode,
				resultCode, data)) {
		}
	}

	/**
	 * Returns true when the stored coins fall short and shows the earn dialog with the difference.
	 * For example, 5 coins against a cost of 8 asks for 3 more and returns true. With enough coins
	 * it returns false and shows nothing.
	 */
	private boolean isNotHaveSufficentCoinsWithGameType(
			final float coinsForPlay) {
		float total_coin = Prefs.getCoinCount(SecondChancePickChance.this);
		boolean insufficient = false;
		if (total_coin < coinsForPlay) {
			float remainningCoins = coinsForPlay - total_coin;
			String msg = "You need "
					+ remainningCoins
					+ " more yoobux to submit this ticket.Submit less chance or earn yoobux";
			Utils.showEarnCoinDailog(SecondChancePickChance.this,
					remainningCoins, msg);

			insufficient = true;
		}
		return insufficient;
	}
}
