/*
 * Shows a full-screen WebView for the URL passed in the intent. The background colour, the
 * progress dialog and extra request headers are each optional extras. With headers enabled, the
 * first load gets them, and later link clicks get them only when the link has the original page's
 * scheme and host. Both web clients close the progress dialog when a page finishes.
 */
package com.sollelin.android.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JsResult;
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

@TargetApi(8)
public class WebViewActivity extends YLActivity {

    /**
     * Sends the analytics screen view before calling super.onStart.
     */
    @Override
    protected void onStart() {
    	SolleLinApplication application = (SolleLinApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker(); 
        mTracker.setScreenName("WebView Activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onStart();
    }

	/**
	 * The URL and the header flag are read with getSerializableExtra, so callers must pass a
	 * String and a Boolean.
	 */
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_INCLUDE_YL_HEADERS = "include_yl_headers";
	public static final String EXTRA_SHOW_PROGRESS = "show_progress";
	public static final String EXTRA_BACKGROUND_COLOR = "background_color";

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(8)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
		super.onCreate(savedInstanceState);

		// Built in code, not from a layout, and sized to fill the screen.
		final WebView wv = new WebView(this);
		wv.setWebChromeClient(new WebChromeClient());
		
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		if (getIntent().hasExtra(EXTRA_BACKGROUND_COLOR)) {
			wv.setBackgroundColor(getIntent().getIntExtra(EXTRA_BACKGROUND_COLOR, Color.TRANSPARENT));
		}

		this.setContentView(wv);

		String url = (String) getIntent().getSerializableExtra(EXTRA_URL);

		// Set a new WebChromeClient to grab the onJsAlert messages
		wv.setWebChromeClient(new WebChromeClient() {
		    @Override
		    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		    	return super.onJsAlert(view, url, message, result);
		    }
		});

		Boolean includeHeaders = (Boolean)getIntent().getSerializableExtra(EXTRA_INCLUDE_YL_HEADERS);
		// Checks for null first, because unboxing an absent flag would throw.
		if (includeHeaders != null && includeHeaders) {
			// Turns the API header pairs into the Map that loadUrl takes; if two headers share a
			// name, the last value wins.
			Map<String, String> additionalHeaders = new HashMap<String, String>();
			ArrayList<NameValuePair> headers = API.getHttpHeaders(this);
			for (NameValuePair nvp : headers) {
				additionalHeaders.put(nvp.getName(), nvp.getValue());
			}
			// lets set the YL headers on any links clicked AND the actual link loaded
			wv.setWebViewClient(new YLHeaderOverrideWebClient(additionalHeaders));
			wv.loadUrl(url, additionalHeaders);
		}
		else {
			wv.setWebViewClient(new YLWebClient());
			wv.loadUrl(url);
		}

		// Opened after loading starts and closed by YLWebClient.onPageFinished, which both clients
		// inherit.
		if (getIntent().getBooleanExtra(EXTRA_SHOW_PROGRESS, false)) {
			mHelper.showDialog(R.string.web_progress_dialog_loading);
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads every link clicked within the web view that points to the host of the
	 * originally requested page with the YL headers added.
	 */
	private class YLHeaderOverrideWebClient extends YLWebClient {
	
		/**
		 * The starting empty map is always replaced by the constructor argument.
		 */
		private Map<String, String> additionalHeaders = new HashMap<String, String>();
		
		public YLHeaderOverrideWebClient(Map<String, String> additionalHeaders) {
			this.additionalHeaders = additionalHeaders;
		}
		
		/**
		 * Returning true stops the WebView from loading the link itself; every link is loaded here
		 * instead, with headers only for the original host.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isOriginalHost(url)) {
				view.loadUrl(url, additionalHeaders);
			} else {
				view.loadUrl(url);
			}
            return true; 
        }

		/**
		 * Re-reads the original URL on each call. Hosts and schemes are compared ignoring case, so
		 * a link on the same host over http instead of https gets no headers. A null URL or a
		 * missing host gives false.
		 */
		private boolean isOriginalHost(String url) {
			String original = (String) getIntent().getSerializableExtra(EXTRA_URL);
			if (original == null || url == null) {
				return false;
			}
			Uri originalUri = Uri.parse(original);
			Uri target = Uri.parse(url);
			String host = originalUri.getHost();
			String scheme = originalUri.getScheme();
			return host != null && scheme != null
					&& host.equalsIgnoreCase(target.getHost())
					&& scheme.equalsIgnoreCase(target.getScheme());
		}
	}
	
	/**
	 * Every finished page, including redirects and clicked links, calls hideDialog.
	 */
	private class YLWebClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			mHelper.hideDialog();
		}

	}

}
