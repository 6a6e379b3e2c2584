/*
 * Shows the coupon from a second-chance offer, with its name and image taken from static API
 * fields and a countdown text kept up to date by "com.sollelin.timer" broadcasts. The receiver is
 * registered in onResume and unregistered in onPause, with registerStatus guarding both so each
 * happens once. A "REDEEMED" broadcast, or API.isRedeemed on resume, turns the button into HOME.
 * Pressing HOME clears that flag and returns to MainActivity.
 */
package com.sollelin.android.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.data.OfferData;
import com.sollelin.android.utils.API;
import com.sollelin.android.views.SolleLinButton;

public class SecondChanceOfferDetailActivity extends YLActivity {

    /**
     * Extra keys shared by getIntent and onSaveInstanceState.
     */
    private interface IntentKeys {
        String IMAGE_URL = "offerDetailActivityVendorImageKey";
        String DATA = "offerDetailActivityDataKey";
    }

    private TextView TvCountdown, TvCouponName;
    private NetworkImageView image;
    private RelativeLayout videoContainer;
    private OfferData mData;
    private String mVendorImageURL;
    private SolleLinButton button;
    int duration = 2;
    /**
     * True only between a register in onResume and the matching unregister in onPause.
     */
    boolean registerStatus = false;

    @Override
    protected void onStart() {
        super.onStart();
        try {
            SolleLinApplication application = (SolleLinApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName("Second Chance Offer Detail Activity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the launch intent with the offer data and vendor image URL under IntentKeys.
     */
    public static Intent getIntent(Activity activity, OfferData data, String vendorImageURL) {
        Intent intent = new Intent(activity, SecondChanceOfferDetailActivity.class);
        intent.putExtra(IntentKeys.DATA, data);
        intent.putExtra(IntentKeys.IMAGE_URL, vendorImageURL);
        return intent;
    }

    /**
     * Shows the broadcast "time" text as-is; the exact text "REDEEMED" (any case) also switches
     * the button to HOME.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("time");
            TvCountdown.setText(message);
            if (message.equalsIgnoreCase("REDEEMED")) {
                button.setText("HOME");
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the redeemed state even if the broadcast arrived while the receiver was
        // unregistered.
        if (API.isRedeemed) {
            TvCountdown.setText("REDEEMED");
            button.setText("HOME");
        }
        if (!registerStatus) {
            registerReceiver(mMessageReceiver, new IntentFilter("com.sollelin.timer"));
            registerStatus = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (registerStatus) {
            unregisterReceiver(mMessageReceiver);
            registerStatus = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.second_chance_offer_detail);
            TvCountdown = (TextView) findViewById(R.id.tvCountDownTimer);
            TvCouponName = (TextView) findViewById(R.id.tvCouponName);
            TvCouponName.setText(API.CouponName);
            image = (NetworkImageView) findViewById(R.id.coupon_image);
            videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
            image.setImageUrl(API.COUPON_IMAGE_URL, SolleLinApplication.getImageLoader());
            button = (SolleLinButton) findViewById(R.id.button);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            outState.putString(IntentKeys.IMAGE_URL, mVendorImageURL);
            outState.putSerializable(IntentKeys.DATA, mData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The action is chosen by the button's current label. "HOME" resets API.isRedeemed and goes to
     * MainActivity with CLEAR_TOP, and any other label calls finish(0).
     */
    public void onButtonClick(View view) {
        SolleLinButton btn = (SolleLinButton) view;
        if (btn.getText().toString().equalsIgnoreCase("HOME")) {
            API.isRedeemed = false;
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish(0);
        }

    }

    /**
     * Releases the offer data's objects before dropping the references; called from onDestroy.
     */
    public void releaseMemory() {
        TvCountdown = null;
        TvCouponName = null;
        mVendorImageURL = null;
        if (mData != null) {
            mData.releaseObjects();
        }
        mData = null;
        image = null;
        button = null;
    }

    @Override
    protected void onDestroy() {
        releaseMemory();
        super.onDestroy();
    }

}
