/*
 * Shows one offer on a map with markers for the vendor's nearby stores, and starts redemption from
 * the offer view. The getIntent overloads pack the offer, calling screen, image URL and optionally
 * a ticket id into extras. onCreate reads them back from the intent, or from saved state on
 * recreation, sets up the MapView and MarkerHelper, and takes the cached location. setLocation
 * stores that location and calls the inherited fetchData. onAPIRequest asks for store locations
 * only when both a location and an offer are present, and onAPISuccess hands the returned list to
 * MarkerHelper, which replaces the markers.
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
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLAPIFragmentActivity;
import com.sollelin.android.ctrl.YLLocationManager;
import com.sollelin.android.data.OfferData;
import com.sollelin.android.data.StoreLocationData;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Flurry;
import com.sollelin.android.views.YLMapsRedeemOfferView;
import com.sollelin.android.views.SolleLinButton;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Activity for redeeming an offer
 * Provides a google maps uri helper
 */
public class RedeemOfferDetailActivity extends YLAPIFragmentActivity implements DialogInterface.OnClickListener, YLMapsRedeemOfferView.OnMapRedeemOfferListener {


    /* =========================
	 * PUBLIC API
	 * ========================= */

    private  YLMapsRedeemOfferView mOfferView;

    // options for map zoom
    private static final int MAP_DEFAULT_ZOOM = 15;


    /**
     * Owns the store markers drawn on the map; onCreate builds it from the MapView's map and the
     * offer title, and onAPISuccess refills it.
     */
    private MarkerHelper mMarkerHelper;

    // map view that receives the activity lifecycle calls
    private MapView mMapView;

    // current user location
    private Location mLocation;

    /**
     * These three fields are static, so every instance shares them. Only the four-argument
     * getIntent overload sets them, and they are not written to the saved-state bundle.
     * They hold whatever the last getIntent(activity, data, url, ticket) call stored.
     */
    private static String vendor;
    private  static String couponid;
    private static String ticketID;

    /**
     * Get base single location intent, no extra technically needed atm
     *
     * @param activity
     * @return
     */
    public static Intent getIntent(final Activity activity) {
        // Delegates with no offer, UNKNOWN caller and no image URL, and adds no ticket id, so
        // onCreate reads back a null offer (hiding the offer view) and a null mTicketID.
        return getIntent(activity, null, CallingActivity.UNKNOWN, null);
    }

    /**
     * Get single location intent for offer
     *
     * @param activity
     * @param data     - data to display
     * @return
     */
    public static Intent getIntent(final Activity activity, final OfferData data, String vendorImageURL, String ticket_id) {

        // data must be non-null because its vendor is dereferenced at once; concatenating with ""
        // turns the numeric vendor id into a string.
        vendor = ""+data.getVendor().getId();
        couponid = data.getUser_selected_coupon_id();
        ticketID = ticket_id;

        // The overload below never writes the ticket id, so it is added here after the base intent
        // is built; the caller is always recorded as UNKNOWN on this path.
        final Intent intent = getIntent(activity, data, CallingActivity.UNKNOWN, vendorImageURL);
        intent.putExtra(IntentKeys.TICKET_ID, ticket_id);
        return intent;
    }

    /**
     * Get single location intent for offer
     *
     * @param activity
     * @param data     - data to display
     * @return
     */
    public static Intent getIntent(final Activity activity, final OfferData data, final CallingActivity callingActivity, String imageURL) {
        final Intent intent = new Intent(activity, RedeemOfferDetailActivity.class);

        // put data
        intent.putExtra(IntentKeys.DATA, data);
        // The caller is stored as its int value and turned back into the enum by
        // CallingActivity.getOptionFromBundle.
        intent.putExtra(IntentKeys.CALLING_ACTIVITY, callingActivity.getValue());
        intent.putExtra(IntentKeys.IMAGE_URL, imageURL);

        return intent;
    }




