/*
 * Binds second-chance coupons to list rows, showing each coupon's coin value, name and image, with
 * a progress bar shown while a coupon has no image URL. Rows are recycled through a ViewHolder
 * kept in each row's tag, and the holder last bound is also kept in a field. Clicks on rows that
 * have an image go to the context, which must therefore implement View.OnClickListener. After
 * releaseObjects drops the list, context, inflater and holder, getCount reports zero.
 */
package com.sollelin.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.data.SecondChanceCoupon;

import java.util.ArrayList;

public class SecondChanceCouponAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This is the holder of the row most recently bound, and getView overwrites it on every call.
	 */
	ViewHolder holder;
	private ArrayList<SecondChanceCoupon> arrlstSecondChanceCoupon;
	LayoutInflater layoutInflater;

	public SecondChanceCouponAdapter(Context ctx,
			ArrayList<SecondChanceCoupon> arrlstSecondChanceCoupon) {
		this.context = ctx;
		this.arrlstSecondChanceCoupon = arrlstSecondChanceCoupon;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// A null list, as after releaseObjects, counts as empty, so the list view asks for no
		// rows.
		return arrlstSecondChanceCoupon == null ? 0
				: arrlstSecondChanceCoupon.size();
	}

	@Override
	public Object getItem(int position) {
		return arrlstSecondChanceCoupon == null ? null
				: arrlstSecondChanceCoupon.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The lint warning is suppressed because rows are inflated without a parent.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Child views are looked up only for a fresh row; a recycled row reuses the holder stored
		// in its tag.
		if (null == view) {
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.adapter2ndchancecoupon,
					null);
			holder.image = (NetworkImageView) view
					.findViewById(R.id.coupon_image);
			holder.tvCouponName = (TextView) view
					.findViewById(R.id.tv_coupon_name);
			holder.ovalView = (TextView) view.findViewById(R.id.oval_coin);
			holder.pb = (ProgressBar) view.findViewById(R.id.pb);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		SecondChanceCoupon secondChanceCoupon = (SecondChanceCoupon) getItem(position);
		holder.ovalView.setText(secondChanceCoupon.getCoins());
		holder.ovalView.setTextSize(20);
		holder.tvCouponName.setText(secondChanceCoupon.getName());
		// The coupon is kept on the name view so that code holding the row can read back the bound
		// coupon.
		holder.tvCouponName.setTag(secondChanceCoupon);

		String imageUrlTemp = secondChanceCoupon.getCouponImageUrl();
		// Without an image URL, the image is cleared, the progress bar is shown and the row gets
		// no click listener.
		if (imageUrlTemp == null || imageUrlTemp.equals("")) {
			holder.image.setImageUrl(null, SolleLinApplication.getImageLoader());
			holder.pb.setVisibility(View.VISIBLE);
			view.setOnClickListener(null);
			// A recycled row may still carry the listener it got as an image coupon, so both the
			// listener and clickability are reset here.
			view.setClickable(false);
		} else {
			holder.image.setImageUrl(secondChanceCoupon.getCouponImageUrl(),
					SolleLinApplication.getImageLoader());
			holder.pb.setVisibility(View.GONE);
			// setOnClickListener also makes the row clickable again after the branch above turned
			// that off.
			view.setOnClickListener((View.OnClickListener) context);

		}
			return view;
	}

	/**
     * Use to minimise memory usage.
     * 
     */
    public void releaseObjects() {
        holder = null;
        arrlstSecondChanceCoupon = null;
        context = null;
        layoutInflater = null;
    }
	
	
	private class ViewHolder {
		private NetworkImageView image;
		private TextView tvCouponName = null;
		private TextView ovalView = null;
		private ProgressBar pb =null;

	}

}
