/*
 * Shows a full-screen WebView with JavaScript on, loading the API root's "promo" page, and reports
 * a screen view to Google Analytics in onStart. The app's HTTP headers are gathered into a map and
 * handed to a custom WebViewClient. When the page navigates, that client closes the activity on a
 * dismiss link and reloads links on the API host with those headers attached; other links load
 * normally. Closing uses a slide-out animation.
 */
package com.sollelin.android.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.utils.API;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;

public class ContestActivity extends YLActivity {

	/**
	 * Kept so the inner WebViewClient can finish this activity.
	 */
	private final Activity activity=this;
	
	public static final String EXTRA_INCLUDE_YL_HEADERS = "include_yl_headers";
	
	/** 
	 * 
	 *   Override for Google Analytics
	 */
	@Override
	protected void onStart(){
		super.onStart();
		try{
			
		// Tracking failures are caught and logged so they never stop the screen from showing.
		SolleLinApplication application = (SolleLinApplication) getApplication();
	    Tracker mTracker = application.getDefaultTracker();
	    mTracker.setScreenName("Contests Activity");
	    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}catch(Exception e){
			e.printStackTrace();
		}
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);

			WebView webView = new WebView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			webView.setLayoutParams(params);
			setContentView(webView);
			webView.getSettings().setJavaScriptEnabled(true);
			
			// Setup WebView and WebClient
			Map<String, String> additionalHeaders = new HashMap<String, String>();
			
			ArrayList<NameValuePair> headers = API.getHttpHeaders(this);
			
			// Copies header name and value pairs into a map for WebView.loadUrl; if a name
			// repeats, the later value replaces the earlier one.
			for(NameValuePair nvp : headers){
				additionalHeaders.put(nvp.getName(), nvp.getValue());
			}
			
			webView.setWebViewClient(new YLHeaderOverrideWebClient(additionalHeaders));
			webView.setWebChromeClient(new WebChromeClient());
			webView.getSettings().setUseWideViewPort(true);
			
			String url = API.getAPIRoot() + "promo";
			// This first load passes no extra headers; only links followed through the client get
			// them.
			webView.loadUrl(url);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * Finish activity
	 */
	@Override
	public void finish() {
		super.finish();
        // Runs after super.finish with no enter animation and a slide-out exit.
        overridePendingTransition( 0, R.anim.slide_out_left);
    }
	
	
	/**
	 * 
	 * Class to customize shouldOverrideUrlLoading. (Have it load with our headers, allow for additional in-app functions.)
	 *
	 */
	private class YLHeaderOverrideWebClient extends WebViewClient {
		
		private Map<String, String> additionalHeaders = new HashMap<String, String>();
		
		public YLHeaderOverrideWebClient(Map<String, String> additionalHeaders){
			this.additionalHeaders = additionalHeaders;
		}
		
		/**
		 * 
		 * Closes the activity on an app "dismiss" URL; other non-app URLs on the API host load with the additional headers.
		 */
		@SuppressLint("NewApi") 
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the URL itself without the extra headers.
			boolean handled = false;
			try{
				// Both tests are plain substring checks anywhere in the URL. For example,
				// ".../app/dismiss" closes the screen, while a URL containing "app" without
				// "dismiss" returns false and is not reloaded with headers, even on the API host.
				if(url.contains("app")){
					if(url.contains("dismiss")){
						
						activity.finish();
						
						handled = true;
					}
				}else if(isApiHost(url)){
					view.loadUrl(url, additionalHeaders);
					handled = true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return handled;
	    }

		private boolean isApiHost(String url) {
			// Hosts are compared ignoring case; a URL with no host, such as a mailto link, gives
			// null and counts as not the API host.
			String host = Uri.parse(url).getHost();
			String apiHost = Uri.parse(API.getAPIRoot()).getHost();
			return host != null && host.equalsIgnoreCase(apiHost);
		}
	}
}
