/*
 * Shows a two-page swipeable intro with a dot indicator. The second page carries a button that
 * opens WatchAndEarnActivity and closes this screen. The pager adapter builds every page from the
 * same row layout, and the image array sets both the page count and each page's background.
 */
package com.sollelin.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLFragmentActivity;
import com.sollelin.android.navigation_drawer.CirclePageIndicator;
import com.sollelin.android.views.SolleLinButton;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;

public class EarnCashIntroScreen extends YLFragmentActivity{

	private SolleLinButton button;
	private Context context;
	ViewPager view = null;
	/**
	 * Holds the page backgrounds in display order; its length sets the page count, so each added
	 * entry adds a page.
	 */
	int img[]  = new int[]{R.drawable.getyoobux_intro1, R.drawable.getyoobux_intro2};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introscreen_second_chance);
		context = this;
		view = (ViewPager) findViewById(R.id.viewPager);
		view.setAdapter(new MyAdapter());

		CirclePageIndicator titleIndicator = (CirclePageIndicator)findViewById(R.id.llDots);
		titleIndicator.setViewPager(view);

	}

	class MyAdapter extends PagerAdapter {
		public int getCount() {
			return img.length;
		}
		/**
		 * Uses the older View-based PagerAdapter overload. Each page is inflated fresh, given its
		 * background and added at index 0 of the pager. Every page's play button gets the
		 * listener, but the button is only set visible for position 1.
		 */
		public Object instantiateItem(View collection, int position) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View iv = inflater.inflate(R.layout.rowlayout_second_chnace_intro, null);
			final RelativeLayout rr = ((RelativeLayout)iv.findViewById(R.id.relativeLL));
			Button tap_to_play = (Button) iv.findViewById(R.id.img_btn_tap_to_play);
			tap_to_play.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(EarnCashIntroScreen.this, WatchAndEarnActivity.class);
					startActivity(in);
					finish();
				}
			});

			rr.setBackgroundResource(img[position]);

			if(position == 1){
				iv.findViewById(R.id.img_btn_tap_to_play).setVisibility(View.VISIBLE);
			}
			iv.setTag(""+position);
			((ViewPager) collection).addView(iv, 0);

			// The page view itself serves as the page key, which isViewFromObject compares by
			// identity.
			return iv;
		}
		@Override
		public void destroyItem(View container, int position, Object obj) {
			((ViewPager) container).removeView((View) obj);

		}
		@Override
		public boolean isViewFromObject(View container, Object obj) {
			return container == ((View)obj);
		}
	}
}
