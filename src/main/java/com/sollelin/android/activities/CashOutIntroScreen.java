/*
 * Shows a two-page swipeable introduction before the cash-out screen, with a dot indicator tied to
 * the pager. MyAdapter builds each page from one row layout and gives it the background image at
 * its position. The second page makes visible the button that opens ActivityCashOut and closes
 * this screen.
 */
package com.sollelin.android.activities;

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
import com.sollelin.android.activities.cashout.ActivityCashOut;
import com.sollelin.android.navigation_drawer.CirclePageIndicator;
import com.sollelin.android.views.SolleLinButton;

public class CashOutIntroScreen extends YLFragmentActivity {

    ViewPager               view    = null;
    private SolleLinButton  button;
    /**
     * Holds one entry per page; both getCount and the page backgrounds are taken from this array.
     */
    int[]                   img     = {
            R.drawable.cashout_intro1, R.drawable.cashout_intro2
    };

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introscreen_second_chance);
        // Kept for the adapter, which inflates its pages through this context.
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
        public Object instantiateItem(View container, final int position) {
            // Pages are inflated without a parent and then added to the pager by hand below.
            final View iv = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.rowlayout_second_chnace_intro, null);
            RelativeLayout rr = (RelativeLayout) iv.findViewById(R.id.relativeLL);
            Button tap_to_play = (Button)iv.findViewById(R.id.img_btn_tap_to_play);
            tap_to_play.setText("Got it!");
            tap_to_play.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Opens the cash-out screen and finishes this one, so back does not return to
                    // the intro.
                    Intent in = new Intent(CashOutIntroScreen.this, ActivityCashOut.class);
                    startActivity(in);
                    finish();
                }
            });
            rr.setBackgroundResource(img[position]);
            // Position 1, the second page, makes the button visible; the first page keeps the
            // layout's own setting.
            if (position == 1) {
                iv.findViewById(R.id.img_btn_tap_to_play).setVisibility(View.VISIBLE);
            }
            iv.setTag("" + position);
            ((ViewPager) container).addView(iv, 0);
            return iv;
        }

        @Override
        public void destroyItem(View container, int position, Object obj) {
            ((ViewPager) container).removeView((View) obj);
        }

        @Override
        public boolean isViewFromObject(View container, Object obj) {
            // instantiateItem returns the page view itself, so the key is compared with the view
            // directly.
            return container == obj;
        }
    }
}
