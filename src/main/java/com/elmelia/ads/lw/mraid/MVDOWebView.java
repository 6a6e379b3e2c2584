/*
 * Hosts ad markup in a WebView with JavaScript on, caching off and a transparent, non-scrolling
 * surface. Native code talks to the page by injecting javascript: URLs that call functions on
 * window.vdoMediaBridge or window.vdoBridge. The page's navigations are caught by the view client:
 * vdobridge-scheme URLs are swallowed, phone, messaging and map schemes go to the system, and
 * anything else opens in VDOBrowserActivity. On the first finished page load it sets the default
 * state, sends the placement type, fires the ready event and tells the ready listener. Media
 * player callbacks are stored here and run by skipAd, playAd and the other trigger methods, so
 * each listener must be set before its trigger is called.
 */
package com.elmelia.ads.lw.mraid;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmelia.ads.mediation.MVDOMediaPlayer;
import com.elmelia.ads.mediation.ElmeliaLogger;

import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class MVDOWebView extends WebView {

	/**
	 * Both helpers are built in configure with this view passed in; displayController is also used
	 * by destroy and onPageFinished.
	 */
	private DerivedWebViewHolder browserController;
	private ScreenMetricsTracker displayController;
	/**
	 * Set after the first ready sequence, so later page loads in the same view never repeat it.
	 */
	private boolean readyFired;

	private WebViewClient viewClient;
	private WebChromeClient chromeClient;
	private ListenerHolder listeners;
	/**
	 * Sent to the page as a property once, on the first page finish.
	 */
	private final MVDOWebView.PlacementType placementType;
	/**
	 * These stay null until their setters run; the trigger methods below call them with no check.
	 */
	private MVDOMediaPlayer.SkipListener skipListener;
	private MVDOMediaPlayer.PlayAdListener playAdListener;
	private MVDOMediaPlayer.AutoCloseAdListener autoCloseAdListener;
	private MVDOMediaPlayer.CloseAdListener closeAdListener;
	private MVDOMediaPlayer.WrapperClickListener wrapperClickListener;

	public MVDOWebView(Context context) {
		// Defaults: expansion enabled, ad-controlled close button, inline placement.
		this(context, ExpansionStyle.ENABLED,
				NativeCloseButtonStyle.AD_CONTROLLED, PlacementType.INLINE);
	}

	public MVDOWebView(Context context, ExpansionStyle expStyle,
					   NativeCloseButtonStyle buttonStyle, PlacementType placementType) {
		super(context);
		this.placementType = placementType;
		// Runs after super so that getSettings and the WebView setters act on a fully built view.
		configure(expStyle, buttonStyle);
	}

	private void configure(ExpansionStyle expStyle, NativeCloseButtonStyle buttonStyle) {

		setScrollContainer(false);
		setBackgroundColor(Color.TRANSPARENT);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);

		// Needed because every native-to-page call is sent as a javascript: URL.
		getSettings().setJavaScriptEnabled(true);
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		getSettings().setAppCacheEnabled(false);

		browserController = new DerivedWebViewHolder(this);
		displayController = new ScreenMetricsTracker(this, expStyle,
				buttonStyle);

		viewClient = new ViewClient();
		setWebViewClient(viewClient);

		chromeClient = new ChromeClient();
		setWebChromeClient(chromeClient);

		listeners = new ListenerHolder();

	}

	protected DerivedWebViewHolder getBrowserController() {
		return browserController;
	}

	protected ScreenMetricsTracker getDisplayController() {
		return displayController;
	}

	@Override
	public void destroy() {
		// Stops the display controller before the WebView is torn down.
		displayController.stop();
		super.destroy();
	}

	public MVDOWebView.OnExpandListener getOnExpandListener() {
		return listeners.expandListener;
	}

	public void setOnExpandListener(MVDOWebView.OnExpandListener onExpandListener) {
		listeners.expandListener = onExpandListener;
	}

	public MVDOWebView.OnResizeListener getOnResizeListener() {
		return listeners.resizeListener;
	}

	public void setOnResizeListener(MVDOWebView.OnResizeListener onResizeListener) {
		listeners.resizeListener = onResizeListener;
	}

	public MVDOWebView.OnCloseListener getOnCloseListener() {
		return listeners.closeListener;
	}

	public void setOnCloseListener(MVDOWebView.OnCloseListener onCloseListener) {
		listeners.closeListener = onCloseListener;
	}

	public MVDOWebView.OnReadyListener getOnReadyListener() {
		return listeners.readyListener;
	}

	public void setOnReadyListener(MVDOWebView.OnReadyListener onReadyListener) {
		listeners.readyListener = onReadyListener;
	}

	public OnFailureListener getOnFailureListener() {
		return listeners.failureListener;
	}

	public void setOnFailureListener(OnFailureListener onFailureListener) {
		listeners.failureListener = onFailureListener;
	}

	public void setOnCloseButtonStateChange(
			OnCloseButtonStateChangeListener onCloseButtonStateChange) {
		listeners.closeButtonStateListener = onCloseButtonStateChange;
	}

	public MVDOWebView.OnCloseButtonStateChangeListener getOnCloseButtonStateChangeListener() {
		return listeners.closeButtonStateListener;
	}

	public MVDOWebView.OnOpenListener getOnOpenListener() {
		return listeners.openListener;
	}

	public void setOnOpenListener(MVDOWebView.OnOpenListener onOpenListener) {
		listeners.openListener = onOpenListener;
	}

	/**
	 * A null script is ignored; any exception from loading the URL is logged and not rethrown, so
	 * a failed call never reaches the caller.
	 */
	public void injectJavaScript(String js) {
		if (js != null) {
			try {
				super.loadUrl("javascript:" + js);
			} catch (Exception e) {
				ElmeliaLogger.e("MVDOWebView", "Exception : "+e);
			}
		}
	}

	protected void fireChangeEventForProperty(MVDOProperty property) {
		// If property.toString() yields P, the page receives fireChangeEvent({P}).
		String oprions =  "{" + property.toString() + "}" ;
		injectJavaScript("window.vdoMediaBridge.fireChangeEvent(" + oprions + ");");
		ElmeliaLogger.d("MVDOWebView", "Fire change : "+oprions);
	}

	public void fireTotalTime(int totalTime) {
		// The int is written into the call as a literal, so setTotalTime(30) is sent for 30; this
		// and the next two methods target window.vdoBridge, not vdoMediaBridge.
		injectJavaScript("window.vdoBridge.setTotalTime(" + totalTime + ");");
		ElmeliaLogger.d("MVDOWebView", "Fire totalTime : "+totalTime);
	}

	public void fireCurrentTime(int currentTime) {
		injectJavaScript("window.vdoBridge.setCurrentTime("+ currentTime + ");");
		ElmeliaLogger.d("MVDOWebView", "Fire currentTime : "+currentTime);
	}
	
	public void fireVideoFlag(int val) {
		injectJavaScript("window.vdoBridge.setVideoEndFlag("+val+");");
		ElmeliaLogger.d("MVDOWebView", "Fire setVideoEndFlag : "+val);
	}

	protected void fireChangeEventForProperties(List<MVDOProperty> properties) {
		// A list of two properties A and B prints as "[A, B]"; dropping the first and last
		// characters and adding braces gives "{A, B}". An empty list prints "[]", which passes the
		// length check and sends "{}".
		String options = properties.toString();
		if (options.length() >= 2) {
			options = "{"+ options.substring(1, options.length() - 1) + "}";
			injectJavaScript("window.vdoMediaBridge.fireChangeEvent("
					+ options + ");");
			ElmeliaLogger.d("MVDOWebView", "Fire changes : "+options);
		}
	}

	protected void fireErrorEvent(String action, String message) {
		// action and message go as-is inside single-quoted JavaScript string literals, so they
		// must not hold a single quote or backslash.
		injectJavaScript("window.vdoMediaBridge.fireErrorEvent('" + action + "', '"+ message + "');");
	}

	protected void fireReadyEvent() {
		injectJavaScript("window.vdoMediaBridge.fireReadyEvent();");
	}

	protected void fireNativeCommandCompleteEvent(String command) {
		injectJavaScript("window.vdoMediaBridge.nativeCallComplete('" + command
				+ "');");
	}

	public void setSkipListener(MVDOMediaPlayer.SkipListener skipListener) {
		this.skipListener = skipListener;
	}
	public void setPlayAdListener(MVDOMediaPlayer.PlayAdListener playAdListener) {
		this.playAdListener = playAdListener;
	}
	public void setAutoCloseAdListener(MVDOMediaPlayer.AutoCloseAdListener autoCloseAdListener) {
		this.autoCloseAdListener = autoCloseAdListener;
	}
	public void setCloseAdListener(MVDOMediaPlayer.CloseAdListener closeAdListener) {
		this.closeAdListener = closeAdListener;
	}
	public void setWrapperClickListener(MVDOMediaPlayer.WrapperClickListener wrapperClickListener) {
		this.wrapperClickListener = wrapperClickListener;
	}
	public void skipAd() {
		// Throws NullPointerException unless setSkipListener was called first; the same holds for
		// the four methods below and their listeners.
		skipListener.onSkipAd();
	}
	public void playAd(String url,String id) {
		playAdListener.onPlayAd(url,id);
	}
	public void autoCloseAd(boolean isCloseFromMVDO) {
		autoCloseAdListener.onAutoCloseAd(isCloseFromMVDO);
	}
	public void closeAd() {
		closeAdListener.onCloseAd();
	}
	public void wrapperClick() {
		wrapperClickListener.onWrapperClick();
	}





	private class ChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 JsResult result) {
			// Returning false leaves alert handling to the WebView's default behaviour.
			return false;
		}

		public void onProgressChanged(WebView view, int newProgress) {
			// Logs only once loading reaches 100.
			if(newProgress == 100){
				ElmeliaLogger.d("MVDOWebView", "Progress : "+newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private class ViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			ElmeliaLogger.d("MVDOWebView", "URL : " + url);

			final Uri uri = Uri.parse(url);
			if ("vdobridge".equalsIgnoreCase(uri.getScheme())) {
				// Returns true so the WebView does not load the bridge URL itself.
				return handleBridgeUrl();
			} else if (url.startsWith("tel:") || url.startsWith("voicemail:")
					|| url.startsWith("sms:") || url.startsWith("mailto:")
					|| url.startsWith("geo:")
					|| url.startsWith("google.streetview:")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					// NEW_TASK is required when the context used to start the activity is not an
					// Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					ElmeliaLogger.e("MVDOWebView","Exception : "+e);
					ElmeliaLogger.d("MVDOWebView",
							"Could not handle intent with URI: " + url);
				}
				// Reports the URL as handled even when no app could open it, so the WebView never
				// tries to load these schemes.
				return true;
			} else {
				try {
					Intent intent = new Intent(getContext(),
							VDOBrowserActivity.class);
					// The browser activity reads the target from the "extra_url" extra.
					intent.putExtra("extra_url", "" + url);
					getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					ElmeliaLogger.e("MVDOWebView","Exception : "+e);
					
					ElmeliaLogger.d("MVDOWebView",
							"VDOBrowserActivity must be define in Manifest file");
					
					// If VDOBrowserActivity is not declared, a plain view intent lets any
					// installed app open the URL; a second failure is only logged.
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						getContext().startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						ElmeliaLogger.e("MVDOWebView","Exception : "+ex);
					}
				}
				// Every other URL is kept out of this view, whichever way it was opened.
				return true;
			}
		}
		
		
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// The background is set transparent again after each load.
			view.setBackgroundColor(Color.TRANSPARENT);

			// Software layer rendering on API 11 and above
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Software layer rendering is applied on each page finish on API 11 and above.
				view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}

			if (!readyFired) {
				// Order matters: the default state is set first, then the page gets the placement
				// type, then the ready event, then the native listener is told. The flag is set
				// last.
				displayController.setDefaultState();
				fireChangeEventForProperty(MVDOPropertyFactory
						.createPlacementTypeProperty(placementType));
				fireReadyEvent();
				if (getOnReadyListener() != null) {
					getOnReadyListener().onReady(MVDOWebView.this);
				}
				readyFired = true;
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			ElmeliaLogger.d("MVDOWebView",
					"Loaded resource : " + url);
		}

		private boolean handleBridgeUrl() {
			// Always returns true; bridge URLs get no further handling here.
			return true;
		}
	}

	/**
	 * Plain store for the view-level listeners; every field is null until its setter runs, and the
	 * getters return it directly.
	 */
	static class ListenerHolder {
		private MVDOWebView.OnOpenListener openListener;
		private MVDOWebView.OnCloseListener closeListener;
		private MVDOWebView.OnExpandListener expandListener;
		private MVDOWebView.OnResizeListener resizeListener;
		private MVDOWebView.OnReadyListener readyListener;
		private OnFailureListener failureListener;
		private OnCloseButtonStateChangeListener closeButtonStateListener;
	}

	public interface OnExpandListener {
		void onExpand(MVDOWebView webView);
	}

	public interface OnResizeListener {
		void onResize(MVDOWebView webView);
	}

	public interface OnCloseListener {
		/**
		 * Receives the view state that results from the close.
		 */
		void onClose(MVDOWebView webView, MVDOWebView.ViewState newViewState);
	}

	public interface OnCloseButtonStateChangeListener {
		void onCloseButtonStateChange(MVDOWebView webView, boolean newVisibility);
	}

	public interface OnOpenListener {
		void onOpen(MVDOWebView webView);
	}

	public interface OnReadyListener {
		void onReady(MVDOWebView webView);
	}

	public interface OnFailureListener {
		void onFailure(MVDOWebView webView);
	}

	public enum ExpansionStyle {
		ENABLED, DISABLED
	}

	public enum NativeCloseButtonStyle {
		/**
		 * Passed with ExpansionStyle to ScreenMetricsTracker when the view is built.
		 */
		ALWAYS_VISIBLE, ALWAYS_HIDDEN, AD_CONTROLLED
	}

	public enum PlacementType {
		/**
		 * Sent to the page in the first ready sequence.
		 */
		INLINE, INTERSTITIAL
	}

	public enum ViewState {
		LOADING, DEFAULT, EXPANDED, HIDDEN, RESIZED
	}

}
