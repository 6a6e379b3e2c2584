/*
 * Shows one offer as a card: title, fine print, network image, a redeemed label and a like/dislike
 * overlay on a white rounded background. init inflates the layout and caches the child views, and
 * setOffer fills them from an OfferData. releaseObjects lets go of the offer, the overlay and the
 * cached views. mPosition is only stored for callers and is not used here.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.data.OfferData;
import com.sollelin.android.utils.Utils;

public class RedeemOfferView extends RelativeLayout {

    // FIELDS

    // views

    private TextView mTitleTextView;
    private TextView mFinePrintTextView;
    private TextView mRedeemedTextView;
    private NetworkImageView mImageView;
    private LikeDislikeOverlay mOverlay;

    // vars

    private OfferData mOffer;
    private int mPosition;

    // CONSTRUCTORS

    public RedeemOfferView(Context context) {
        super(context);
        init(null, 0);
    }

    public RedeemOfferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RedeemOfferView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    // INIT

    private void init(AttributeSet attrs, int defStyle) {
        try {
            // The layout is inflated into this view, so the cached children are its own.
            View.inflate(getContext(), R.layout.redeem_offer_view, this);


            // Find views
            mTitleTextView = (TextView) findViewById(R.id.title_text);
            mFinePrintTextView = (TextView) findViewById(R.id.fine_print_text);
            mRedeemedTextView = (TextView) findViewById(R.id.redeemed_text);
            mImageView = (NetworkImageView) findViewById(R.id.image);
            mOverlay = (LikeDislikeOverlay) findViewById(R.id.overlay);

            // bg
            RelativeLayout bg = (RelativeLayout) findViewById(R.id.background_layout);
            // Eight corner radii of 5 px, an x and y pair for each corner.
            ShapeDrawable d = new ShapeDrawable(new RoundRectShape(new float[]{5, 5, 5, 5, 5, 5, 5, 5}, null, null));
            int color = getResources().getColor(R.color.ylWhite);
            d.getPaint().setColor(color);
            Utils.setDrawable(bg, d);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    // GETTERS / SETTERS

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public OfferData getOffer() {
        return mOffer;
    }

    public void setOffer(OfferData offer) {
        try {
            mOffer = offer;
            // A null offer is stored but leaves the shown content unchanged.
            if (mOffer != null) {
                mTitleTextView.setText(mOffer.getTitle());
                mFinePrintTextView.setText(mOffer.getFinePrint());
                mImageView.setImageUrl(mOffer.getImageURL(), SolleLinApplication.getImageLoader());
                // The redeemed label is hidden only for the exact string "0"; null or any other
                // value shows it.
                if (mOffer.getFake_redeemed() != null && mOffer.getFake_redeemed().equals("0"))
                    mRedeemedTextView.setVisibility(INVISIBLE);
                else
                    mRedeemedTextView.setVisibility(VISIBLE);
                mOverlay.setData(offer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the offer's and the overlay's own objects, then drops every reference; after this,
     * setOffer can no longer update the display, because the cached views are null.
     */
    public void releaseObjects() {
        if (mOffer != null) {
            mOffer.releaseObjects();
        }
        mOffer = null;

        mTitleTextView = null;
        mFinePrintTextView = null;
        mRedeemedTextView = null;
        mImageView = null;

        if (mOverlay != null) {
            mOverlay.releaseObjects();
        }
        mOverlay = null;
    }

}
