/*
 * A compound view, inflated from map_redeem_offer, that shows an offer in a RedeemOfferView with
 * its fine print in a scrollable text view below. setOffer fills both and sets the button label. A
 * click on the button reports the offer held by the offer view to the registered listener.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.data.OfferData;

import java.util.EventListener;

public class YLMapsRedeemOfferView extends RelativeLayout implements View.OnClickListener {

	private OnMapRedeemOfferListener mMapListener;

	private RedeemOfferView mRedeemView;
	private SolleLinButton mRedeemButton;
	private TextView txt_description;

	public YLMapsRedeemOfferView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.map_redeem_offer, this);

		mRedeemView = (RedeemOfferView)findViewById(R.id.offer_view);
		mRedeemButton = (SolleLinButton)findViewById(R.id.redeem_button);
		txt_description = (TextView) findViewById(R.id.txt_description);
		// Lets long fine print scroll inside the text view instead of being cut off.
		txt_description.setMovementMethod(new ScrollingMovementMethod());
		mRedeemButton.setOnClickListener(this);
	}

	/**
	 * A null offer is still handed to the offer view, but the button and description keep their
	 * previous text.
	 */
	public void setOffer(OfferData d) {
		try {
			mRedeemView.setOffer(d);

			if(d != null) {
				String title = (d.isActivated() ? "SHOW" : "REDEEM") + " OFFER";
				mRedeemButton.setText("PLAY 2ND CHANCE");
				txt_description.setText(d.getFinePrint());
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void setOnMapRedeemOfferListener(OnMapRedeemOfferListener l) {
		mMapListener = l;
	}

	@Override
	public void onClick(View v) {
		try {
			if(mMapListener != null) {
				// The offer reported is whatever mRedeemView returns, not a field of this view.
				mMapListener.onRedeemButtonClicked(mRedeemView.getOffer());
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static interface OnMapRedeemOfferListener extends EventListener {
		public void onRedeemButtonClicked(OfferData d);
	}

}
