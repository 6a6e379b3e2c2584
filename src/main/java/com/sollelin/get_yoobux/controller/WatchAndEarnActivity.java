/*
 * Shows a list of ways to earn coins. On creation it requests profile coin info, builds list
 * entries from the JSON reply and binds them to a list adapter. onClick reads the tapped view's
 * tag and uses the entry id to choose an action: a one-time overlay before the invite or share
 * screen, a daily bonus request, or the premium content screen. The overlays' OK buttons hide them
 * and go on to the same screens. onAPIRequest sends the call for a request code, and onAPISuccess
 * or onAPIFailure handle its outcome.
 */
package com.sollelin.get_yoobux.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.ShareMenuActivity;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Common;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;
import com.sollelin.premium_content.PremiumContentActivity;
import com.sollelin.second_chance.Earn_yoo_bux_adapter;
import com.sollelin.second_chance.InviteFriendsActivity;
import com.sollelin.second_chance.collection.SecondChanceYouCoinsInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WatchAndEarnActivity extends YLAPIActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scnd_chance_earn_you_coins_layouts);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setSlider(this);
		setNavigationDrawerData();

		// The request code PROFILE_YOOCOINES_INFO is also matched in onAPIRequest and
		// onAPISuccess.
		fetchData(PROFILE_YOOCOINES_INFO);

	}

	@Override
	public void onAPIRequest(int requestCode) {
		// DAILY_BONUS has no branch in onAPISuccess, so its result is not handled here.
		if (requestCode == DAILY_BONUS) {
			API.getDailyBonusYooBux(this);
		} else if (requestCode == PROFILE_YOOCOINES_INFO) {
			// Fetching list information from SeondChanceId API
			JSONObject jsonCycleRun = new JSONObject();
			// Sends {"cycle_run_time": {"value": 0, "unit": "ms", "api_fail_count": 0}}. A JSON
			// error is only logged, and then no request is sent.
			try {
				jsonCycleRun.put("value", 0);
				jsonCycleRun.put("unit", "ms");
				jsonCycleRun.put("api_fail_count", 0);
				JSONObject jsonRequest = new JSONObject();
				jsonRequest.put("cycle_run_time", jsonCycleRun);
				API.getSecondChanceProfileYooCoinsInfo(this,
						jsonRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onAPISuccess(int requestCode, Object requestData) {
		if (requestCode == PROFILE_YOOCOINES_INFO) {
			parseUI_Update(requestData.toString());
		}

	}

	/**
	 * Expects a top-level hot_icon_image string and a yoo_info array. Each array object must carry
	 * id, data, yoocoins, hot_icon_number, coins_info and valid_image. One try wraps the loop, so
	 * any missing key or wrong type drops the whole list, and no adapter is set.
	 */
	private void parseUI_Update(String objjson) {
		JSONObject obj_json;
		try {
			obj_json = new JSONObject(objjson);

			String hot_icon_image = obj_json.getString("hot_icon_image");
			SecondChanceYouCoinsInfo obj;
			ArrayList<SecondChanceYouCoinsInfo> arr_info = new ArrayList<SecondChanceYouCoinsInfo>();
			JSONArray obj_json_array = obj_json.getJSONArray("yoo_info");
			JSONObject objJson;
			int len = obj_json_array.length();
			for (int i = 0; i < len; i++) {
				obj = new SecondChanceYouCoinsInfo();
				objJson = obj_json_array.getJSONObject(i);
				obj.setId(objJson.getInt("id"));
				obj.setData(objJson.getString("data"));
				obj.setYoocoins(objJson.getString("yoocoins"));
				obj.setHot_icon_number(objJson.getInt("hot_icon_number"));
				obj.setCoins_info(objJson.getString("coins_info"));
				obj.setValid_image(objJson.getString("valid_image"));
				// The single top-level hot_icon_image is copied into every entry.
				obj.setHot_icon_image(hot_icon_image);
				arr_info.add(obj);
			}

			ListView listOfferWall = (ListView) findViewById(R.id.list_offer_wall);

			Earn_yoo_bux_adapter adapterOffer = new Earn_yoo_bux_adapter(this,
					arr_info);
			listOfferWall.setAdapter(adapterOffer);
			// Row item clicks do nothing here.
			listOfferWall.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View itemView,
						int position, long id) {
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when parsing failed. When the app flag is set, the video-play flag is stored
		// as true and the premium content screen opens right after the list loads.
		if (Prefs
				.getBooleanApp_CR(this)) {
			Prefs.setHCVideoPlay(this,
					true);
			showYLVideo();
		}
	}

	public void inviteFriends(View v) {
		Common.setTuneEvent("Refer");
		Intent in = new Intent(this, InviteFriendsActivity.class);
		startActivity(in);
	}

	public void sharOnSocial(View v) {
		Intent in = new Intent(this, ShareMenuActivity.class);
		startActivity(in);
	}

	@Override
	public void onClick(View view) {
		// The alert stops processing, so the tap is not handled offline.
		if (!Utils.isConnectingToInternet(this)) {
			mHelper.showAlertDialog(this, "No Internet Connection");
			return;
		}

		// The tag must hold a SecondChanceYouCoinsInfo, otherwise the cast throws. The entry id,
		// not the row position, selects the action, and unlisted ids reach default and do nothing.
		SecondChanceYouCoinsInfo obj = (SecondChanceYouCoinsInfo) view.getTag();
		switch (obj.getId()) {
		case 1: {
			// The first tap clears the flag and shows the overlay, so the invite screen opens from
			// the overlay's OK button. Later taps open it directly. For example, the first tap
			// shows the overlay and the second opens InviteFriendsActivity.
			if (Prefs.getBooleanFirstTimeInviteFriend(this)) {
				Prefs.setBooleanFirstTimeInviteFriend(this,
						false);
				findViewById(R.id.rel_overlay_invite_frnd).setVisibility(
						View.VISIBLE);

			} else {
				inviteFriends(null);
			}
		}
			break;
		// Uses the same one-time overlay pattern as case 1, for the social share screen.
		case 3: {
			if (Prefs
					.getBooleanFirstTimeShareOnSocail(this)) {
				Prefs.setBooleanFirstTimeShareOnSocail(this,
						false);
				findViewById(R.id.rel_overlay_share_social).setVisibility(
						View.VISIBLE);
			} else {
				sharOnSocial(null);
			}

		}
			break;

		case 9: {
			Common.setTuneEvent("Daily check-in");
			// Starts the request through fetchData, whose request code onAPIRequest maps to the
			// daily bonus call.
			fetchData(DAILY_BONUS);
		}
			break;
		// Ids 12, 13 and 14 all log the same event and open the premium content screen.
		case 12: {
			Common.setTuneEvent("Watch&Earn");
			showYLVideo();

		}
			break;
		case 13: {
			Common.setTuneEvent("Watch&Earn");
			showYLVideo();

		}
			break;

		case 14: {
			Common.setTuneEvent("Watch&Earn");
			showYLVideo();
		}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onAPIFailure(int requestCode, Object requestData) {
		// A non-null payload is shown as a short toast through string concatenation. The base
		// class result is still returned, so its handling also runs.
		if (requestData != null) {
			Toast.makeText(this, requestData + "", Toast.LENGTH_SHORT).show();
		}
		return super.onAPIFailure(requestCode, requestData);
	}

	/**
	 * Hides the overlay shown on the first case 1 tap, then opens the invite screen.
	 */
	public void okButtonclickOnInviteFriend(View v) {
		findViewById(R.id.rel_overlay_invite_frnd).setVisibility(View.GONE);
		inviteFriends(null);
	}

	/**
	 * Hides the overlay shown on the first case 3 tap, then opens the share screen.
	 */
	public void okButtonclickOnShareOnSocial(View v) {
		findViewById(R.id.rel_overlay_share_social).setVisibility(View.GONE);
		sharOnSocial(null);

	}

	private void showYLVideo() {
		Intent in = new Intent(this, PremiumContentActivity.class);
		startActivity(in);

	}

}
