/*
 * Shows the second-chance coupons for one vendor and lets the user spend coins to open a
 * scratch-off game for a chosen coupon. onCreate reads the vendor from the intent and calls
 * fetchData. The isGame flag decides whether onAPIRequest fetches the vendor's coupons or a game
 * URL, and onAPISuccess and onAPIFailure branch on the same flag, clearing it after a game
 * request. A row click stores the coupon's details in static API fields, checks the coin balance
 * and starts the game request. onResume animates a recent coin gain, and onDestroy cancels that
 * pending animation before releasing views and helpers.
 */
package com.sollelin.android.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.adapter.SecondChanceCouponAdapter;
import com.sollelin.android.data.SecondChanceCoupon;
import com.sollelin.android.data.VendorData;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class CouponList2ndChance extends YLAPIActivity implements OnClickListener {

	/**
	 * True while a game URL request is pending; set in onClick and cleared when that request
	 * succeeds or fails.
	 */
	private boolean isGame;
	private ListView couponList;
	private int count = 0;
	private SecondChanceCouponAdapter adapter;
	private VendorData mVendorData;
	private TextView tvBonusCoins, tvAvailableCoins,tvCoins,tv_incremented_coins;
	private ArrayList<SecondChanceCoupon> arrlstCoupon;
	private RelativeLayout videoContainer;
	/**
	 * Runs the delayed coin-badge reset posted in onResume; its queue is cleared in onDestroy.
	 */
	private final Handler mHandler = new Handler();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_list);
		videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
		mappingView();
		setSpannableText();

		// The list gets an adapter with no data first; onAPISuccess replaces it with one built
		// from the fetched coupons.
		adapter = new SecondChanceCouponAdapter(this, null);
		couponList.setAdapter(adapter);
		// If the vendor extra is missing, mVendorData stays null and the coupon request in
		// onAPIRequest throws inside its try block, so no coupons are fetched.
		try {
			mVendorData = (VendorData) getIntent().getSerializableExtra(
					"vendor");
		} catch (Exception e) {
			e.printStackTrace();
		}

		fetchData();

	}

	private void setDisableAllView() {
		couponList.setEnabled(false);
		tvAvailableCoins.setEnabled(false);
		tvBonusCoins.setEnabled(false);
		tvCoins.setEnabled(false);
	}

	private void setSpannableText(){

		tvCoins.setText(""+Prefs.getCoinCount(this));
		int totalCoins = (int) Prefs.getCoinCount(this);
		// The first span covers indices 0 to 8, the eight characters of the lead-in text, in
		// white, and the rest is orange. With 120 coins the string is 18 characters long, so
		// indices 8 to 18, the count and COINS, are orange.
		String strCoins = "Yoo have "+ totalCoins +" COINS";
		SpannableString ssAvailableCoins = new SpannableString(strCoins);
		ssAvailableCoins.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 8, 0);
		ssAvailableCoins.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ylOrangehelp)), 8, ssAvailableCoins.length(), 0);
		tvAvailableCoins.setText(ssAvailableCoins);

		// Index 0 to 1 is the plus sign in white; the rest, the fixed bonus of 50 and COINS, is
		// orange.
		SpannableString sstBonusCoins=new SpannableString("+ " +50+ " COINS");
		sstBonusCoins.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1, 0);
		sstBonusCoins.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ylOrangehelp)), 1, sstBonusCoins.length(), 0);
		tvBonusCoins.setText(sstBonusCoins);

	}

	private void mappingView() {
		tvAvailableCoins = (TextView) findViewById(R.id.tv_availablecoin);
		tvBonusCoins = (TextView) findViewById(R.id.tv_more_coins);
		tvCoins = (TextView) findViewById(R.id.tv_coins);
		couponList = (ListView) findViewById(R.id.coupon_list);
		tv_incremented_coins = (TextView) findViewById(R.id.tv_incremented_coins);
		// Kept invisible until onResume has a coin gain to show.
		tv_incremented_coins.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAPIRequest(int requestCode) {
		// A game request asks for the slot URL; otherwise the vendor's coupons are fetched under a
		// progress dialog, hiding any earlier dialog first so only one is shown.
		if (isGame) {
			API.fetchURL(this, "1", "slot");
		} else {
			try {
				mHelper.hideDialog();
				mHelper.showDialog("Fetching Coupon");
				API.fetchCouponsfromsecondchance(this, mVendorData.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onAPISuccess(int requestCode, Object requestData) {
		if (isGame) {
			try {
				// Cleared before parsing so the next request fetches coupons again, even if the
				// response has no url field.
				isGame = false;

				JSONObject jsonObject = new JSONObject(requestData.toString());
				String url_string = jsonObject.getString("url");
				PlayGame(url_string);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mHelper.hideDialog();
			// The adapter is rebuilt with the new list before the proxy and network checks, so
			// rows appear even when a check fails; vendor name and image are filled in only when
			// both checks pass.
			arrlstCoupon = (ArrayList<SecondChanceCoupon>) requestData;
			adapter = new SecondChanceCouponAdapter(this, arrlstCoupon);
			couponList.setAdapter(adapter);
			int size = arrlstCoupon.size();
			if (Utils.isProxy()) {
				Utils.launchInfoDialog(this, "Alert !",
				"Please Remove Proxy Setting from Device");
			} else if (!Utils.isConnectingToInternet(this)) {
				Utils.launchInfoDialog(this, "Alert !",
						"Sorry There is Network issue Please try later");
			} else {
				for (int i = 0; i < size; i++) {
					SecondChanceCoupon coupon = arrlstCoupon.get(i);
					// A row shows the partner's name and image and the coupon's own price.
					coupon.setName(mVendorData.getName());
					coupon.setCouponImageUrl(mVendorData.getImageURL());
				}
			}

		}
	}

	/* Play Game read URL from READ API */
	void PlayGame(String url_string) {

		try {
			Intent intent = new Intent(this,YooScratchOffGameWebViewActivity.class);
			intent.putExtra("url", url_string);
			intent.putExtra("isSecondChance", true);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onAPIFailure(int requestCode, Object requestData) {

		boolean bValue = false;
		if (isGame) {
			isGame = false;
			mHelper.hideDialog();
			Toast.makeText(this, requestData.toString(), Toast.LENGTH_LONG).show();
			// Only the game branch passes the failure to the base class and returns its result; a
			// failed coupon fetch returns false after the toast.
			bValue = super.onAPIFailure(requestCode, requestData);
		} else {
			mHelper.hideDialog();
			Toast.makeText(this, requestData.toString(), Toast.LENGTH_LONG).show();
		}
		
	return bValue;
	}

	@Override
	public void onClick(View v) {
		// The clicked row must contain tv_coupon_name with its SecondChanceCoupon stored as the
		// tag.
		TextView tvCoupon = (TextView) v.findViewById(R.id.tv_coupon_name);
		API.CouponName=tvCoupon.getText().toString();
		SecondChanceCoupon coupon = (SecondChanceCoupon) tvCoupon.getTag();
		API.AD_UNIT_ID = coupon.getAuid();
		// A null time becomes 0, and "45" becomes 45; a non-numeric time or coin price makes
		// parseInt throw NumberFormatException.
		if(coupon.getTime() == null){
			API.TIME=0;
		}else{
			API.TIME = Integer.parseInt(coupon.getTime());
		}

		API.COUPON_IMAGE_URL = coupon.getCouponImageUrl();
		// The game starts only if the balance covers the coupon price: with 30 coins and a price
		// of 50, the insufficient-coins dialog is shown instead.
		if(Prefs.getCoinCount(this)>=Integer.parseInt(coupon.getCoins())){
			isGame = true;
			fetchData();
			releaseOpenxObjects();
		}else{
			Utils.launchInfoDialogWithDestroy(this, "Alert !",
					"You have insufficient coins,Please earn coins first");
		}

	}

	public void getMoreCoins(View view){

	}

	public void OverlaySecondChance(){

	}

	private void setEnableAllView() {
		couponList.setEnabled(true);
		tvAvailableCoins.setEnabled(true);
		tvBonusCoins.setEnabled(true);
		tvCoins.setEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try{
			// A positive incremented count means coins were just earned. The balance is first
			// shown without them, so 150 total with 50 new shows 100 and a "+ 50 coins" badge.
			// After 3000 ms the badge hides and 150 is shown.
			if(Prefs.getIncrementedCoinCount(this) > 0){
				tvCoins.setText(""+(Prefs.getCoinCount(this)-Prefs.getIncrementedCoinCount(this)));
				int totalCoins = (int) Prefs.getCoinCount(this)-Prefs.getIncrementedCoinCount(this);
				String strCoins = "Yoo have "+ totalCoins +" COINS";
				SpannableString ssAvailableCoins = new SpannableString(strCoins);
				ssAvailableCoins.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 8, 0);
				ssAvailableCoins.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ylOrangehelp)), 8, ssAvailableCoins.length(), 0);
				tvAvailableCoins.setText(ssAvailableCoins);

				tv_incremented_coins.setVisibility(View.VISIBLE);
				tv_incremented_coins.setText("+ "+Prefs.getIncrementedCoinCount(this)+" coins");
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						tv_incremented_coins.setVisibility(View.INVISIBLE);
						// Prefs is read again when the runnable runs, so the full current balance
						// is shown.
						tvCoins.setText(""+Prefs.getCoinCount(CouponList2ndChance.this));
						int totalCoins = (int) Prefs.getCoinCount(CouponList2ndChance.this);
						String strCoins = "Yoo have "+ totalCoins +" COINS";
						SpannableString ssAvailableCoins = new SpannableString(strCoins);
						ssAvailableCoins.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 8, 0);
						ssAvailableCoins.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ylOrangehelp)), 8, ssAvailableCoins.length(), 0);
						tvAvailableCoins.setText(ssAvailableCoins);
					}
				}, 3000);
				// Reset right after posting so later resumes do not replay the badge; the runnable
				// does not read this value.
				Prefs.setIncrementedCoinsTotal(this, 0);
			}

		}catch(Resources.NotFoundException ex){
			ex.printStackTrace();
			// If a color resource is missing, the count is still reset so the badge is not retried
			// on every resume.
			Prefs.setIncrementedCoinsTotal(this, 0);
		}


		}

	/**
	 * Releases the helper and drops references to views, vendor, adapter and list; called only
	 * from onDestroy.
	 */
	private void releaseObjects() {
		if(mHelper!=null){
			mHelper.releaseObject();
			mHelper = null;
		}
		tvAvailableCoins = null;
		tvBonusCoins = null;
		couponList = null;
		mVendorData = null;

		if(adapter!= null){
	    	 adapter.releaseObjects();
	     }
		adapter = null;
		arrlstCoupon = null;
	}
	
	/**
	 * Releases the helper's objects but keeps the mHelper reference, which onAPIFailure still uses
	 * to hide the dialog.
	 */
	private void releaseOpenxObjects(){
		if(mHelper!=null){
		    mHelper.releaseObject();
		}
	}

	@Override
	protected void onDestroy() {
		Log.i("coupun onDestroy","coupun onDestroy");
		// Pending callbacks are removed before releaseObjects nulls tvAvailableCoins, which the
		// delayed runnable from onResume writes to.
		mHandler.removeCallbacksAndMessages(null);
		releaseObjects();
		super.onDestroy();
	};

}
