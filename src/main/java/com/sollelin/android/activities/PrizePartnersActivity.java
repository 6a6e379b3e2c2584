/*
 * Shows a grid of prize-partner vendors and sends a tap on a vendor either to PrizeWalletActivity
 * or to an in-app web page. onCreate builds the layout and the grid adapter, then calls the
 * inherited fetchData. onAPIRequest asks API for the vendor list. onAPISuccess swaps the result
 * into mVendors and refreshes the grid. onAPIFailure clears the list and shows an alert. The
 * activity and its inner PartnerAdapter share the mVendors field, and the adapter reads it on
 * every call, so the list shown is always the one currently assigned.
 */
package com.sollelin.android.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.data.VendorData;
import com.sollelin.android.utils.API;
import com.sollelin.android.views.PrizePartnerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PrizePartnersActivity extends YLAdActivity {
	/**
	 * Read live by PartnerAdapter; replacing this reference and then calling notifyDataSetChanged
	 * is how new data reaches the grid.
	 */
	private ArrayList<VendorData> mVendors = new ArrayList<VendorData>();
    private GridView mGridView;
    private RelativeLayout videoContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // A Resources.NotFoundException at any step skips every later step, including the adapter
        // setup and fetchData, so the screen then sends no request.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.prize_partners);
            videoContainer = (RelativeLayout)findViewById(R.id.videoContainer);

            Typeface tfDemiBold = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_demi));
            TextView title = (TextView) findViewById(R.id.prize_partners_title);
            title.setTypeface(tfDemiBold);

            mGridView = (GridView) findViewById(R.id.partners_gridView);
            // The adapter must be set before fetchData, because the success and failure callbacks
            // fetch it with getAdapter and cast it without a null check.
            mGridView.setAdapter(new PartnerAdapter(this));

            setupActionBar();
            fetchData();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
	}

	private void setupActionBar() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.prize_partners, menu);
		return true;
	}

    @Override
    protected void onStart() {
        super.onStart();
        try {
            Map<String, String> map = new HashMap<String, String>();

            SolleLinApplication application = (SolleLinApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            // The screen name is set on the shared tracker first, so the screen-view hit sent next
            // carries it.
            mTracker.setScreenName("Prize Partner Activity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The Up arrow returns to the parent activity in the same task and counts as handled.
		// Every other item is left to the base class.
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	@Override
	public int getDialogMessageID() {
		return R.string.prize_partners_progress_message;
	}

	@Override
	public void onAPIRequest(int command) {
		// The command argument is ignored, so each request fetches the vendor list.
		API.fetchVendors(this);
	}

	@Override
	public void onAPISuccess(int command, Object object) {
		// Only a response tagged FETCH_VENDORS replaces the vendor list. The adapter reads mVendors
		// directly, so swapping the reference and notifying is enough.
		if (command == FETCH_VENDORS) {
			@SuppressWarnings("unchecked")
			ArrayList<VendorData> vendors = (ArrayList<VendorData>) object;
			mVendors = vendors;
			
			BaseAdapter adapt = (BaseAdapter) mGridView.getAdapter();
			adapt.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onAPIFailure(int command, Object object) {
        boolean handled = true;
		// Returns true only for FETCH_VENDORS when the dialog shows. Any other command, or an exception,
		// returns false.
		mHelper.hideDialog();     			
		// The toast appears for every failure and uses toString. The alert below casts the object
		// to String, so a non-String object throws, is caught, and makes the method return false.
		Toast.makeText(this, object.toString(), Toast.LENGTH_LONG).show();
		if (command == FETCH_VENDORS) {
			try {
				AlertDialog.Builder adb = new AlertDialog.Builder(this)
					.setTitle(R.string.prize_partners_failed_title)
					.setMessage((String) object)
					.setNeutralButton(R.string.prize_partners_failed_ok, null);
				adb.show();
				// Clearing the list in place leaves mVendors non-null, so getCount then reports a
				// single empty tile.
				mVendors.clear();
				BaseAdapter adapt = (BaseAdapter) mGridView.getAdapter();
				adapt.notifyDataSetChanged();

			} catch (Exception e) {
				e.printStackTrace();
                handled = false;
			}
		}else{
            handled = false;
        }
        return handled;
	}
	
	/**
	 * A non-static inner class, so it can read the activity's mVendors and start activities from
	 * the activity.
	 */
	private class PartnerAdapter extends BaseAdapter {
		private Context mContext;
		private PartnerAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// Pads short lists to at least two tiles: 0 vendors gives 1, 1 vendor gives 2, 3
			// vendors gives 3. A null list gives 1.
			int count = 1;
			if (mVendors != null) {
				if (mVendors.size() >= 2) {
					count = mVendors.size();
				} else {
					count = mVendors.size() + 1;
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VendorData data = null;
			// Positions past the end of the list, which are the padding tiles, get null data and
			// show an empty PrizePartnerView.
			if (position < mVendors.size()) {
				data = mVendors.get(position);
			}
			if (convertView == null) {
				convertView = new PrizePartnerView(mContext);
			}
			((PrizePartnerView)convertView).setVendor(data);
			if (data != null) {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PrizePartnerView prizePartnerView = (PrizePartnerView) v;
						VendorData data = prizePartnerView.getVendor();
                        if(data != null){
                            String walletURL = data.getWalletURL();
                            // The wallet opens only when the URL is the literal text "null" in any
                            // case and remote is not "true". Every other vendor, for example one
                            // with remote "true", goes to the web view with its URL.
                            if (walletURL.equalsIgnoreCase("null") && !data.getRemote().equalsIgnoreCase("true")) {
                                // No URL, launch Wallet
                                Intent intent = new Intent(PrizePartnersActivity.this, PrizeWalletActivity.class);
                                // PrizeWalletActivity reads the vendor back under this same key
                                // with getSerializableExtra.
                                intent.putExtra(PrizeWalletActivity.EXTRA_VENDOR, data);
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            } else {
                                // URL for off-site landing page
                                Intent intent = new Intent(PrizePartnersActivity.this, WebViewActivity.class);
                                intent.putExtra("url", walletURL);
                                intent.putExtra("show_progress", true);
                                intent.putExtra("background_color", Color.TRANSPARENT);

                                if (intent != null) {
                                    startActivity(intent);
                                    // The helper's progress dialog is hidden once the web view has
                                    // been launched.
                                    mHelper.hideDialog();
                                }
                            }
                        }
					}
				});
			} else {
				// A recycled view may still carry a listener from an earlier vendor tile, so it is
				// cleared for padding tiles.
				convertView.setOnClickListener(null);
			}
			return convertView;
		}
	}
	
	@Override
	public void onBackPressed() {
		// After the normal back handling, MainActivity is started with CLEAR_TOP, which removes
		// any activities above an existing MainActivity in the task, and then the helper's objects
		// are released.
		super.onBackPressed();
		
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
        releaseOpenxObjects();
		
	}

    private void releaseOpenxObjects() {
        // mHelper is checked for null before its objects are released.
        if (mHelper != null) {
            mHelper.releaseObject();
        }
    }
}
