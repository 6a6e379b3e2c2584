/*
 * Shows the page at API.getAPIRoot() plus "coingames" in a WebView, sets up ads through initAds,
 * and reports a "YOO Scratch Activity" screen view to analytics on every onStart.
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
 * The YooGames View
 */

public class YooScratch extends YLAdActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.yoo_games);

            WebView webview = (WebView) findViewById(R.id.webview);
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
            mTracker.setScreenName("YOO Scratch Activity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers false to the base class's shouldAutoLoadAPI query; this screen's content comes only
     * from the WebView load.
     */
    @Override
    public boolean shouldAutoLoadAPI() {
        return false;
    }


}
