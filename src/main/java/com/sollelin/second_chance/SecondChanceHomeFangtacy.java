/*
 * Runs the fantasy second-chance home screen. onCreate reads any deep link and the come_yoo_games
 * extra, requests the remaining time and wires the four image buttons. The play buttons and
 * matching deep-link paths go through goPowerWall or goMegamilion, which compare the stored coin
 * count with the static per-line costs. They then either open SecondChancePickChance with a
 * game_type extra or show the earn-coins dialog. The rules buttons inflate a full-screen popup,
 * set a flag and request the enumerated data. onAPIRequest maps each request code to its API call,
 * and onAPISuccess fills whichever popup lists are flagged and saves the coin and dollar values to
 * Prefs.
 */
package com.sollelin.second_chance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;
import com.sollelin.second_chance.collection.SecondChanceEnumeratedData;
import com.sollelin.second_chance.collection.Second_chance_fantacy_rules_adapter;
import com.sollelin.second_chance.profile.SecondChanceProfileHelpFAQ;
import com.sollelin.second_chance.profile.SecondChanceProfileViewMenu;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen for fantasy second chance. It routes deep links, gates entry to the pick screen on
 * coins, fills the rules popups from request FANTACY_LOTTERY_ENUMARATED_DATA, and shows the days
 * left from request FANTACY_SECOND_CHANCE_REMAINS_TIME.
 */
