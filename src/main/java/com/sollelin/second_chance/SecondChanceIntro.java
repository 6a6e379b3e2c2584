/*
 * Shows a three-page swipeable intro built from the drawables in img, with a dot indicator bound
 * to the pager. The inner adapter inflates each page when it is needed. Only the last page makes
 * its Got it! button visible, and that button opens SecondChanceSpalashScreen and finishes the
 * intro. Two private helpers format a coin count and report which stored login is present.
 */
package com.sollelin.second_chance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLFragmentActivity;
import com.sollelin.android.navigation_drawer.CirclePageIndicator;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.views.SolleLinButton;

public class SecondChanceIntro extends YLFragmentActivity  {

	/**
	 * Codes returned by isLoginFROM, one for each login source.
	 */
	public static final int FLAG_LOGIN_FACEBOOK = 0x01;
	public static final int FLAG_LOGIN_TWITTER = 0x02;
	public static final int FLAG_LOGIN_EMAIL = 0x03;

	ViewPager view = null;
	/**
	 * Page backgrounds in display order; getCount returns the length of this array.
	 */
	int img[] = { R.drawable.snd_cnce_int_one, R.drawable.snd_cnce_int_two, R.drawable.snd_cnce_int_three };
	private Context context;

	private SolleLinButton button;

	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introscreen_second_chance); 
		// Kept for the adapter, which needs a Context to get the layout inflater.
		context = this; 

		view = (ViewPager) findViewById(R.id.viewPager);  
		view.setAdapter(new MyAdapter()); 

		CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(R.id.llDots); 
		titleIndicator.setViewPager(view); 
	}

	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return img.length;
		}

		@Override
		public Object instantiateItem(final View container, final int position) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View iv = inflater.inflate(R.layout.rowlayout_second_chnace_intro, null);
			RelativeLayout rr = (RelativeLayout) iv.findViewById(R.id.relativeLL);
			Button tap_to_play = (Button) iv.findViewById(R.id.img_btn_tap_to_play);
			tap_to_play.setText("Got it!");

			tap_to_play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(SecondChanceIntro.this,SecondChanceSpalashScreen.class);
					startActivity(in);
					// Finishing the intro keeps Back from returning to it.
					finish();
				}
			});

			rr.setBackgroundResource(img[position]);
			// Index 2 is the last of the three pages, so only that page shows the button.
			if (position == 2) {
				iv.findViewById(R.id.img_btn_tap_to_play).setVisibility(View.VISIBLE);
			}
			iv.setTag("" + position); 
			((ViewPager) container).addView(iv, 0);
			return iv;
		}

		@Override
		public void destroyItem(final View container, final int position, final Object item) {
			((ViewPager) container).removeView((View) item);
		}

		@Override
		public boolean isViewFromObject(final View container, final Object obj) {
			return container == obj;
		}
	}

	/**
	 * Drops a zero fraction from the float's text: 5.0f becomes 5, while 5.5f stays 5.5.
	 */
	private String getAsIntegerValue(final float f_coin) {
		String str_coins = "" + f_coin;
		String[] arr = str_coins.split("\\.");
		if (arr[1].equals("0")) {
			str_coins = arr[0];
		}
		return str_coins;
	}

	/**
	 * Checks Twitter, then Facebook, then email in Prefs and returns the flag for the first one
	 * with a non-empty value; returns -1 when none match or a lookup throws.
	 */
	private int isLoginFROM() {
		try {
			String accountName = Prefs.getTwitterUserName(this);
			boolean hasTwitter = (accountName != null && accountName
					.length() > 0);
			if (hasTwitter) {
				return FLAG_LOGIN_TWITTER;
			} else {

				accountName = Prefs.getFacebookUserName(this);
				boolean hasFacebook = (accountName != null && accountName
						.length() > 0);

				if (hasFacebook) {
					return FLAG_LOGIN_FACEBOOK;
				} else {

					accountName = Prefs.getEmail(this);
					boolean hasEmail = (accountName.length() > 0);
					if (accountName != null && hasEmail) {
						return FLAG_LOGIN_EMAIL;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

}
