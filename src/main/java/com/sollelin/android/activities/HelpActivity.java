/*
 * Shows help by trying, in turn, the YouTube app URI, the YouTube web URL and, if neither can be
 * opened, this activity, which loads the server's help page in a full-screen WebView. Each
 * successful launch is reported to Flurry, and onStart sends a screen view to the application's
 * analytics tracker.
 */
package com.sollelin.android.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Flurry;

@TargetApi(8)
public class HelpActivity extends YLActivity {
	private static String VIDEO_ID = "VTfMqirSYGA";
	private static String YOUTUBE_APP_ROOT = "vnd.youtube:";
	private static String YOUTUBE_URL_ROOT = "http://www.youtube.com/watch?v=";
	/**
	 * Built once when the class loads, from the API root at that moment.
	 */
	private static final String HELP_URL = API.getAPIRoot() + "help.php";
	
	/**
	 * Each fallback runs only when the previous startActivity throws ActivityNotFoundException. An
	 * exception from the last fallback is not caught, and Flurry is told only after a launch
	 * succeeds.
	 */
	public static void launchYoutubeVideo(Context context) {
		try {
			Intent showHelpVideo = new Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_APP_ROOT + VIDEO_ID));
			context.startActivity(showHelpVideo);
			Flurry.helpPageShown();
		} catch (ActivityNotFoundException ex) {
			try {
				Intent showHelpVideo = new Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_URL_ROOT + VIDEO_ID));
				context.startActivity(showHelpVideo);
				Flurry.helpPageShown();
			} catch(ActivityNotFoundException e) {
				Intent launchHelpActivity = new Intent(context, HelpActivity.class);
				context.startActivity(launchHelpActivity);
				Flurry.helpPageShown();
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			// The progress feature is requested before setContentView, as Android requires for
			// window features.
			requestWindowFeature(Window.FEATURE_PROGRESS);
			WebView webView = new WebView(this);
			webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			setContentView(webView);
			setProgressBarVisibility(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			// A plain WebViewClient keeps link navigation inside this WebView instead of handing
			// it to another app.
			webView.setWebViewClient(new WebViewClient());
			final Activity activity = this;
			webView.setWebChromeClient(new WebChromeClient() {
			    public void onProgressChanged(WebView view, int progress) {
			        // The WebView reports progress from 0 to 100, and that value times 1000 goes
			        // to the window progress bar.
			        activity.setProgress(progress * 1000);
			    }
			});
			webView.loadUrl(HELP_URL);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onStart() {
		
		super.onStart();
		// Tracker errors are caught so analytics problems do not stop the screen from starting.
		try{
			
			SolleLinApplication application = (SolleLinApplication) getApplication();
			Tracker mTracker = application.getDefaultTracker();

			// Set screen name.
			mTracker.setScreenName("Help Activity");

			// Send a screen view.
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
			
		
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // This is called when the Home (Up) button is pressed
                // in the action bar.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
	}
}
