/*
 * Shows the page at API.getAPIRoot() plus "coingames" in a WebView, sets up ads through initAds,
 * and reports a "YooToo Activity" screen view to analytics on every onStart.
 */
package com.sollelin.android.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.utils.API;

/**
 * The YooToo View
 */

public class YooToo extends YLAdActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.yoo_games);

            WebView webview = (WebView) findViewById(R.id.webview);
            // The URL is built as plain concatenation, so the API root must end with a path
            // separator.
            webview.loadUrl(API.getAPIRoot() + "coingames");

            initAds();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics errors are printed and do not stop the screen from starting.
        try {
            SolleLinApplication application = (SolleLinApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName("YooToo Activity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldAutoLoadAPI() {
        return false;
    }

}