    /* =========================
	 * EVENT METHODS
	 * ========================= */

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics errors are caught and printed so a tracker failure cannot stop the screen from
        // starting.
        try {
            SolleLinApplication application = (SolleLinApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();

            // Set screen name.
            mTracker.setScreenName("Redeem Offer Detail Activity");
            // Send a screen view.
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // All setup runs inside one try, so an exception part-way leaves later fields unset;
            // that is why the lifecycle methods check mMapView for null.
            super.onCreate(savedInstanceState);


            // set content view
            setContentView(R.layout.redreem_offer);


            // get extras
            final Bundle extras = (savedInstanceState == null) ? getIntent().getExtras() : savedInstanceState;

            // Both sources use the same IntentKeys, because onSaveInstanceState writes exactly
            // these keys, so a recreated activity rebuilds from its saved bundle rather than from
            // the intent.
            mVendorImageURL = extras.getString(IntentKeys.IMAGE_URL);
            mData = (OfferData) extras.get(IntentKeys.DATA);
            mTicketID = extras.getString(IntentKeys.TICKET_ID);
            mCallingActivity = CallingActivity.getOptionFromBundle(extras);

            // An empty title is used when there is no offer, and it becomes the title of every
            // store marker.
            final String offertitle = mData != null ? mData.getTitle() : "";


            redeem_button = (SolleLinButton)findViewById(R.id.redeem_button);
            redeem_button.setText("PLAY 2ND CHANCE");

            // map
            mOfferView = (YLMapsRedeemOfferView) findViewById(R.id.offer);
            mMapView = (MapView) findViewById(R.id.map);
            // MapView needs onCreate forwarded before its map is used; savedInstanceState is null
            // on first launch and carries the map's own saved state on recreation.
            mMapView.onCreate(savedInstanceState);
            mMarkerHelper = new MarkerHelper(mMapView.getMap(), offertitle);

            // With no offer the view is hidden and no listener is registered, so
            // onRedeemButtonClicked cannot be reached from it.
            if (mData == null) {
                mOfferView.setVisibility(View.GONE);
            } else {
                mOfferView.setOffer(mData);
                mOfferView.setOnMapRedeemOfferListener(this);
            }


            // get location from cached manager
            final Location location = getLocationManager().getCurrentLocation();
            // Only the location already cached by the shared manager is used; when it is null,
            // setLocation is skipped and no store data is fetched from this code.
            if (location != null) {
                setLocation(location);
            }

            // getOptionFromBundle only returns these three constants, so exactly one analytics
            // event is logged per creation.
            switch (mCallingActivity) {
                case DEALS:
                    Flurry.mapShownFromDeals();
                    break;
                case YOOWIN:
                    Flurry.mapShownFromDidYooWin();
                    break;
                case UNKNOWN:
                    Flurry.mapShown();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);

            // Saves the same keys onCreate reads, plus the MapView's own state, so recreation
            // restores offer, ticket id, image URL and caller.
            outState.putString(IntentKeys.IMAGE_URL, mVendorImageURL);
            outState.putSerializable(IntentKeys.DATA, mData);
            outState.putString(IntentKeys.TICKET_ID, mTicketID);
            if (mMapView != null) {
                mMapView.onSaveInstanceState(outState);
            }
            outState.putInt(IntentKeys.CALLING_ACTIVITY, mCallingActivity.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            // The map is resumed after the activity's super call, while pause and destroy below
            // forward to the map before calling super.
            mMapView.onResume();
        }
    }



    @Override
    protected void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }



    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        try {
            switch (requestCode) {
                case IntentKeys.ACTIVATION_NOTICE_REQUEST_CODE:
                    // On a successful result for the activation request code, the offer is marked
                    // activated and rebound so the view shows the new state.
                    if (resultCode == Activity.RESULT_OK) {
                        mData.setActivated(true);
                        mOfferView.setOffer(mData);
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /* =========================
	 * YLAPI METHODS
	 * ========================= */

    @Override
    public boolean shouldAutoLoadAPI() {
        return false;
    }

    @Override
    public boolean shouldShowProgressDialog(final int requestCode) {
        // No request code ever shows a progress dialog for this screen.
        return false;
    }

    @Override
    public void onAPIRequest(final int requestCode) {
        // Both the location and the offer are required; if either is missing no request is sent.
        if ((mLocation != null) && (mData != null)) {
            API.fetchLocations(this, Integer.toString(mData.getVendor().getId()), mLocation.getLatitude(),
                    mLocation.getLongitude());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAPISuccess(final int requestCode, final Object data) {
        // The response is assumed to be a list of StoreLocationData; the request code is ignored
        // and the whole marker set is replaced.
        mMarkerHelper.setLocations((ArrayList<StoreLocationData>) data);
    }

    @Override
    public boolean onAPIFailure(final int requestCode, final Object data) {
        return false;
    }






    /* =========================
	 * HELPER METHODS
	 * ========================= */

    /**
     * Helpers
     */
    private static final class MarkerHelper {

        /**
         * Vars
         */
        private ArrayList<StoreLocationData> mData;
        /**
         * Parallel to mData: a store and its marker share the same index, so both lists are always
         * added to and cleared together.
         */
        private ArrayList<Marker> mMarkers;
        private String mOfferName;
        /**
         * getGoogleMapsURI reads this as the route's destination, so it must be set before that
         * method is called.
         */
        private Marker mCurrentMarker;
        private GoogleMap mMap;

        /**
         * Constructor
         */
        public MarkerHelper(final GoogleMap map, final String offerName) {

            // set map and marker
            mMap = map;
            mOfferName = offerName;

            // create marker data
            mData = new ArrayList<StoreLocationData>();
            mMarkers = new ArrayList<Marker>();

        }

        /**
         * Accessors
         */
        public GoogleMap getMap() { return mMap; }
        public Marker getCurrentMarker() { return mCurrentMarker; }
        public void setCurrentMarker(final Marker marker) { mCurrentMarker = marker; }

        /**
         * Setup Methods
         */
        public void setLocations(final ArrayList<StoreLocationData> data) {
            // Clearing first means a repeated response replaces the markers instead of stacking
            // duplicates on the map.
            clearMarkers();

            for (StoreLocationData datum : data) {
                addMarker(datum);
            }
        }

        public void addMarker(final StoreLocationData data) {
            // Hue 0 gives the default red marker.
            final float markerColor = 0.0f;

            // A distance of 2.345 becomes "2.3 miles"; because the default locale is used, some
            // devices show "2,3 miles".
            final String snippet = String.format(Locale.getDefault(), "%.1f miles", data.getDistance());
            final LatLng latLng = new LatLng(data.getLat(), data.getLon());

            // add marker to maps and data
            final Marker marker = addMarker(snippet, markerColor, latLng);
            mData.add(data);
            mMarkers.add(marker);
        }

        /**
         * Every marker gets the same title, the offer name, and only the snippet distinguishes
         * stores.
         */
        private Marker addMarker(final String snippet, final float hue, final LatLng latLng) {

            MarkerOptions options = new MarkerOptions();
            options.title(mOfferName);
            options.snippet(snippet);
            options.icon(BitmapDescriptorFactory.defaultMarker(hue));
            options.position(latLng);

            // The returned Marker is kept so clearMarkers can later remove it from the map.
            return mMap.addMarker(options);
        }

        public void clearMarkers() {

            // remove
            for (Marker marker : mMarkers) {
                // Removing each marker takes it off the map; the list clears after it only drop
                // the references.
                marker.remove();
            }

            // clear marker
            mMarkers.clear();

            // clear data
            mData.clear();
        }
    }




    /**
     * Store the location and fetch data for it
     *
     * @param location
     */
    private void setLocation(final Location location) {
        // A null location is ignored, leaving any earlier location and markers unchanged.
        if (location != null) {
            mLocation = location;
            fetchData();
            new LatLng(location.getLatitude(), location.getLongitude());
            if (!mHasConfiguredMap) {
            }
        }
    }




    /**
     * Get location manager
     *
     * @return
     */
    private YLLocationManager getLocationManager() {
        // Every caller shares the same manager instance, which is where the cached location in
        // onCreate comes from.
        return YLLocationManager.getSingleton();
    }

    /**
     * Get google maps uri
     *
     * @return
     */
    private Uri getGoogleMapsURI() {
        // start location
        final String startLatitude = Double.toString(mLocation.getLatitude());
        // Requires mLocation and a current marker; if either is null this method throws.
        final String startLongitude = Double.toString(mLocation.getLongitude());

        // end location
        final Marker marker = mMarkerHelper.getCurrentMarker();
        final LatLng latLng = marker.getPosition();
        final String endLatitude = Double.toString(latLng.latitude);
        final String endLongitude = Double.toString(latLng.longitude);

        // create full uri and map
        final String url = String.format(StringValues.GOOGLE_MAPS_FORMAT, startLatitude, startLongitude, endLatitude, endLongitude);
        final Uri maps = Uri.parse(url);

        // send back uri
        return maps;
    }





    /* =========================
	 * INTERFACES
	 * ========================= */

    private interface IntentKeys {
        /**
         * These keys are shared by the intent extras and the saved-state bundle, which is why
         * onCreate can read either source the same way.
         */
        final static String IMAGE_URL = "locationActivityVendorImageURL";
        final static String DATA = "locationActivityDataKey";
        /**
         * Matched in onActivityResult to pick out the activation result.
         */
        final static int ACTIVATION_NOTICE_REQUEST_CODE = 291;
        final static String CALLING_ACTIVITY = "locationActivityCallingActivityKey";
        final static String TICKET_ID = "locationActivityTicketIdKey";

    }

    /**
     * List of Calling activities (allows for the sub sub menu)
     */
    public enum CallingActivity {
        UNKNOWN(0),
        DEALS(1),
        YOOWIN(2),
        ;

        // value
        private int mValue;

        /**
         * Constructor
         */
        private CallingActivity(final int value) {
            // This int is what goes into the bundle, and getOptionFromBundle maps it back.
            mValue = value;
        }

        /**
         * Accessors
         */
        public int getValue() {
            return mValue;
        }

        /**
         * Bundle helper parser
         */
        public static CallingActivity getOptionFromBundle(final Bundle extras) {
            // getInt returns 0 when the key is absent, so a missing value gives UNKNOWN; any value
            // other than 1 or 2 also falls back to UNKNOWN, e.g. 2 gives YOOWIN and 7 gives
            // UNKNOWN.
            final int value = extras.getInt(IntentKeys.CALLING_ACTIVITY);
            CallingActivity option = CallingActivity.UNKNOWN;

            switch (value) {
                case 1:
                    option = CallingActivity.DEALS;
                    break;
                case 2:
                    option = CallingActivity.YOOWIN;
                    break;
            }

            return option;
        }
    }

    /**
     * Interfaces
     */
    private interface StringValues {
        final static String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";
        final static String GOOGLE_MAPS_CLASSNAME = "com.google.android.maps.MapsActivity";
        /**
         * The four placeholders are filled in order with start latitude, start longitude, end
         * latitude and end longitude.
         */
        final static String GOOGLE_MAPS_FORMAT = "http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s";

    }


    /**
     * Null when launched through the one-argument getIntent; that case hides the offer view in
     * onCreate.
     */
    private OfferData mData;

    // url for vendor image
    private String mVendorImageURL;

    // calling activity
    private CallingActivity mCallingActivity;

    // has map been properly configured (lat/long set]
    private boolean mHasConfiguredMap;

    private SolleLinButton redeem_button;

    // ticket id passed with the intent
    private String mTicketID;


    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public void onRedeemButtonClicked(OfferData offerdata) {
        // A fake-redeemed value of "0" opens the email redemption screen; any other value only
        // shows the already-redeemed alert.
        if(offerdata.getFake_redeemed().equals("0")) {
            Intent intent1 = new Intent(RedeemOfferDetailActivity.this, RedeemEmailActivity.class);
            // Vendor and coupon come from the offerdata argument; the ticket id comes from this
            // activity's intent or saved state.
            intent1.putExtra("vendorId", ""+offerdata.getVendor().getId());
            intent1.putExtra("coupon", offerdata.getUser_selected_coupon_id());
            intent1.putExtra("ticket_id", mTicketID);
            RedeemOfferDetailActivity.this.startActivity(intent1);
        }else{
            AlertDialog.Builder alert = new AlertDialog.Builder(RedeemOfferDetailActivity.this);
            alert.setMessage("Already Redeemed");
            // The button's listener is empty; pressing it just dismisses the dialog, as
            // AlertDialog buttons do by default.
            alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            alert.show();
        }
    }
}