public class SecondChanceHomeFangtacy extends YLAPIActivity implements
OnClickListener {

	private static final float MIN_ALPHA = 0.2F;
	private static final float MIN_SCALE = 0.3F;

	/**
	 * Holds whole days left, set in onAPISuccess. SecondChancePickChance reads it, so it stays 0
	 * until a request FANTACY_SECOND_CHANCE_REMAINS_TIME succeeds in this process.
	 */
	public static int remains_day; 
	/**
	 * Coin cost of one line per game. goMegamilion and goPowerWall use it as the minimum needed to
	 * enter, and SecondChancePickChance multiplies it by the line count, so changing one value
	 * changes both checks.
	 */
	public static float coins_mega_mln=1,coins_power_wall=2;

	private ViewPagerCustomDuration mPager;
	private PagerAdapter mPagerAdapter;

	private int scrollong_factor = 8;

	private TextView btnDismissPowerball;
	private TextView btnDismissmegamillion;

	ListView list;
	ListView listMegamillion;

	View popupView, popupViewmegamillion;

	private SecondChanceEnumeratedData mEnumrData;
	private SecondChanceEnumeratedData objEnumrData;

	private Boolean isPoweball = false, IsMegamillion = false;

	/**
	 * Sent as the "game_type" extra; SecondChancePickChance switches on these values and compares
	 * with them.
	 */
	public static final int game_type_memgamillion = 0;
	public static final int game_type_powerwall = 1;
	private boolean come_yoo_games = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_chance_home_fantacy);

		// Runs before the remaining-time fetch, so a matching deep link can open the pick screen
		// on top of this one straight away.
		deepLinkData();
		try {
			// Remembers whether the screen was opened from the games list. onBackPressed uses this
			// to return to MainActivity.
			come_yoo_games = getIntent()
					.getBooleanExtra("come_yoo_games", false);
		} catch (Exception e) {
		}
		fetchData(Notify.FANTACY_SECOND_CHANCE_REMAINS_TIME);
		findIds();
		setSlider(this);
		setNavigationDrawerData();
		API.updateHome(this);
	}

	/**
	 * Maps a deep-link URI path to a game and applies the same coin gate as the buttons. Paths
	 * other than the two listed do nothing. Any exception ends the method silently.
	 */
	private void deepLinkData() {
		try {
			Intent intent = getIntent();
			intent.getAction();
			Uri data = intent.getData();
			String path = data.getPath();
			if (data != null) {
				if (path.equals("/fantasy powerball")) {
					goPowerWall();
				} else if (path.equals("/fantasy megamillions")) {
					goMegamilion();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// When opened from the games list, MainActivity is restarted with FLAG_ACTIVITY_CLEAR_TOP,
		// so activities above an existing MainActivity are cleared before this one finishes.
		if (come_yoo_games) {
			Intent in = new Intent(SecondChanceHomeFangtacy.this,
					MainActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
		}
		super.onBackPressed();

	}

	private void findIds() {
		findViewById(R.id.img_view_fantasy_powerball).setOnClickListener(this);
		findViewById(R.id.img_payput_chart_powerball)
				.setOnClickListener(this);
		findViewById(R.id.img_view_fantasy_megamillion).setOnClickListener(
				this);
		findViewById(R.id.img_payput_chart_megamillion).setOnClickListener(
				this);

	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
		case R.id.img_view_fantasy_powerball:
			goPowerWall();
			break;
		case R.id.img_payput_chart_powerball: 
			// A new popup and list are built on every tap. The list field then points at the
			// newest popup, which is the one the next enumerated-data result fills.
			popupView = LayoutInflater.from(this).inflate(
					R.layout.second_chance_fragment_rules_powarwall, null);

			final PopupWindow popupWindow = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			list = (ListView) popupView
					.findViewById(R.id.list_fantacy_ru);
			// Set before the fetch so onAPISuccess fills this list. The flag stays true after
			// dismissal, so later FANTACY_LOTTERY_ENUMARATED_DATA results refill it too.
			isPoweball = true;
			fetchData(Notify.FANTACY_LOTTERY_ENUMARATED_DATA);
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

			btnDismissPowerball = (TextView) popupView
					.findViewById(R.id.iv_indicator);

			btnDismissPowerball.setOnClickListener(new OnClickListener() {
				public void onClick(final View v) {
					popupWindow.dismiss();
				}
			});

			break;

		case R.id.img_view_fantasy_megamillion:
			goMegamilion();
			break;

		// Works like the Powerball case but sets IsMegamillion and fills listMegamillion. Here the
		// popup is shown after the fetch starts and after the dismiss button is wired.
		case R.id.img_payput_chart_megamillion:  
			popupViewmegamillion = LayoutInflater.from(this).inflate(
					R.layout.second_chance_fragment_rules_megamillion, null);

			final PopupWindow popupWindowmegamillion = new PopupWindow(
					popupViewmegamillion, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			listMegamillion = (ListView) popupViewmegamillion
					.findViewById(R.id.list_fantacy_ru);

			IsMegamillion = true;
			fetchData(Notify.FANTACY_LOTTERY_ENUMARATED_DATA); 
			
			btnDismissmegamillion = (TextView) popupViewmegamillion
					.findViewById(R.id.iv_indicator);
			btnDismissmegamillion.setOnClickListener(new OnClickListener() {
				public void onClick(final View v) {
					popupWindowmegamillion.dismiss();
				}
			});
			popupWindowmegamillion.showAtLocation(v,
					Gravity.CENTER, 0, 0);

			break;
		}
	}

	/**
	 * Lets the user in only with at least one line's worth of coins. For example, 0.5 stored coins
	 * against a cost of 1 opens the earn dialog asking for 0.5 more. At 1 coin or more, the pick
	 * screen opens with game_type 0.
	 */
	private void goMegamilion() { 
		float coinmegamillion = Prefs.getCoinCount(this);
		if (coinmegamillion<coins_mega_mln) { 
			String msg = "You have insufficient coins, please earn YooBux first";
			float need_coins=coins_mega_mln-coinmegamillion;
			Utils.showEarnCoinDailog(this, need_coins, msg);
		} else {
			Intent inmegamillion = new Intent(
					SecondChanceHomeFangtacy.this,
					SecondChancePickChance.class);
			inmegamillion.putExtra("game_type", game_type_memgamillion);
			startActivity(inmegamillion);
		}		
	}

	private void goPowerWall() {
		float coin = Prefs.getCoinCount(this);
		// Same gate for Powerball at 2 coins per line. With 1.5 coins the dialog asks for 0.5
		// more.
		if (coin<coins_power_wall) { 
			String msg = "You have insufficient coins, please earn YooBux first";
			float need_coins=coins_power_wall-coin;
			Utils.showEarnCoinDailog(this, need_coins, msg);
		} else {
			Intent in = new Intent(SecondChanceHomeFangtacy.this,
					SecondChancePickChance.class);
			in.putExtra("game_type", game_type_powerwall);
			startActivity(in);
		}		
	}

	@Override
	public void onAPIRequest(final int requestCode) {
		if (requestCode == Notify.FANTACY_LOTTERY_ENUMARATED_DATA) {
			API.getFantacyLotteryEnumeratedData(this);
		} else if (requestCode == Notify.FANTACY_SECOND_CHANCE_REMAINS_TIME) {
			API.getSecondChanceRemainTime(this);
		} else {
			// Any request code other than the two handled here starts no call and only hides the
			// dialog.
			mHelper.hideDialog();
		}
	}

	@Override
	public void onAPISuccess(final int requestCode, final Object requestData) {

		if (requestCode == Notify.FANTACY_LOTTERY_ENUMARATED_DATA) {
			try {
				// The payload is parsed from its string form. A missing key throws JSONException,
				// which skips the rest of this branch, so neither list is refilled, but the dialog
				// is still hidden at the end.
				JSONObject obj_root = new JSONObject(requestData.toString());

				JSONObject obj_array = obj_root.getJSONObject("numbers_money");

				JSONArray array_Megamillion = obj_array
						.getJSONArray("Megamillion");
				JSONArray array_Powerball = obj_array.getJSONArray("Powerball");

				String str_totalCoins = obj_root.getString("total_coins");
				String str_dollar_amount = obj_root.getString("dollar_amount");
				String str_dollar_per_yoo_coins = obj_root
						.getString("dollar_exchange_rate");

				// The dollar amount is saved only when the exchange rate passes Prefs.isDouble.
				// The rate itself is saved either way.
				if (Prefs.isDouble(str_dollar_per_yoo_coins)) {
					Prefs.setDollor_ammount(SecondChanceHomeFangtacy.this,
							str_dollar_amount);
				}

				Prefs.setDollor_perYooCoin(SecondChanceHomeFangtacy.this,
						str_dollar_per_yoo_coins);

				// The coin count is updated only when total_coins parses as a float. Otherwise the
				// stored count is kept.
				try {
					float con = Float.parseFloat(str_totalCoins);
					Prefs.setCoinCount(SecondChanceHomeFangtacy.this, con);
				} catch (Exception e) {
				}

				mEnumrData = new SecondChanceEnumeratedData();
				ArrayList<String> listdataMega = new ArrayList<String>();
				ArrayList<String> listdataPowerball = new ArrayList<String>();

				if (array_Megamillion != null) {
					for (int i = 0; i < array_Megamillion.length(); i++) {
						listdataMega.add(array_Megamillion.get(i).toString());
					}
				}

				if (array_Powerball != null) {
					for (int i = 0; i < array_Powerball.length(); i++) {
						listdataPowerball.add(array_Powerball.get(i).toString());

					}
				}

				mEnumrData.setList_Megamillion(listdataMega);
				mEnumrData.setList_Powerball(listdataPowerball);
				mEnumrData.setStr_totalCoins(str_totalCoins);
				mEnumrData.setStr_dollar_amount(str_dollar_amount);

				// Both flags can be true at once, so one result can refill both popup lists.
				if (isPoweball) {
					Second_chance_fantacy_rules_adapter adapter = new Second_chance_fantacy_rules_adapter(
							this, mEnumrData.getList_Powerball()); 
					list.setAdapter(adapter);
					btnDismissPowerball.setVisibility(View.VISIBLE);
				}

				if (IsMegamillion) {
					Second_chance_fantacy_rules_adapter adapterMegamillion = new Second_chance_fantacy_rules_adapter(
							this, mEnumrData.getList_Megamillion());
					listMegamillion.setAdapter(adapterMegamillion);
					btnDismissmegamillion.setVisibility(View.VISIBLE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (requestCode == Notify.FANTACY_SECOND_CHANCE_REMAINS_TIME) {
			double time = 0;
			try {
				// If time_left is missing, the JSONException is printed and time stays 0, so the
				// label reads "0 Day".
				time = ((JSONObject) requestData).getDouble("time_left");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// time_left is in seconds; shown as whole days
			time = time / 86400;
			// The cast truncates toward zero. For example, 200000 seconds becomes 2.31 days and
			// shows as 2.
			remains_day = (int) (time);
			((TextView) findViewById(R.id.tv_remains_day)).setText(remains_day
					+ " Day");
		}
		mHelper.hideDialog();
	} 

	@Override
	public boolean onAPIFailure(final int requestCode,
			final Object requestData) {
		Toast.makeText(SecondChanceHomeFangtacy.this,
				"Error : -" + requestData, Toast.LENGTH_LONG).show();
		// The error is shown as a toast first, then the base class decides the return value.
		return super.onAPIFailure(requestCode, requestData);
	}

	@Override
	protected void onResume() {
		try {
			// Refreshes the coin display each time the screen returns, so coins changed on other
			// screens show up. Any exception is ignored.
			setYooCoins();
		} catch (Exception e) {
		}
		super.onResume();
	}

	public void openHelpFaq(final View v) {
		Intent in = new Intent(SecondChanceHomeFangtacy.this,
				SecondChanceProfileHelpFAQ.class);
		startActivity(in);

	}

	public void openTimerLeft(final View v) {
		Intent in = new Intent(SecondChanceHomeFangtacy.this,
				TimerScreenSecondChance.class);
		startActivity(in);

	}

	public void overlayGone(final View v) {
		// Hides the included pot overlay. It stays hidden until the layout is inflated again.
		findViewById(R.id.inclued_second_chance_pot_overlay).setVisibility(
				View.GONE);
	}

	public void moreInfoClick(final View v) {
		Intent in = new Intent(SecondChanceHomeFangtacy.this,
				SecondChanceProfileViewMenu.class);
		startActivity(in);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Forwards every result to MainActivity.mTicketWizard. The returned flag is not used.
		if (MainActivity.mTicketWizard.handleActivityResult(requestCode,
				resultCode, data)) {
		}
	}
}
