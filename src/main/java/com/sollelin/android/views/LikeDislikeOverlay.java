/*
 * Overlays like and dislike buttons on an offer and shows its vote by dimming the button that was
 * not chosen. setData and a successful vote callback both end in redrawButtons, which reads the
 * held offer's liked and disliked flags. releaseObjects clears the offer and both buttons.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.data.OfferData;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Utils;

public class LikeDislikeOverlay extends RelativeLayout implements Notify, View.OnClickListener {
	private OfferData mData;
	private OvalView mLikeButton;
	private OvalView mDislikeButton;

	public void setData(OfferData data) {
		this.mData = data;
		redrawButtons();
	}

	public LikeDislikeOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.like_dislike_layout, this);

		mLikeButton = (OvalView) findViewById(R.id.like_view);
		mLikeButton.setOnClickListener(this);

		mDislikeButton = (OvalView) findViewById(R.id.dislike_view);
		mDislikeButton.setOnClickListener(this);
	}

	/**
	 * Only request code VOTE_COUPON is handled. The liked and disliked flags from the returned offer are
	 * copied onto the held offer. A null result changes nothing.
	 */
	@Override
	public void onSuccess(int requestCode, Object requestData) {
		switch (requestCode) {
			// like/dislike offer request
			case VOTE_COUPON:
				try {
					// A result of another type throws here and is only printed, leaving the offer
					// unchanged.
					OfferData updatedOffer = (OfferData) requestData;

					if (updatedOffer != null) {
						mData.setLiked(updatedOffer.isLiked());
						mData.setDisliked(updatedOffer.isDisliked());
						redrawButtons();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
		}
	}

	@Override
	public void onFailure(int requestCode, String errMsg) {
		// The same message is shown for any request code.
		Toast.makeText(getContext(), "Failed to connect", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * E.g. liked and not disliked gives the like button full opacity and the dislike button half;
	 * with neither flag set, both are fully opaque.
	 */
	private void redrawButtons() {
		try {
			if (mData.isLiked() || mData.isDisliked()) {
				Utils.setAlpha(mLikeButton, mData.isLiked() ? 1f : .5f);
				Utils.setAlpha(mDislikeButton, mData.isDisliked() ? 1f : .5f);
			} else {
				Utils.setAlpha(mLikeButton, 1f);
				Utils.setAlpha(mDislikeButton, 1f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void releaseObjects()
	{
		if(mData!=null)
			mData.releaseObjects();

		// After this call the overlay holds no offer or buttons; each view is released before its
		// reference is cleared.
		mData = null;

		if(mLikeButton!=null)
			mLikeButton.releaseObjects();
		mLikeButton = null;

		if(mDislikeButton!=null)
			mDislikeButton.releaseObjects();
		mDislikeButton =null;
	}
}
