/*
 * Shows the result of a jackpot play and links onward to other screens. onCreate reads the coin
 * count, offer, won amount and ticket id from the launching Intent and, for a coin or cash win,
 * swaps the loser text for winner text. It sets isUpdatedPoint before fetchData, so the request
 * callback calls API.updateHome once; onAPISuccess then clears the flag. The public methods that
 * take a View each start another screen, and goCashOut checks the stored dollar balance before
 * opening cash-out. MyAsyncTask posts a fixed JSON body to a path under the API root and opens the
 * returned "url" in the scratch-off web view through PlayGame.
 */
package com.sollelin.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.ActivityHelper;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.activities.cashout.ActivityCashOut;
import com.sollelin.android.activities.dialog.CustomizeAlertDialog;
import com.sollelin.android.data.OfferData;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Common;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.SollelinAsyncTask;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;
import com.sollelin.second_chance.SecondChanceHomeFangtacy;
import com.sollelin.second_chance.TimerScreenSecondChance;
import com.sollelin.second_chance.profile.SecondChanceProfileHelpFAQ;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class JackpotResultsActivity_OLD extends YLAPIActivity implements
		View.OnClickListener {



	NetworkImageView remoteRedeemOffer;
	/**
	 * Intent extra keys read in onCreate: coins as an int, coupon as a Serializable OfferData, and
	 * the won amount as a string that is parsed to a double.
	 */
	public static final String EXTRA_COINS = "coins";
	public static final String EXTRA_COUPON = "coupon";
	public static final String EXTRA_WON_AMOUNT = "won_amount";

	private boolean mOfferIsLocal;
	private OfferData data;
	boolean didWin;
	boolean didWinfreeplay;
	String ticket_id;
	BigDecimal moneyWon;
	boolean bool = true;
	private int coins;
	/**
	 * True only from onCreate until the first API success, and it chooses what onAPIRequest does:
	 * ask for a home update, or just hide the progress dialog.
	 */
	private boolean isUpdatedPoint = false;

	/**
	 * Setup Google Analytics for this view.
	 */
	@Override
	protected void onStart() {
		// Sends a screen-view hit each time the activity becomes visible, not once per creation.
		SolleLinApplication application = (SolleLinApplication) getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Jackpot Results Activity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.jackpot_results_old);
			// Must be set before fetchData so that the request callback it leads to sees the flag
			// and asks for the home update.
			isUpdatedPoint=true;
			fetchData();
			
			// With no extra the default of 0 skips the coin-win branch and leaves the loser text
			// showing.
			coins = getIntent().getIntExtra(EXTRA_COINS, 0);
			data = (OfferData) getIntent().getSerializableExtra(EXTRA_COUPON);
			String moneyWonn = getIntent().getStringExtra(EXTRA_WON_AMOUNT);
			try {
				ticket_id = getIntent().getStringExtra("ticket_id");
			} catch (Exception e) {
			}
	
			TextView tv_winner = (TextView) findViewById(R.id.winner);
			TextView tv_looser = (TextView) findViewById(R.id.looser);
			if (coins > 0) {
				tv_winner.setText("CASH WINNER!"+"\n  Yoobux  " + coins );
				tv_winner.setVisibility(View.VISIBLE);
				tv_looser.setVisibility(View.GONE);
				findViewById(R.id.make_money).setVisibility(View.GONE);
			}
			// A null amount leaves 0 and the loser view stays. A non-numeric string throws
			// NumberFormatException, which the outer catch logs. For example "2.50" parses to 2.5,
			// which is greater than 0, so the text becomes "CASH WINNER!\n$2.50". This check runs
			// after the coin check, so when both are positive the cash text replaces the coin
			// text.
			double dbl_won_amount=0;
			if(moneyWonn!=null)
			dbl_won_amount=Double.parseDouble(moneyWonn);
			if (dbl_won_amount > 0) {  
				tv_winner.setText("CASH WINNER!"+"\n$" + moneyWonn+"");
				tv_winner.setVisibility(View.VISIBLE);
				tv_looser.setVisibility(View.GONE);
				findViewById(R.id.make_money).setVisibility(View.GONE);
			} 
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows a custom dialog with the given title and message; OK dismisses it and opens
	 * YooGamesActivity. Any exception while building it is swallowed, so the dialog may just not
	 * appear.
	 */
	private void launchInfoDialogWithDestroy(final Context context,
			String msg_title, String msg) {

		final CustomizeAlertDialog cst_dlg = new CustomizeAlertDialog(context);
		//Animation and style
		
		try {
			Window window = cst_dlg.getWindow();

			WindowManager.LayoutParams wlp = window.getAttributes();

			wlp.windowAnimations = R.style.Theme_Dialog_Translucent;

			//Assign Layout
			cst_dlg.setContentView(R.layout.custom_message_popup);

			Button ok_btn = (Button) cst_dlg
					.findViewById(R.id.btn_ok);

			TextView title = (TextView) cst_dlg
					.findViewById(R.id.tv_first_view);

			TextView message = (TextView) cst_dlg
					.findViewById(R.id.tv_second_view);

			//Set Text of title and message
			title.setText(msg_title);
			message.setText(msg);
			cst_dlg.show();

			ok_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cst_dlg.dismiss();
					Intent in = new Intent(context, YooGamesActivity.class);
					context.startActivity(in);
				}
			});
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		int clickId = v.getId();
		switch (clickId) {
		default:
			break;
		}
	}

	@Override
	public void onAPIRequest(int requestCode) {
		// While the flag is set this starts the home update; afterwards a request only hides the
		// progress dialog that the base class shows.
		if (isUpdatedPoint) {
			API.updateHome(this);
		} else {
			mHelper.hideDialog();
		}
	}

	@Override
	public void onAPISuccess(int requestCode, Object requestData) {
		try {
		
			// Clearing the flag here limits each onCreate to one home update.
			if (isUpdatedPoint) {
				isUpdatedPoint = false;
				mHelper.hideDialog();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onAPIFailure(int requestCode, Object requestData) {
		// Shows the failure data as a long toast, then leaves the return value to the base class.
		Toast.makeText(JackpotResultsActivity_OLD.this,
				requestData.toString(), Toast.LENGTH_LONG)
				.show();
		return super.onAPIFailure(requestCode, requestData);
	}

	/**
	 * Opens the scratch-off web view for the given URL and marks it as second chance; MyAsyncTask
	 * calls it with the "url" from the server reply.
	 */
	void PlayGame(String url_string) {
		try {
			Intent intent = new Intent(this,
					YooScratchOffGameWebViewActivity.class);
			intent.putExtra("url", url_string);
			intent.putExtra("isSecondChance", true);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void homeButtonClicked(View v) {
		Intent goToMainActivity = new Intent(this, MainActivity.class);
		// CLEAR_TOP finishes any activities above an existing MainActivity in the task and brings
		// that instance forward.
		goToMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(goToMainActivity);

	}

	public void helpInfoButtonClicked(View v) {
		Intent goToMainActivity = new Intent(this, FAQActivity.class);
		startActivity(goToMainActivity);
	}

	public void fantasylicked(View v) {
		Intent goToMainActivity = new Intent(this, SecondChanceHomeFangtacy.class);
		startActivity(goToMainActivity);
	}


	public void playButtonFantasyClicked(View v) {
		Intent goToMainActivity = new Intent(this,
				SecondChanceHomeFangtacy.class);
		startActivity(goToMainActivity);
	}

	public void yoogamesClicked(View v) {

		Intent goToMainActivity = new Intent(this, YooGamesActivity.class);
		startActivity(goToMainActivity);

	}

	public void openHelpFaq(View v) {
		Intent in = new Intent(
				JackpotResultsActivity_OLD.this, SecondChanceProfileHelpFAQ.class);
		startActivity(in);
	}

	public void openTimerLeft(View v) {
		Intent in = new Intent(
				JackpotResultsActivity_OLD.this, TimerScreenSecondChance.class);
		startActivity(in);
	}

	public void getYoobux(View v) {
		Intent in = new Intent(JackpotResultsActivity_OLD.this,
				WatchAndEarnActivity.class);
		startActivity(in);

	}

	/**
	 * Check if the Prefs.getDollor_ammount(context) is greater than zero then
	 * open cash out screen
	 * 
	 * else show Dialog
	 */
	public void goCashOut(View v) {
		String strDollorAmount = Prefs.getDollor_ammount(JackpotResultsActivity_OLD.this);
		// The stored balance is a string. For example "0" or "-1" shows the cash-out dialog, while
		// "3.75" copies the string into the application fields with source "coins" and no ticket,
		// then opens ActivityCashOut. A non-numeric value throws NumberFormatException, which
		// nothing here catches.
		if (Float.parseFloat(strDollorAmount) <= 0) {
			Common.showDailogForCaseOut(JackpotResultsActivity_OLD.this);
		} else {
			SolleLinApplication objSolleLinApp = ((SolleLinApplication) getApplicationContext());
			objSolleLinApp.dwollAmount = Prefs.getDollor_ammount(JackpotResultsActivity_OLD.this);
			objSolleLinApp.dwollaSource = "coins";
			objSolleLinApp.dwollaTicketID = null;
			Intent in = new Intent(JackpotResultsActivity_OLD.this,
					ActivityCashOut.class);
			startActivity(in);
		}
	}

	@Override
	public void onBackPressed() {
		// Starts MainActivity with CLEAR_TOP first, then lets the default back handling finish
		// this screen.
		homeButtonClicked(null);
		super.onBackPressed();
	}

	/**
	 * Uses its own ActivityHelper for the "Please wait..." dialog. Before execute, the caller must
	 * call setURLParm and setJsonObject: without setJsonObject, jsonRequest is null and
	 * doInBackground fails inside its try block and returns null.
	 */
	private class MyAsyncTask extends SollelinAsyncTask<Void, Void, JSONObject> {
		private Context context;
		private String urlParam;
		private JSONObject jsonRequest;
		private ActivityHelper mHelper;
		private Activity activity;

		public MyAsyncTask(Context context) {
			this.context = context;
			// The context must be an Activity; any other context throws ClassCastException here.
			activity = (Activity) context;

			this.mHelper = new ActivityHelper(activity);
			mHelper.onCreate();
		}

		public void setURLParm(String url) {
			this.urlParam = url;
		}

		public void setJsonObject() {
			try {
				jsonRequest = new JSONObject();
				// The request body is fixed: add_coins is 0 and gameType is empty.
				jsonRequest.put("add_coins", 0);
				jsonRequest.put("gameType", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected JSONObject doInBackground(Void... arg0) {
			HttpClient httpclient = new DefaultHttpClient();
			String URL = API.getAPIRoot() + urlParam;
			HttpPost httppost = new HttpPost(URL);

			// Shared API headers are added first, then the JSON content type and the gzip
			// acceptance.
			for (NameValuePair header : API.getHttpHeaders(context)) {
				httppost.addHeader(header.getName(), header.getValue());
			}
			httppost.addHeader("Content-Type",
					"application/json; charset=utf-8");
			httppost.addHeader("Accept-Encoding", "gzip");
			httppost.getParams().setParameter("http.useragent",
					"Dalvik/1.6.0 (Linux; U; Android 4.1.2; SPH-L710 Build/JZO54K)");
			try {
				StringEntity se = new StringEntity(jsonRequest.toString());
				se.setContentType(new BasicHeader("Content-Type",
						"application/json"));

				httppost.setEntity(se);
				HttpResponse response = httpclient.execute(httppost);
				InputStream content = response.getEntity().getContent();
				Header encoding = response.getFirstHeader("Content-Encoding");
				// Decompresses only when the server marks the body as gzip; otherwise the raw
				// stream is read.
				if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
					content = new GZIPInputStream(content);
				}
				String strResponse = inputStreamToString(content).toString();
				System.out.println(" THIS IS TH JSON " + strResponse);
				// A network, IO or JSON parse failure is logged and ends in null, and
				// onPostExecute then launches nothing.
				return new JSONObject(strResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			mHelper.showDialog("Please wait...");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// The dialog is hidden on every outcome. A reply without "url" throws JSONException,
			// which is caught, so no game opens.
			mHelper.hideDialog();
			if (result != null) {
				try {
					JSONObject jObj = new JSONObject(result.toString());
					String url_string = jObj.getString("url");
					PlayGame(url_string);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}

		/**
		 * readLine drops line breaks, so the lines are joined with none between them. An
		 * IOException part way through returns the text read so far, which may then fail to parse
		 * as JSON.
		 */
		private StringBuilder inputStreamToString(InputStream is) {
			String rLine = "";
			StringBuilder answer = new StringBuilder();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));

			try {
				while ((rLine = rd.readLine()) != null) {
					answer.append(rLine);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return answer;
		}
	}
}
