/*
 * A variant of the map offer view, inflated from second_chance_map_redeem_offer, with a home
 * button and a network-loaded banner image added. setOffer fills the offer view and fine print.
 * Both buttons share one click handler that dispatches by view id to a two-method listener.
 * setAdBanner loads a fixed coupon image through the application's Volley ImageLoader.
 * releaseObjects drops the view's references when it is discarded.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.data.OfferData;
import com.sollelin.android.utils.API;

import java.util.EventListener;

public class YLMapsRedeemOfferViewforSecondChance extends RelativeLayout implements View.OnClickListener {

	private OnMapRedeemOfferListenerSecondChance mMapListener;

	private RedeemOfferView mRedeemView;
	private SolleLinButton mRedeemButton;
	private TextView txt_description;
	private NetworkImageView image;

	public YLMapsRedeemOfferViewforSecondChance(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.second_chance_map_redeem_offer, this);

		mRedeemView = (RedeemOfferView)findViewById(R.id.offer_view);
		mRedeemButton = (SolleLinButton)findViewById(R.id.redeem_button);
		txt_description = (TextView) findViewById(R.id.txt_description);
		image = (NetworkImageView) findViewById(R.id.coupon_image);
		
		txt_description.setMovementMethod(new ScrollingMovementMethod());
		mRedeemButton.setOnClickListener(this);
		// The home button shares this listener; onClick tells the two apart by id.
		findViewById(R.id.imgbtn_home).setOnClickListener(this);
	}

	public void setOffer(OfferData d) {
		try {
			mRedeemView.setOffer(d);

			if(d != null) {
				String title = (d.isActivated() ? "SHOW" : "REDEEM") + " OFFER";
				// A fixed label; setRedeemButtonText can replace it afterwards.
				mRedeemButton.setText("SHOW OFFER");
				txt_description.setText(d.getFinePrint());
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setRedeemButtonText(String text){
		mRedeemButton.setText(text);
	}

	public void setOnMapRedeemOfferListener(OnMapRedeemOfferListenerSecondChance l) {
		mMapListener = l;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Clicks from any other id are ignored.
		switch(id) {
		case R.id.redeem_button:
			try {
				if(mMapListener != null) {
					if(mRedeemView != null) {
						mMapListener.onRedeemButtonClicked(mRedeemView.getOffer());
					}
					else {
						// With no offer view, the listener still gets the click, with a null
						// offer.
						mMapListener.onRedeemButtonClicked(null);
					}
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.imgbtn_home:
			if(mMapListener != null) {
				mMapListener.onHomeButtonClicked();
			}
			break;
		}
	}

	public void setAdBanner() {
		try {
			// Loads the fixed coupon URL through the application-wide Volley ImageLoader, which
			// fetches and caches the image for the NetworkImageView.
			image.setImageUrl(API.COUPON_IMAGE_URL, SolleLinApplication.getImageLoader());
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only for a view being discarded: afterwards clicks reach no listener and setRedeemButtonText
	 * throws NullPointerException. mRedeemView itself is kept but told to release its own objects.
	 */
	public void releaseObjects() {
		if(mRedeemView != null) {
			mRedeemView.releaseObjects();
		}
		mRedeemButton = null;
		mMapListener = null;
		txt_description = null;
		image = null;
	}

	public static interface OnMapRedeemOfferListenerSecondChance extends EventListener {
		public void onRedeemButtonClicked(OfferData d);
		public void onHomeButtonClicked();
	}

}
