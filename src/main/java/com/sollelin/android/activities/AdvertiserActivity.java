/*
 * Shows the user's coin balance and a list of partner vendors, and sends each tapped vendor to
 * either a coupon screen or its wallet web page. onCreate wires the views, builds PartnerAdapter
 * over mVendors and calls fetchData. onAPIRequest asks for the vendors, plus a home update when
 * the isAdvertiser extra is set, and onAPISuccess swaps in the vendor list and notifies the
 * adapter. Coins earned elsewhere are kept in Prefs as an incremented count, which onResume shows
 * as a short-lived bonus before showing the full total. onDestroy drops the views, list data and
 * adapter.
 */
package com.sollelin.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.data.VendorData;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.views.OvalView;
import com.sollelin.android.views.YLTextView;
import com.sollelin.android.views.SolleLinButton;

import java.util.ArrayList;

public class AdvertiserActivity extends YLAPIActivity {

    /**
     * PartnerAdapter reads this for every count and row; it is replaced as a whole when vendors
     * arrive and set to null in releaseObjects.
     */
    private ArrayList<VendorData> mVendors = new ArrayList<>();
    private ListView                         mListView;
    private PartnerAdapter                   adapter;
    private TextView                         tvAvailableCoins, tvCoins, tvBonusCoins, tv_incremented_coins;
    private boolean                          isAdvertiser;
    private RelativeLayout                   videoContainer;
    private Tracker                          mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.advertiser);

            // The views must be looked up before setSpannableText, which writes into them.
            setMappingView();
            setSpannableText();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            adapter = new PartnerAdapter(this, metrics);
            mListView.setAdapter(adapter);

            // The shown flag is saved before the overlay appears, so the overlay shows on the
            // first visit only, even if the screen is left at once.
            if (!Prefs.getIf2ndPopupsHaveBeenShown(this)) {
                Prefs.set2ndPopupsHaveBeenShown(this);
                // The list is disabled here but enabled again at the end of OverlaySecondChance,
                // once its listeners are set, not when the overlay is dismissed.
                setDisableAllView();
                OverlaySecondChance();
            }
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Read before fetchData, because onAPIRequest uses it to decide whether to also
                // send the home update.
                isAdvertiser = bundle.getBoolean("isAdvertiser", false);
            }
            fetchData();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setSpannableText() {
        tv_incremented_coins.setVisibility(View.INVISIBLE);
        SpannableString text = new SpannableString("Yoo have " + Prefs.getCoinCount(this) + " COINS");
        // The span indices assume the fixed "Yoo have " prefix: 0 to 8 colours "Yoo have" white,
        // and from index 8 on, the space, the number and " COINS" are orange.
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 8, 0);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ylOrangehelp)), 8, text.length(), 0);
        tvAvailableCoins.setText(text);
        tvCoins.setText("" + Prefs.getCoinCount(this));

        SpannableString bonousText = new SpannableString("+ 50 COINS");
        // Only the leading plus sign is white; from index 1 on, the bonus text is orange.
        bonousText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1, 0);
        bonousText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ylOrangehelp)), 1,
                bonousText.length(), 0);
        tvBonusCoins.setText(bonousText);
    }

    private void setMappingView() {
        tvAvailableCoins = (TextView) findViewById(R.id.tv_availablecoin);
        tvCoins = (TextView) findViewById(R.id.tv_coins);
        tvBonusCoins = (TextView) findViewById(R.id.tv_more_coins);
        mListView = (ListView) findViewById(R.id.advertiser_list);
        videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
        tv_incremented_coins = (TextView) findViewById(R.id.tv_incremented_coins);
    }

    private void setDisableAllView() {
        mListView.setEnabled(false);
    }

    private void setEnableAllView() {
        mListView.setEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            SolleLinApplication application = (SolleLinApplication) getApplication();
            mTracker = application.getDefaultTracker();
            // A screen view is recorded on each start; tracker failures are only logged.
            mTracker.setScreenName("Advertiser Activity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDialogMessageID() {
        return R.string.prize_partners_progress_message;
    }

    @Override
    public void onAPIRequest(int requestCode) {
        if (isAdvertiser) {
            // Sent in addition to the vendor request, not instead of it.
            API.updateHome(this);
        }
        try {
            API.fetchAdvertizer(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
        if (requestCode == FETCH_VENDORS) {
            // The cast relies on request FETCH_VENDORS delivering an ArrayList of VendorData. The adapter
            // reads mVendors directly, so reassigning the field and notifying is enough.
            ArrayList<VendorData> uncheckedVendors = (ArrayList<VendorData>) requestData;
            mVendors = uncheckedVendors;
            BaseAdapter adapter = (BaseAdapter) mListView.getAdapter();
            adapter.notifyDataSetChanged();
        }
        // Runs after every successful request and shows the balance minus any pending bonus. For
        // example, 150 coins with 50 incremented shows 100, and once onResume has reset the bonus
        // to 0 the full 150 shows.
        tvCoins.setText("" + (Prefs.getCoinCount(this) - Prefs.getIncrementedCoinCount(this)));
    }

    @Override
    public boolean onAPIFailure(int requestCode, Object requestData) {
        mHelper.hideDialog();
        Toast.makeText(this, requestData.toString(), Toast.LENGTH_LONG).show();
        return super.onAPIFailure(requestCode, requestData);
    }


    @Override
    public void onBackPressed() {
        // super finishes this screen first; MainActivity is then started with CLEAR_TOP, so an
        // existing instance comes forward and the screens above it are removed.
        super.onBackPressed();
        Intent goToMainActivity = new Intent(this, MainActivity.class);
        goToMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goToMainActivity);
    }

    @SuppressWarnings("unused")
    public void getMoreCoins(View view) {
    }

    /**
     * Shows the overlay shown once on the first visit
     */

    public void OverlaySecondChance() {
        try {
            Typeface face = Typeface.createFromAsset(getAssets(),
                    getResources().getString(R.string.font_demi));

            final LinearLayout ll_overlay = (LinearLayout) findViewById(R.id.ll_overlay);

            ll_overlay.setVisibility(View.VISIBLE);
            SolleLinButton ready_button = (SolleLinButton) findViewById(R.id.ready_button);

            YLTextView tv_do_you_have = (YLTextView) findViewById(R.id.tv_do_you_have);
            ready_button.setTypeface(face, Typeface.BOLD);
            tv_do_you_have.setTypeface(face);

            ready_button.setTypeface(face);
            ready_button.setText("READY ?");
            // Tapping either the button or anywhere on the overlay hides it; nothing else changes
            // on dismissal.
            ready_button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ll_overlay.setVisibility(View.GONE);
                }
            });

            ll_overlay.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ll_overlay.setVisibility(View.GONE);
                }
            });

            setEnableAllView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A positive incremented count means coins were added since the last display. The
            // screen first shows the total without them, next to a "+ N coins" label.
            if (Prefs.getIncrementedCoinCount(this) > 0) {
                tvCoins.setText("" + (Prefs.getCoinCount(this) - Prefs.getIncrementedCoinCount(this)));
                SpannableString text = new SpannableString("Yoo have " + (Prefs.getCoinCount(this) - Prefs.getIncrementedCoinCount(this))
                        + " COINS");
                text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 8, 0);
                text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ylOrangehelp)), 8, text.length(), 0);
                tvAvailableCoins.setText(text);
                tv_incremented_coins.setVisibility(View.VISIBLE);
                tv_incremented_coins.setText("+ " + Prefs.getIncrementedCoinCount(this) + " coins");

                // After 3000 ms the full total replaces the reduced one and the label is hidden.
                // The null check covers the case where onDestroy has already cleared those views.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (tvCoins == null || tvAvailableCoins == null) {
                                return;
                            }
                            tv_incremented_coins.setVisibility(View.INVISIBLE);
                            tvCoins.setText("" + Prefs.getCoinCount(AdvertiserActivity.this));
                            SpannableString text = new SpannableString("Yoo have " + Prefs.getCoinCount(AdvertiserActivity.this) + " COINS");
                            text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 8, 0);
                            text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ylOrangehelp)), 8,
                                    text.length(), 0);
                            tvAvailableCoins.setText(text);
                        } catch (NotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                }, 3000);
                // Reset right after posting, so the bonus shows only once. The delayed runnable
                // reads the full total, not the increment, so the reset does not affect it.
                Prefs.setIncrementedCoinsTotal(this, 0);
            }
        } catch (NotFoundException e) {
            e.printStackTrace();
            // Also reset when a resource is missing, so the same bonus is not tried again on every
            // resume.
            Prefs.setIncrementedCoinsTotal(this, 0);
        }
    }

    /**
     * Row adapter over the enclosing activity's mVendors. It keeps no list of its own, so after
     * the field changes, notifyDataSetChanged is all a refresh needs.
     */
    private class PartnerAdapter extends BaseAdapter {

        private Context        mContext;
        private LayoutInflater mInflater;

        @Override
        public int getCount() {
            // The null check covers the list after releaseObjects has cleared mVendors.
            return mVendors != null ? mVendors.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows are not exposed through getItem or getItemId; each row's vendor is carried on
            // its name view's tag instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private PartnerAdapter(Context context, DisplayMetrics metrics) {
            this.mContext = context;
            this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String str = mVendors.get(position).getName();
            Holder holder;

            // New rows are inflated once and their child views cached in a Holder tag. Recycled
            // rows reuse that tag, so the oval view setup runs only on inflation.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.adapter_advertiser_name, null);
                holder = new Holder();
                holder.image = (NetworkImageView) convertView.findViewById(R.id.advertizer_image);
                holder.textview = (TextView) convertView.findViewById(R.id.tv_name);
                holder.ovalView = (OvalView) convertView.findViewById(R.id.oval_view);
                holder.ovalView.setOvalTextSize(25);
                holder.ovalView.setOvalFocusable(false);
                holder.ovalView.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.image.setImageUrl(mVendors.get(position).getImageURL(), SolleLinApplication.getImageLoader());
            holder.textview.setText(str);
            // The vendor is attached to the name view, so the click listener reads the row's
            // current vendor from the clicked view, and this stays correct when the row is
            // recycled.
            holder.textview.setTag(mVendors.get(position));

            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    VendorData vendor = (VendorData) v.findViewById(R.id.tv_name).getTag();
                    if (vendor != null) {
                        String walletURL = vendor.getWalletURL();
                        /* For 2 nd chance we need to check for walletURL */

						/* when WalletURL is Null of Empty then need free coins, so we are going
                        to use CouponList2nd chance page to get coins */
                        if (walletURL.equalsIgnoreCase("null") || walletURL.equalsIgnoreCase("")) {
                            // The vendor goes to the coupon screen as an extra, and the helper is
                            // released after the start is requested.
                            Intent i = new Intent(AdvertiserActivity.this, CouponList2ndChance.class);
                            i.putExtra("vendor", vendor);
                            if (i != null) {
                                //Releasing OpenX objects
                                startActivity(i);
                                releaseOpenxObjects();
                            }
                        } else {
                            // Otherwise the wallet URL is opened in a web view with a progress
                            // indicator and a background colour of 0.
                            Intent i = new Intent(AdvertiserActivity.this, WebViewActivity.class);
                            i.putExtra("url", walletURL);
                            i.putExtra("show_progress", true);
                            i.putExtra("background_color", 0);
                            if (i != null) {
                                startActivity(i);
                            }
                        }
                    }
                }
            });

            return convertView;
        }

        public void releaseObjects() {
            // Drops the adapter's references to the context and inflater once the activity is torn
            // down.
            mContext = null;
            mInflater = null;
        }

        private class Holder {
            private NetworkImageView image;
            private TextView         textview;
            private OvalView         ovalView;
        }
    }

    private void releaseOpenxObjects() {
        // Releases the helper but keeps the field, so mHelper stays non-null afterwards;
        // releaseObjects also sets it to null.
        if (mHelper != null) {
            mHelper.releaseObject();
        }
    }

    private void releaseObjects() {
        if (mHelper != null) {
            mHelper.releaseObject();
            mHelper = null;
        }
        // Of the views the delayed onResume runnable touches, tvCoins and tvAvailableCoins are
        // cleared here, which is why the runnable checks those two for null.
        mListView = null;
        mVendors = null;
        tvAvailableCoins = null;
        tvCoins = null;
        tvBonusCoins = null;
        if (adapter != null) {
            adapter.releaseObjects();
            adapter = null;
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("advertiser onDestroy", "advertiser onDestroy");
        releaseObjects();
        super.onDestroy();
    }
}
