/*
 * Shows the user's position on a map with markers for an offer's store locations, and links to
 * directions and redemption. The getIntent overloads pack the offer, an int for the calling screen
 * and an image URL. onCreate reads these from saved state or the extras, sets up the MapView and
 * MarkerHelper, and uses the cached location if there is one. Each new location calls fetchData,
 * which leads to onAPIRequest and API.fetchLocations; success replaces all markers and failure
 * clears them. Tapping a marker offers directions in the maps app. Redeeming opens the offer
 * detail or, for an offer not yet activated, an activation notice whose RESULT_OK marks the offer
 * activated.
 */
package com.sollelin.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLAPIFragmentActivity;
import com.sollelin.android.activities.popups.ActivationNoticeActivity;
import com.sollelin.android.ctrl.YLLocationManager;
import com.sollelin.android.data.OfferData;
import com.sollelin.android.data.StoreLocationData;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Flurry;
import com.sollelin.android.views.YLMapsRedeemOfferView;

import java.util.ArrayList;
import java.util.Locale;

public class LocationActivity extends YLAPIFragmentActivity implements
		YLLocationManager.OnUserLocationChangedListener, GoogleMap.OnMarkerClickListener,
		DialogInterface.OnClickListener,
		YLMapsRedeemOfferView.OnMapRedeemOfferListener {

	/**
	 * getIntent, onCreate and onSaveInstanceState share these keys, so a recreated screen reads
	 * its saved state the same way as a fresh launch. The request code 291 picks out the
	 * activation result in onActivityResult.
	 */
	private interface IntentKeys {
		public static final String DATA = "locationActivityDataKey";
		public static final String CALLING_ACTIVITY = "locationActivityCallingActivityKey";
		public static final String IMAGE_URL = "locationActivityVendorImageURL";
		public static final int ACTIVATION_NOTICE_REQUEST_CODE = 291;
	}

	public static enum CallingActivity {

		/**
		 * Stored in bundles as ints. getOptionFromBundle maps 1 and 2 back; any other value,
		 * including the 0 that getInt returns for a missing key, gives UNKNOWN.
		 */
		UNKNOWN(0x0), DEALS(0x1), YOOWIN(0x2);

		private int mValue;

		private CallingActivity(int value) {
			this.mValue = value;
		}

		public int getValue() {
			return this.mValue;
		}

		public static CallingActivity getOptionFromBundle(Bundle bundle) {
			int value = bundle.getInt(IntentKeys.CALLING_ACTIVITY);
			CallingActivity returnValue = UNKNOWN;

			switch (value) {
			case (1): {
				returnValue = DEALS;
				break;
			}
			case (2): {
				returnValue = YOOWIN;
				break;
			}
			}

			return returnValue;
		}
	}

	private interface StringValues {

		/**
		 * The four placeholders take, in order, the user's latitude and longitude and then the
		 * marker's latitude and longitude.
		 */
		public static final String GOOGLE_MAPS_FORMAT = "http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s";
		public static final String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";
		public static final String GOOGLE_MAPS_CLASSNAME = "com.google.android.maps.MapsActivity";
	}

	/**
	 * Applied after the first camera move at zoom 10, so the map ends centred on the user at zoom
	 * 15.
	 */
	private static final int MAP_DEFAULT_ZOOM = 15;

	private YLMapsRedeemOfferView mOfferView;
	private CallingActivity mCallingActivity;
	private OfferData mData;
	/**
	 * Stays null until the first location arrives, and onAPIRequest fetches nothing until then.
	 */
	private Location mLocation;
	private MarkerHelper mMarkerHelper;
	/**
	 * Lets only the first location move the camera; later updates refetch stores but leave the
	 * camera where the user put it.
	 */
	private boolean mHasConfiguredMap;
	private String mVendorImageURL;
	private MapView mMapView;

	@Override
	protected void onStart() {
		super.onStart();
		try {
			SolleLinApplication application = (SolleLinApplication) getApplication();
			Tracker mTracker = application.getDefaultTracker();
			mTracker.setScreenName("Location Activity");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Intent getIntent(Activity activity) {
		// Without an offer, mData is null: the offer view is hidden, markers get a null title, and
		// fetchLocations gets a null vendor id.
		return getIntent(activity, null, CallingActivity.UNKNOWN, null);
	}

	public static Intent getIntent(Activity callingActivity, OfferData data,
			String vendorImageURL) {
		return getIntent(callingActivity, data, CallingActivity.UNKNOWN,
				vendorImageURL);
	}

	public static Intent getIntent(Activity callingActivity, OfferData data,
			CallingActivity option, String vendorImageURL) {

		Intent intent = new Intent(callingActivity, LocationActivity.class);
		intent.putExtra(IntentKeys.DATA, data);
		intent.putExtra(IntentKeys.CALLING_ACTIVITY, option.getValue());
		intent.putExtra(IntentKeys.IMAGE_URL, vendorImageURL);

		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.maps);
	
			// On recreation the saved state is read instead of the extras; onSaveInstanceState
			// writes the same three keys.
			Bundle bundle = savedInstanceState == null ? getIntent().getExtras()
					: savedInstanceState;
	
			mVendorImageURL = bundle.getString(IntentKeys.IMAGE_URL);
			mData = (OfferData) bundle.get(IntentKeys.DATA);
			mCallingActivity = CallingActivity.getOptionFromBundle(bundle);
	
			mMapView = (MapView) findViewById(R.id.map);
			// MapView needs its lifecycle calls passed on: onCreate here, and onResume, onPause
			// and onDestroy below.
			mMapView.onCreate(savedInstanceState);
			GoogleMap map = mMapView.getMap();
			// Enable the my location settings button.
			map.setMyLocationEnabled(true);
			map.setOnMarkerClickListener(this);
	
			String title = mData == null ? null : mData.getTitle();
	
			// The offer title becomes the title of every marker.
			mMarkerHelper = new MarkerHelper(map, title);
			mOfferView = (YLMapsRedeemOfferView) findViewById(R.id.offer);
	
			if (mData == null) {
	
				mOfferView.setVisibility(View.GONE);
	
			} else {
	
				mOfferView.setOffer(mData);
				mOfferView.setOnMapRedeemOfferListener(this);
			}
	
			// initialize the location
	
			Location location = getLocationManager().getCurrentLocation();
	
			// With no cached location the map waits for onUserLocationChanged, which can only
			// arrive after onResume registers the listener.
			if (location != null) {
	
				setLocation(location);
			}
	
			// Logs one analytics event that records which screen opened the map.
			switch (mCallingActivity) {
	
			case DEALS: {
	
				Flurry.mapShownFromDeals();
				break;
			}
			case YOOWIN: {
	
				Flurry.mapShownFromDidYooWin();
				break;
			}
			case UNKNOWN: {
	
				Flurry.mapShown();
				break;
			}
	
			}
		}catch(Exception  e)
		{
			e.printStackTrace();
			// Without its map and markers the screen cannot work, so it closes.
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		try
		{
			super.onSaveInstanceState(bundle);
	
			bundle.putString(IntentKeys.IMAGE_URL, mVendorImageURL);
			bundle.putSerializable(IntentKeys.DATA, mData);
			// Saved as the enum's int so that getOptionFromBundle can map it back on restore.
			bundle.putInt(IntentKeys.CALLING_ACTIVITY, mCallingActivity.getValue());
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}

		// Location updates arrive only while the screen is resumed; onPause removes the listener.
		getLocationManager().addLocationUpdateListener(this);
	}

	@Override
	protected void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();

		getLocationManager().removeLocationUpdateListener(this);
	}

	@Override
	protected void onDestroy() {
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		try
		{
			switch (requestCode) {
	
			case (IntentKeys.ACTIVATION_NOTICE_REQUEST_CODE): {
	
				if (resultCode == RESULT_OK) {
					// Only an OK result marks the offer activated and refreshes the offer view, so
					// the next redeem goes to the detail screen.
					mData.setActivated(true);
					mOfferView.setOffer(mData);
				}
	
				break;
			}
			default:
	
				super.onActivityResult(requestCode, resultCode, intent);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean shouldAutoLoadAPI() {
		// Nothing loads on start; loading begins only when setLocation calls fetchData.
		return false;
	}

	private void setLocation(Location location) {

		if (location != null) {

			mLocation = location;

			// Every location update refetches nearby stores, not just the first one.
			fetchData();

			double latitude = location.getLatitude();
			double longitude = location.getLongitude();

			LatLng latLng = new LatLng(latitude, longitude);

			if (!mHasConfiguredMap) {

				mHasConfiguredMap = true;

				// Two camera moves: centre on the user at zoom 10, then zoom to MAP_DEFAULT_ZOOM
				// around that centre.
				CameraUpdate locationCenter = CameraUpdateFactory
						.newLatLngZoom(latLng, 10);
				CameraUpdate mapZoom = CameraUpdateFactory
						.zoomTo(MAP_DEFAULT_ZOOM);
				GoogleMap map = mMarkerHelper.getMap();

				map.moveCamera(locationCenter);
				map.moveCamera(mapZoom);
			}
		}
	}

	private YLLocationManager getLocationManager() {

		return YLLocationManager.getSingleton();
	}

	private Uri getGoogleMapsURI() {

		String uLatitude = Double.toString(mLocation.getLatitude());
		String uLongitude = Double.toString(mLocation.getLongitude());

		// Needs a current marker and mLocation. Both exist by the time directions are chosen: the
		// dialog opens only from a marker click, and markers come only from a fetch that needed
		// mLocation.
		LatLng position = mMarkerHelper.getCurrentMarker().getPosition();
		String latitude = Double.toString(position.latitude);
		String longitude = Double.toString(position.longitude);

		String url = String.format(StringValues.GOOGLE_MAPS_FORMAT, uLatitude,
				uLongitude, latitude, longitude);

		return Uri.parse(url);
	}

	@Override
	public boolean shouldShowProgressDialog(int requestCode) {

		// No progress dialog is shown for location fetches, which run on every location update.
		return false;
	}

	@Override
	public void onAPIRequest(int requestCode) {

		// request locations

		if (mLocation != null) {

			// The vendor id is sent as a decimal string when there is an offer, else null.
			API.fetchLocations(this, mData != null ? Integer.toString(mData
					.getVendor().getId()) : null, mLocation.getLatitude(),
					mLocation.getLongitude());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAPISuccess(int requestCode, Object requestData) {

		// The result is cast to a list of StoreLocationData, and the markers for the previous
		// fetch are replaced.
		mMarkerHelper.setLocations((ArrayList<StoreLocationData>) requestData);
	}

	@Override
	public boolean onAPIFailure(int requestCode, Object requestData) {

		// Stale markers from an earlier fetch are removed so the map shows no outdated stores.
		mMarkerHelper.clearMarkers();
		return false;
	}

	@Override
	public void onUserLocationChanged(Location location) {

		setLocation(location);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// Stores the marker for getGoogleMapsURI. Returning true consumes the click, so the map
		// skips its default info window and camera move.
		mMarkerHelper.setCurrentMarker(marker);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setTitle(marker.getTitle());
		dialog.setMessage(marker.getSnippet());
		dialog.setPositiveButton("Show Directions", this);
		dialog.setNegativeButton("Close", null);

		dialog.show();

		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Only the positive button needs handling; "Close" was given a null listener and just
		// dismisses.
		switch (which) {

		case (DialogInterface.BUTTON_POSITIVE): {

			Intent intent = new Intent(Intent.ACTION_VIEW, getGoogleMapsURI());
			intent.setClassName(StringValues.GOOGLE_MAPS_PACKAGE,
					StringValues.GOOGLE_MAPS_CLASSNAME);

			startActivity(intent);
			break;
		}
		}
	}

	@Override
	public void onRedeemButtonClicked(OfferData data) {
		Intent intent;

		// A request code of 0 means a plain startActivity; only the activation path waits for a
		// result.
		int requestCode = 0;

		if (data.isActivated()) {

			intent = OfferDetailActivity.getIntent(this, mData, mVendorImageURL);

		} else {

			intent = ActivationNoticeActivity.getIntent(this);
			requestCode = IntentKeys.ACTIVATION_NOTICE_REQUEST_CODE;
		}

		if (intent != null) {

			if (requestCode > 0) {

				startActivityForResult(intent, requestCode);

			} else {

				startActivity(intent);
			}
		}
	}

	/**
	 * Keeps the store data and its markers in two lists filled in the same order; clearMarkers
	 * removes each marker from the map and empties both lists.
	 */
	private static final class MarkerHelper {

		private GoogleMap mMap;
		private String mOfferName;
		private Marker mCurrentMarker;
		private ArrayList<StoreLocationData> mData;
		private ArrayList<Marker> mMarkers;

		public MarkerHelper(GoogleMap map, String title) {

			this.mMap = map;
			this.mOfferName = title;
			this.mData = new ArrayList<StoreLocationData>();
			this.mMarkers = new ArrayList<Marker>();
		}

		public GoogleMap getMap() {

			return mMap;
		}

		public Marker getCurrentMarker() {

			return mCurrentMarker;
		}

		public void setCurrentMarker(Marker marker) {

			mCurrentMarker = marker;
		}

		public void setLocations(ArrayList<StoreLocationData> data) {

			clearMarkers();

			for (StoreLocationData d : data) {

				addMarker(d);
			}
		}

		public void addMarker(StoreLocationData data) {

			// Every store marker uses the same red hue.
			float color = BitmapDescriptorFactory.HUE_RED;

			// Formats with the default locale, so a distance of 2.345 becomes "2.3 miles", or "2,3
			// miles" where a comma is the decimal separator.
			String distance = String.format(Locale.getDefault(), "%.1f miles",
					data.getDistance());

			LatLng position = new LatLng(data.getLat(), data.getLon());

			Marker marker = addMarker(distance, color, position);

			mData.add(data);
			mMarkers.add(marker);
		}

		private Marker addMarker(String snippet, float color, LatLng position) {

			MarkerOptions options = new MarkerOptions();

			options.title(mOfferName);
			options.snippet(snippet);
			options.icon(BitmapDescriptorFactory.defaultMarker(color));
			options.position(position);

			// The map returns the Marker it added; the caller keeps it so clearMarkers can remove
			// it later.
			return mMap.addMarker(options);
		}

		public void clearMarkers() {

			for (Marker marker : mMarkers) {

				marker.remove();
			}

			mMarkers.clear();
			mData.clear();
		}

	}
}
