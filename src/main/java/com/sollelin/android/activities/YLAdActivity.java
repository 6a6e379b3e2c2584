/*
 * Abstract base for screens that show a banner ad in the wvBannerAd WebView. A subclass calls
 * initAds after setting a layout that contains that view. Once the view has been laid out, the ad
 * is requested using its width. The returned HTML is then loaded with the width and height the
 * server sends back. The empty API callbacks mean subclasses do not have to implement them.
 */
package com.sollelin.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;

import java.util.HashMap;

public abstract class YLAdActivity extends YLAPIActivity {

	/**
	 * Null until initAds finds it in the current layout.
	 */
	protected WebView mBannerAdWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	 @Override
	    protected void onStart() {
	        super.onStart();
	        try {
	            SolleLinApplication application = (SolleLinApplication) getApplication();
	            Tracker mTracker = application.getDefaultTracker();        
	            mTracker.setScreenName("Sollelin Advertisement Activity");
	            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	    }

	 /**
	  * Waits for a global layout because getWidth is still 0 before the view has been measured.
	  */
	 protected void initAds() {
		 try {
		 mBannerAdWebView = (WebView)findViewById(R.id.wvBannerAd);
		mBannerAdWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @SuppressWarnings("deprecation")
		    @SuppressLint("NewApi")
			@Override
		    public void onGlobalLayout() {
		        // The listener removes itself after requesting, so only the first layout pass asks
		        // for an ad; the older removal method is used below Jelly Bean.
		        getAd();
		        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
		        	mBannerAdWebView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		        } else {
		        	mBannerAdWebView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		        }
		    }
		});
		 } catch (Exception e) {
				e.printStackTrace();
			}
	}
	 
	 /**
	  * The request sends the view's width and PrizePartnersActivity's simple name, whichever
	  * subclass is running.
	  */
	 private void getAd() {
		 try {
			API.getAd(new Notify() {
				 
				@Override
				public void onFailure(int requestCode, String requestData) {
				}
	
				@SuppressLint("SetJavaScriptEnabled")
				@Override
				public void onSuccess(int requestCode, Object requestData) {
					// The response must be a map with Integer height and width and a String html;
					// a missing size throws when it is unboxed.
					@SuppressWarnings("unchecked")
					HashMap<String, Object> data = (HashMap<String, Object>)requestData;
					mBannerAdWebView.getSettings().setJavaScriptEnabled(true);
					mBannerAdWebView.getSettings().setUseWideViewPort(true);
					int height = (Integer)data.get("height");
					int width = (Integer)data.get("width");
					// The banner gets LinearLayout parameters, so its parent has to be a
					// LinearLayout.
					mBannerAdWebView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
					
					String html = (String)data.get("html");
					// Relative paths inside the ad HTML resolve against the API base URL.
					mBannerAdWebView.loadDataWithBaseURL(API.getAPIBaseURL(), html, "text/html", "utf-8", null);
				}
	
				@Override
				public Context getContext() {
					return YLAdActivity.this;
				}
	
			}, mBannerAdWebView.getWidth(), PrizePartnersActivity.class.getSimpleName());
			 } catch (Exception e) {
					e.printStackTrace();
				}
	}

	@Override
	public void onAPIRequest(int requestCode) {

	}

	@Override
	public void onAPISuccess(int requestCode, Object requestData) {

	}

}
