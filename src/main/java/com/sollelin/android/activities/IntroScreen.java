/*
 * Shows three full-screen intro images in a ViewPager with a CirclePageIndicator for the dots. The
 * inner adapter inflates one row layout per page and uses the matching entry of img as its
 * background. Only the last page makes its button visible. That button ends the intro through
 * keep_playing, which resets IntroCashOut.flag_cash_out and returns RESULT_CODE_FOR_UPDAGT_INTRO
 * to the caller.
 */
package com.sollelin.android.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLFragmentActivity;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.navigation_drawer.CirclePageIndicator;
import com.sollelin.android.views.SolleLinButton;

import java.util.HashMap;
import java.util.Map;

public class IntroScreen extends YLFragmentActivity {

    private Context context;
    private SolleLinButton button;


    ViewPager view = null;
    /**
     * Page backgrounds in display order; getCount returns this length, so adding an image adds a
     * page.
     */
    int[] img = {R.drawable.screen1, R.drawable.screen2, R.drawable.screen3};

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.introscreen);
        context = this;
        view = (ViewPager) findViewById(R.id.viewPager);
        view.setAdapter(new MyAdapter());
        CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(R.id.llDots);
        titleIndicator.setViewPager(view);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void localyticsEventTag(String method) {

        Map<String, String> intro_yoobux_values = new HashMap<String, String>();
        intro_yoobux_values.put("Success", "Yes");
        intro_yoobux_values.put("Method", method);
    }


    /****************   Adapter class   ********************************/
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            return img.length;
        }

        @Override
        public void destroyItem(View container, int position, Object obj) {

            ((ViewPager) container).removeView((View) obj);
        }

        /**
         * Uses the View-container overloads of PagerAdapter. The inflated page itself is the key
         * handed back to ViewPager, so isViewFromObject compares by identity and destroyItem
         * removes that same view.
         */
        @Override
        public Object instantiateItem(View container, final int position) {

            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View iv = inflator.inflate(R.layout.rowlayout, null);
            RelativeLayout rr = (RelativeLayout) iv.findViewById(R.id.relativeLL);
            ImageButton imageView = (ImageButton) iv.findViewById(R.id.gotted_intro);
            rr.setBackgroundResource(img[position]);
            iv.setTag("" + position);

            // The listener is attached on every page, but only position 2, the last of the three
            // images, makes the button visible; changing the number of images means changing this
            // index.
            if (position == 2) {
                imageView.setVisibility(View.VISIBLE);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    keep_playing(null);
                }
            });
            ((ViewPager) container).addView(iv, 0);
            return iv;
        }


        @Override
        public boolean isViewFromObject(View container, Object obj) {

            return container == obj;
        }

        /**
         * The result code is a constant from AccountActivity, and it is set before finish so that
         * it reaches the activity that started this one for a result.
         */
        public void keep_playing(View v) {

            IntroCashOut.flag_cash_out = false;
            localyticsEventTag("home attempt");
            setResult(AccountActivity.RESULT_CODE_FOR_UPDAGT_INTRO);
            finish();
        }


    }

}
