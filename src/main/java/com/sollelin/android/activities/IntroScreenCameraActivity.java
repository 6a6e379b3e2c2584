/*
 * Shows a one-page camera intro that plays a GIF from the app assets in a WebView over a
 * background image. On start it requests camera permission if it is not yet granted, and it closes
 * if the permission is denied. Both the got-it image and the back button finish with result code
 * 2011 and an empty Intent.
 */
package com.sollelin.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollelin.android.R;
import com.sollelin.android.utils.Log;
import com.sollelin.android.views.SolleLinButton;
import com.sollelin.get_yoobux.helper.MarshMallowPermission;

public class IntroScreenCameraActivity extends Activity {

    private Context context;
    private SolleLinButton button;


    ViewPager viewpager = null;

    /**
     * One entry, so the pager has exactly one page, at position 0.
     */
    int[] img_gif_intro = {R.drawable.screen2};

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.introscreen_camera);
        // The permission request is asynchronous, and its answer arrives in
        // onRequestPermissionsResult after the pager below has been set up.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            MarshMallowPermission.requestCameraPermission(this);
        }
        context = this;
        viewpager = (ViewPager) findViewById(R.id.viewPager);
        viewpager.setAdapter(new MyAdapter());


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // camera permission request
            case 5:

                // Android delivers an empty grantResults array when the request is interrupted;
                // that case is treated like a denial and also closes the screen.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Camera Permission Granted");
                } else {
                    Log.d("Camera Permission Denied");
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Gives the same result as tapping the got-it image, so the caller sees code 2011
        // whichever way the user leaves.
        Intent i = new Intent();
        setResult(2011, i);
        finish();
        super.onBackPressed();
    }

    /****************   Adapter class   ********************************/
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            return img_gif_intro.length;
        }

        @Override
        public void destroyItem(View container, int position, Object obj) {
            ((ViewPager) container).removeView((View) obj);
        }

        @Override
        public Object instantiateItem(View container, final int position) {

            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View iv = inflator.inflate(R.layout.rowlayout_camera_page, null);
            RelativeLayout rr = (RelativeLayout) iv.findViewById(R.id.relativeLL);

            ImageView imageView = (ImageView) iv.findViewById(R.id.gotted);
            WebView web_view = (WebView) iv.findViewById(R.id.gifview);
            // The same asset GIF is loaded into the WebView for every page the adapter creates.
            web_view.loadUrl("file:///android_asset/intropage_android1.gif");


            rr.setBackgroundResource(img_gif_intro[position]);
            iv.setTag("" + position);
            // With one entry in img_gif_intro this branch is always taken, so the GIF view is
            // always visible.
            if (position == 0) {
                web_view.setVisibility(View.VISIBLE);
            }
            // The got-it image is shown whatever the position, unlike IntroScreen, where the
            // button appears only on the last page.
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.got_it);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent i = new Intent();
                    setResult(2011, i);
                    finish();
                }
            });
            ((ViewPager) container).addView(iv, 0);
            return iv;
        }

        @Override
        public boolean isViewFromObject(View container, Object obj) {

            return container == obj;
        }
    }

}
