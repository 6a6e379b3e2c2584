package com.sollelin.android.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;

import java.math.BigDecimal;

/**
 * Result screen for a checked ticket whose draw is current. It is the JackpotResultsActivity_OLD
 * screen (same layout, buttons and home-balance refresh) with two additions the newer check screens
 * send: the won amount may come as "dollars:freePlayDollars", and a second-chance coupon may come
 * as couponName / couponImage.
 */
public class JackpotResultsActivity extends JackpotResultsActivity_OLD {

	public static final String EXTRA_COUPON_NAME = "couponName";
	public static final String EXTRA_COUPON_IMAGE = "couponImage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			showWinnings(getIntent().getStringExtra(EXTRA_WON_AMOUNT));
			showSecondChanceCoupon(getIntent().getStringExtra(EXTRA_COUPON_NAME),
					getIntent().getStringExtra(EXTRA_COUPON_IMAGE));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The plain form ("2.00") is already shown by the parent; this handles "2.00:1.00", where the
	 * second part is the free-play value won.
	 */
	private void showWinnings(String wonAmount) {
		if (wonAmount == null || !wonAmount.contains(":")) {
			return;
		}
		String[] parts = wonAmount.split(":");
		BigDecimal cash = parseAmount(parts[0]);
		BigDecimal freePlay = parts.length > 1 ? parseAmount(parts[1]) : BigDecimal.ZERO;
		if (cash.signum() <= 0 && freePlay.signum() <= 0) {
			return;
		}

		String text = cash.signum() > 0 ? "CASH WINNER!\n$" + parts[0].trim() : "FREE PLAY WINNER!";
		if (freePlay.signum() > 0) {
			text += "\n$" + parts[1].trim() + " FREE PLAY";
		}
		TextView tv_winner = (TextView) findViewById(R.id.winner);
		tv_winner.setText(text);
		tv_winner.setVisibility(View.VISIBLE);
		findViewById(R.id.looser).setVisibility(View.GONE);
		findViewById(R.id.make_money).setVisibility(View.GONE);
	}

	private static BigDecimal parseAmount(String amount) {
		try {
			return new BigDecimal(amount.trim());
		} catch (Exception e) {
			// "null" or empty: nothing won of that kind.
			return BigDecimal.ZERO;
		}
	}

	private void showSecondChanceCoupon(String couponName, String couponImage) {
		if (couponName == null && couponImage == null) {
			return;
		}
		TextView tvCouponName = (TextView) findViewById(R.id.tv_coupon_name);
		if (couponName != null) {
			tvCouponName.setText(couponName);
			tvCouponName.setVisibility(View.VISIBLE);
		}
		remoteRedeemOffer = (NetworkImageView) findViewById(R.id.coupon_image);
		if (couponImage != null && couponImage.length() > 0) {
			remoteRedeemOffer.setImageUrl(couponImage, SolleLinApplication.getImageLoader());
			remoteRedeemOffer.setVisibility(View.VISIBLE);
		}
	}
}
