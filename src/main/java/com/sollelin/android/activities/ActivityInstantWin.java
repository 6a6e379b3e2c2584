/*
 * Lists instant-win games and, when one is tapped, fetches its play URL and opens it in a web view
 * screen. onClick records the chosen game in gamesclicked and flagForGame and then calls
 * fetchData. onAPIRequest reads those two fields and sends either a URL request or the games-list
 * request. onAPISuccess then turns the reply into a game launch or a filled list. Back and the
 * home button both go through a confirmation dialog.
 */
package com.sollelin.android.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.adapter.YooGamesAdapter;
import com.sollelin.android.data.HolderGames;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Prefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInstantWin extends YLAPIActivity implements View.OnClickListener {
	private ListView listView;
	private TextView tvUnlockedAfter, tvTicketSubmitted;
	private boolean isFantasyFlow;
	private String  url_string;
	/**
	 * Game type sent with URL requests and passed on to the game screen; it starts as scratch and
	 * afterwards holds whichever type onAPIRequest last requested.
	 */
	private String  gameType   = "scratch";
	private boolean gamesclicked;
	private int     flagForGame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instant_win);
		try {
			isFantasyFlow = getIntent().getBooleanExtra("fantasy_flow", false);
		} catch(Exception e) {
			e.printStackTrace();
		}
		listView = (ListView) findViewById(R.id.list_games);
		fetchData();
		setSlider(this);
		setNavigationDrawerData();
	}

	@Override
	public void onAPIRequest(int requestCode) {
		// A flagForGame other than 1 or 2 sends no request at all; without a tapped game, the
		// games list is requested instead.
		if(gamesclicked) {
			switch(flagForGame) {
				case 1: //slot game
					gameType = "slot";
					API.fetchURL(this, "1", gameType);
					break;
				case 2:
					gameType = "scratch";
					API.fetchURL(this, "1", gameType);
					break;
				default:
					break;
			}
		} else {
			API.fetchYooGames(this);
		}
	}

	@Override
	public void onAPISuccess(int requestCode, Object requestData) {
		mHelper.hideDialog();
		try {
			// Request FYBER_ADD_COINS returns the coin total, which is stored as a double.
			if(requestCode == FYBER_ADD_COINS) {
				Log.e("request", "fyber add coins" + requestData);
				double coin = ((JSONObject) requestData).getDouble("total_coins");
				Prefs.setCoinCount(this, coin);
			} else {
				if(gamesclicked) {
					// The URL reply is parsed again from its string form, and gamesclicked is
					// cleared only after the launch, so the next fetch asks for the games list
					// again.
					url_string = new JSONObject(requestData.toString()).getString("url");
					PlayGame();
					gamesclicked = false;
				}
				// The list reply is checked separately, so YOO_GAMES is parsed even when the click
				// branch above has run.
				if(requestCode == YOO_GAMES) {
					parseDataYooGames(requestData);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onAPIFailure(int requestCode, Object requestData) {
		mHelper.hideDialog();
		Toast.makeText(this, requestData.toString(), Toast.LENGTH_LONG).show();
		return super.onAPIFailure(requestCode, requestData);
	}

	void PlayGame() {
		try {
			Intent intent = new Intent(this, YooScratchOffGameWebViewActivity.class);
			intent.putExtra("url", url_string);
			intent.putExtra("game_type", gameType);
			// The scanTicket extra is added only outside the fantasy flow, which comes from the
			// fantasy_flow intent extra read in onCreate.
			if(!isFantasyFlow) {
				intent.putExtra("scanTicket", true);
			}
			startActivity(intent);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void onSlotGameClick(View view) {
		// Uses the current gameType, so it requests scratch until a slot game has been requested.
		API.fetchURL(this, "1", gameType);
	}

	/**
	 * When Home button is clicked
	 */
	public void OnHomeClick(View view) {
		showMessageDialog();
	}

	/**
	 * Go to MainActivity Screen
	 */
	private void goHomeClicked() {
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP brings an existing MainActivity in the task forward and removes the screens
		// above it; finish also closes this one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void showMessageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert!").setMessage("You will lose your free play if you leave").setPositiveButton("Leave", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				goHomeClicked();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly: it asks first, and only the Leave button in the dialog goes
		// home.
		showMessageDialog();
	}

	private void parseDataYooGames(Object requestData) {
		try {
			// An entry missing any of the four keys throws JSONException, which drops the whole
			// list, not just that entry.
			JSONArray jArray = ((JSONObject) requestData).getJSONArray("games");
			ArrayList<HolderGames> arrListGames = new ArrayList<HolderGames>();
			for(int i = 0; i < jArray.length(); i++) {
				JSONObject jObj = jArray.getJSONObject(i);
				HolderGames holder = new HolderGames();
				holder.setGame_image(jObj.getString("game_image"));
				holder.setGame_vendor(jObj.getString("game_vendor"));
				holder.setName(jObj.getString("name"));
				holder.setReq_coins(jObj.getDouble("req_yoobux"));
				arrListGames.add(holder);
			}
			// An empty games array leaves the list's current adapter as it was.
			if(arrListGames != null && arrListGames.size() > 0) {
				YooGamesAdapter Yadapter = new YooGamesAdapter(this, arrListGames, true);
				listView.setAdapter(Yadapter);
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.img_view_yoo_games) {
			double currentCoin = Prefs.getCoinCount(this);
			// The tapped view's tag must hold the HolderGames for its row. The name picks the game
			// without regard to case, so "Slot" sets flag 1.
			HolderGames HG = (HolderGames) v.getTag();
			double requiredCoin = HG.getReq_coins();
			gamesclicked = true;
			if(HG.getName().equalsIgnoreCase("slot")) {
				flagForGame = 1;
				fetchData();
			} else if(HG.getName().equalsIgnoreCase("scratch")) {
				flagForGame = 2;
				fetchData();
			}
		}
	}
}
