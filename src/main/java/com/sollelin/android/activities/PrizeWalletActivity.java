/*
 * Lists the coupon offers for one vendor, which is passed in the starting Intent under
 * EXTRA_VENDOR. onCreate shows the vendor image and attaches OfferAdapter, then calls fetchData.
 * onAPIRequest fetches coupons for that vendor's id, or all coupons when there is no usable id. A
 * FETCH_COUPONS success fills the adapter. A failure empties it and shows an alert whose OK button
 * closes the screen. Each row's offer view uses this activity as its click listener, and a tap
 * opens RedeemOfferDetailActivity for that offer.
 */
package com.sollelin.android.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.data.OfferData;
import com.sollelin.android.data.VendorData;
import com.sollelin.android.utils.API;
import com.sollelin.android.views.RedeemOfferView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PrizeWalletActivity extends YLAPIActivity implements View.OnClickListener {
	/**
	 * PrizePartnersActivity uses this same key when it puts the vendor into the Intent.
	 */
	public static final String EXTRA_VENDOR = "vendor";

	private VendorData mVendorData;
	private ListView mListView;
	
	@Override
    protected void onStart() {
        super.onStart();
        try {
            SolleLinApplication application = (SolleLinApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName("Prize Partners Activity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prize_wallet);
		NetworkImageView vendorImage = (NetworkImageView) findViewById(R.id.wallet_vendor_image);
		mListView = (ListView) findViewById(R.id.wallet_coupon_list);
		// The adapter is attached before the extra is read, so the failure path can still call
		// setData if the vendor is missing.
		mListView.setAdapter(new OfferAdapter(this));
		try{
			// If the extra is absent, mVendorData is null and getImageURL throws. The exception is
			// caught, fetchData is skipped, and the list stays empty.
			mVendorData = (VendorData) getIntent().getSerializableExtra(EXTRA_VENDOR);
			vendorImage.setImageUrl(mVendorData.getImageURL(), SolleLinApplication.getImageLoader());
			
			fetchData();
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private OfferAdapter getOfferAdapter() {
		return (OfferAdapter) mListView.getAdapter();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.prize_wallet, menu);
		return true;
	}

	@Override
	public int getDialogMessageID() {
		return R.string.prize_wallet_progress_message;
	}

	@Override
	public void onAPIRequest(int command) {
		try{
			// Only a positive id narrows the request to one vendor. A null vendor or an id of 0 or
			// less falls back to the unfiltered fetch.
			if (mVendorData != null && mVendorData.getId() > 0) {
				API.fetchCoupons(this, mVendorData.getId());
			} else {
				API.fetchCoupons(this);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onAPISuccess(int command, Object object) {
		// Only a response tagged FETCH_COUPONS fills the list.
		if (command == FETCH_COUPONS) {
			@SuppressWarnings("unchecked")
			ArrayList<OfferData> data = (ArrayList<OfferData>) object;
			// setData stores the list and notifies the ListView itself.
			getOfferAdapter().setData(data);
		}
	}

	@Override
	public boolean onAPIFailure(int command, Object object) {
        boolean handled = true;
		mHelper.hideDialog();
		Toast.makeText(this, object.toString(), Toast.LENGTH_LONG).show();
		if (command == FETCH_COUPONS) {
			try {
				AlertDialog.Builder adb = new AlertDialog.Builder(this)
					.setTitle(R.string.prize_wallet_failed_title)
					.setMessage((String) object)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Acknowledging the failure closes this screen.
							finish();
						}
					});
				adb.show();
				// A null list makes getCount return 0, so the ListView shows no rows.
				getOfferAdapter().setData(null);

			} catch (Exception e) {
				e.printStackTrace();
                handled = false;
			}
		}else{
            handled = false;
        }
        return handled;
	}

	@Override
	public void onClick(View v) {
		try{
			// v is the RedeemOfferView that the adapter registered this activity on, so the cast
			// matches the view that was tapped.
			RedeemOfferView offerView = (RedeemOfferView) v;
			OfferData offer = offerView.getOffer();
			startActivity(
				RedeemOfferDetailActivity.getIntent(this, offer, "", null)
			);
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}
	
	private static class OfferAdapter extends BaseAdapter {
		/**
		 * Held weakly so that the adapter does not keep the activity alive. If the activity has
		 * been collected, get returns null and rows receive a null click listener.
		 */
		private WeakReference<PrizeWalletActivity> mActivity;
		private ArrayList<OfferData> mData;

		private OfferAdapter(PrizeWalletActivity activity) {
			mActivity = new WeakReference<PrizeWalletActivity>(activity);
		}
		private PrizeWalletActivity getActivity() {
			return mActivity.get();
		}

		public void setData( ArrayList<OfferData> data ){
			mData = data;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// Returning 0 for a null list means the ListView never calls getItem, which would
			// otherwise dereference mData.
			return mData == null ? 0 : mData.size();
		}

		@Override
		public OfferData getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View out = null;
			try {
				// A row layout is inflated only when there is no recycled view to reuse.
				if ( convertView == null ) {
					LayoutInflater inflater = LayoutInflater.from( parent.getContext() );
					out = inflater.inflate(R.layout.redeem_offer_wallet_view, null);
				} else {
					out = convertView;
				}
				RedeemOfferView offerView = (RedeemOfferView) out.findViewById(R.id.offer_view);
				offerView.setOffer(getItem(position));
				offerView.setPosition(position);
				// Registers the activity as the listener, which routes taps to
				// PrizeWalletActivity.onClick.
				offerView.setOnClickListener(getActivity());
			} catch(Exception e) {
				e.printStackTrace();
				// When any step throws, this method returns null instead of a view.
				out = null;
			}
			return out;
		}
	}


	
}
