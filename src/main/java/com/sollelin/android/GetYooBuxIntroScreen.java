/*
 * Shows a two-page swipeable intro with a dot indicator bound to the pager. Each page inflates the
 * same row layout, and its background is the drawable at that page's position in img. The last
 * page, position 1, makes its tap-to-play button visible. Tapping the button opens
 * WatchAndEarnActivity and finishes this screen.
 */
package com.sollelin.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sollelin.android.activities.base.YLFragmentActivity;
import com.sollelin.android.navigation_drawer.CirclePageIndicator;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;

public class GetYooBuxIntroScreen extends YLFragmentActivity {

	private Context context;
	ViewPager viewPager = null;

	/**
	 * The pager's page count comes from this array, and each page's position indexes into it.
	 */
	int[] img = { R.drawable.getyoobux_intro1, R.drawable.getyoobux_intro2 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introscreen_second_chance);
		// The adapter uses this to get the layout inflater.
		context = this;
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new MyAdapter());

		CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(R.id.llDots);
		titleIndicator.setViewPager(viewPager);

	}

	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return img.length;
		}

		@Override
		public Object instantiateItem(View collection, final int position) {

			// The page is inflated without a parent. It is attached to the pager in this method
			// and detached in destroyItem.
			View page = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.rowlayout_second_chnace_intro, null);

			RelativeLayout rr = (RelativeLayout) page
					.findViewById(R.id.relativeLL);

			Button tap_to_play = (Button) page
					.findViewById(R.id.img_btn_tap_to_play);
			// The listener is set on every page, but only position 1 explicitly makes the button
			// visible.
			tap_to_play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(GetYooBuxIntroScreen.this,
							WatchAndEarnActivity.class);
					startActivity(in);
					// finish() removes the intro from the back stack, so pressing back in
					// WatchAndEarnActivity does not return here.
					finish();
				}
			});
			rr.setBackgroundResource(img[position]);

			if (position == 1)
				page.findViewById(R.id.img_btn_tap_to_play).setVisibility(View.VISIBLE);

			page.setTag("" + position);

			((ViewPager) collection).addView(page, 0);
			return page;
		}

		@Override
		public void destroyItem(View container, int position, Object obj) {
			((ViewPager) container).removeView((View) obj);

		}

		@Override
		public boolean isViewFromObject(View container, Object obj) {
			// A plain identity check works because instantiateItem returns the page view itself as
			// the key object.
			return container == obj;
		}

	}

}
