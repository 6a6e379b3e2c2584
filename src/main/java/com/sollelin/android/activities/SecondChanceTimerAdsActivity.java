/*
 * Lists the stores near the user for the won coupon and opens map directions to a tapped one.
 * Loading waits for a location: onResume registers with YLLocationManager and replays a location
 * that is already known. onUserLocationChanged keeps that location in mLocation and calls
 * fetchData, whose onAPIRequest sends it, and onAPISuccess fills mStores and the adapter at
 * matching positions. onPause unregisters, so no fetch starts while the screen is in the
 * background.
 */
package com.sollelin.android.activities;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.ctrl.YLLocationManager;
import com.sollelin.android.data.StoreLocationData;
import com.sollelin.android.utils.API;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shown after a timed second-chance win: the won coupon (API.COUPON_IMAGE_URL), the minutes it
 * stays valid (API.TIME) and the nearby stores of its ad unit (API.AD_UNIT_ID) from
 * second_chance/timer_ad. Stores load once the user's location is known; tapping one opens
 * directions to it.
 */
public class SecondChanceTimerAdsActivity extends YLAPIActivity implements
		YLLocationManager.OnUserLocationChangedListener, AdapterView.OnItemClickListener {

	/**
	 * Start latitude, start longitude, then store latitude and longitude.
	 */
	private static final String GOOGLE_MAPS_FORMAT = "http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s";

	/**
	 * Only ever set to a non-null location before the first fetch and never cleared, so
	 * onAPIRequest and onItemClick can read it without a null check.
	 */
	private Location mLocation;
	/**
	 * Index i here is row i of mAdapter; onItemClick relies on that.
	 */
	private final List<StoreLocationData> mStores = new ArrayList<StoreLocationData>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onStart() {
		SolleLinApplication application = (SolleLinApplication) getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Second Chance Timer Ads Activity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_chance_timer_ads);

		TextView tvTime = (TextView) findViewById(R.id.tv_time);
		tvTime.setText(API.TIME + " MINUTES");

		NetworkImageView couponImage = (NetworkImageView) findViewById(R.id.coupon_image);
		if (API.COUPON_IMAGE_URL != null && API.COUPON_IMAGE_URL.length() > 0) {
			couponImage.setImageUrl(API.COUPON_IMAGE_URL, SolleLinApplication.getImageLoader());
		}

		ListView storeList = (ListView) findViewById(R.id.listview);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		storeList.setAdapter(mAdapter);
		storeList.setOnItemClickListener(this);

		setSlider(this);
		setNavigationDrawerData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		YLLocationManager.getSingleton().addLocationUpdateListener(this);
		// A location known before registering would otherwise load nothing until the next update;
		// mLocation still null means this screen has not started a fetch yet.
		Location current = YLLocationManager.getSingleton().getCurrentLocation();
		if (mLocation == null && current != null) {
			onUserLocationChanged(current);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		YLLocationManager.getSingleton().removeLocationUpdateListener(this);
	}

	/**
	 * Stores are fetched for a known location only, in onUserLocationChanged.
	 */
	@Override
	public boolean shouldAutoLoadAPI() {
		return false;
	}

	@Override
	public void onUserLocationChanged(Location location) {
		// Every non-null update replaces mLocation and fetches again, so the list follows the
		// user.
		if (location != null) {
			mLocation = location;
			fetchData();
		}
	}

	@Override
	public void onAPIRequest(int requestCode) {
		API.fetchSecondChanceTimerAds(this, API.AD_UNIT_ID, mLocation.getLatitude(), mLocation.getLongitude());
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onAPISuccess(int requestCode, Object requestData) {
		// Both lists are cleared together so their positions stay aligned; a null payload leaves
		// an empty list.
		mStores.clear();
		mAdapter.clear();
		if (requestData != null) {
			mStores.addAll((List<StoreLocationData>) requestData);
		}
		for (int i = 0; i < mStores.size(); i++) {
			// Rows are numbered from 1 in the order received, e.g. a second store at distance
			// 2.345 shows as "Store 2 - 2.3 miles", with the decimal mark of the default locale.
			mAdapter.add(String.format(Locale.getDefault(), "Store %d - %.1f miles", i + 1, mStores.get(i).getDistance()));
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StoreLocationData store = mStores.get(position);
		// Double.toString always writes a dot as the decimal mark, whatever the locale, so the
		// coordinates stay valid in the URL.
		String url = String.format(GOOGLE_MAPS_FORMAT,
				Double.toString(mLocation.getLatitude()), Double.toString(mLocation.getLongitude()),
				Double.toString(store.getLat()), Double.toString(store.getLon()));
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void homeButtonClicked(View v) {
		Intent goToMainActivity = new Intent(this, MainActivity.class);
		// If MainActivity is already in the back stack, the screens above it are closed and it
		// comes to the front.
		goToMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(goToMainActivity);
	}
}
