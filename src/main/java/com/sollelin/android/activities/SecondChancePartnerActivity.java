/*
 * Shows a grid of offer images under a "2ND CHANCE PARTNERS" title, filled from the coupon request
 * made in onAPIRequest. On success the response list is handed to the nested OfferAdapter, which
 * builds one PrizePartnerView per offer and tags it with its OfferData. A tap on a cell reaches
 * onClick, which reads that tag and opens the offer's detail screen. On failure a dialog shows the
 * error text. The adapter holds the activity weakly and reads it back through getActivity, both as
 * the view context and as the click listener.
 */
package com.sollelin.android.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.data.OfferData;
import com.sollelin.android.data.VendorData;
import com.sollelin.android.utils.API;
import com.sollelin.android.views.PrizePartnerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SecondChancePartnerActivity extends YLAdActivity implements View.OnClickListener {

    private GridView mGridView;
    private ArrayList<VendorData> mVendors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only a Resources.NotFoundException is caught. Because the layout, font, views and
        // fetchData all run inside this block, such an exception from any step skips every step
        // after it.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.prize_partners);

            final Typeface face = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_demi));
            final TextView tvTitle = (TextView) findViewById(R.id.prize_partners_title);
            tvTitle.setText("2ND CHANCE PARTNERS");
            tvTitle.setTypeface(face);
            mGridView = (GridView) findViewById(R.id.partners_gridView);
            // The adapter is attached before fetchData so that getOfferAdapter finds it when the
            // success callback delivers data. Until then it reports a count of 0.
            mGridView.setAdapter(new OfferAdapter(this));
            fetchData();
            setupActionBar();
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
        // Reports a screen view each time the activity becomes visible. Any failure, such as the
        // application object not being a SolleLinApplication, is only logged.
        super.onStart();
        try {
            SolleLinApplication application = (SolleLinApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName("Second Chance Partner Activity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;
        // Up goes to the parent activity declared for this screen. All other items are left to the
        // base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button. Use NavUtils to
                // navigate up one level in the application structure.
                NavUtils.navigateUpFromSameTask(this);
                break;
            default:
                success = super.onOptionsItemSelected(item);
        }
        return success;
    }

    @Override
    public int getDialogMessageID() {
        return R.string.prize_partners_progress_message;
    }

    /**
     * The request code is ignored, because this screen issues only the coupon request.
     */
    @Override
    public void onAPIRequest(int requestCode) {
        API.fetchCoupon(this);
    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
        // The response object is cast unchecked to a list of OfferData, and the adapter keeps that
        // same list reference.
        getOfferAdapter().setData((ArrayList<OfferData>) requestData);
    }

    @Override
    public boolean onAPIFailure(int requestCode, Object requestData) {
        // Returns true once the dialog is shown and mVendors is cleared. Returns false if building
        // or showing the dialog throws, for example when requestData is not a String.
        boolean success = false;
        try {
            new AlertDialog.Builder(this).setTitle(R.string.second_chnace_partners_failed_title)
                    .setMessage((String) requestData).setNeutralButton(R.string.prize_partners_failed_ok, null)
                    .show();

            mVendors.clear();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first. The intent then brings up MainActivity, and
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in the
        // task.
        super.onBackPressed();
        Intent i = new Intent(SecondChancePartnerActivity.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    private OfferAdapter getOfferAdapter() {
        return (OfferAdapter) mGridView.getAdapter();
    }

    @Override
    public void onClick(View view) {
        try {
            // The tag is the OfferData set in getView. A view without such a tag fails the cast,
            // and the exception is only logged.
            OfferData data = (OfferData) view.getTag();
            startActivity(RedeemOfferDetailActivity.getIntent(this, data, "", null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class OfferAdapter extends BaseAdapter {
        private ArrayList<OfferData> mData;
        /**
         * A weak reference, so the adapter alone does not keep the activity alive; getActivity
         * returns null once it is gone.
         */
        private WeakReference<SecondChancePartnerActivity> mActivity;

        private OfferAdapter(SecondChancePartnerActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        private SecondChancePartnerActivity getActivity() {
            return mActivity.get();
        }

        public void setData(ArrayList<OfferData> data) {
            mData = data;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero until setData is called, so the grid can be laid out before any data arrives.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public OfferData getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports ID 0, so item IDs do not tell offers apart.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            try {
                // A recycled cell is reused as is and only a null view creates a new
                // PrizePartnerView, so the cast below relies on every recycled view coming from
                // this adapter.
                if (view == null) {
                    view = new PrizePartnerView(getActivity());
                }

                PrizePartnerView prizePartnerView = (PrizePartnerView) view;
                // Each call sets the hidden label, image, tag and listener again, because a
                // recycled view still carries the previous offer's values.
                prizePartnerView.getUnUsedTextView().setVisibility(View.GONE);

                prizePartnerView.setImage(mData.get(position).getImageURL());
                view.setTag(getItem(position));
                view.setOnClickListener(getActivity());
                return view;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
