/*
 * Bridges JavaScript calls from an ad's web view to native Android actions and reports the ad's
 * lifecycle to the host app. The public constructor stores the ad URL, size and app listener, and
 * requestMraidView then builds an ELMELIAMraidView that is handed this object as its event
 * listener, so load, fail, click and close events come back through the overridden methods. The
 * @JavascriptInterface methods forward each call to listener with the current mraidView, and do so
 * only when listener is non-null, which only the package constructor sets. The native-feature
 * methods launch intents or tasks through context, and view-changing calls are posted to the UI
 * thread.
 */
package com.elmelia.ads.lw.mraid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.elmelia.ads.mediation.LVDOAdSize;
import com.elmelia.ads.mediation.LVDOAdUtil;
import com.elmelia.ads.mediation.ElmeliaLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see MraidEventListener
 */
public class MraidDataHandler implements MraidEventListener {

	/**
	 * Receives every call made through the JavaScript bridge; when it is null, each bridge method
	 * except getPlacementType and isViewable does nothing.
	 */
	private MraidEventListener	listener;
	private Context				context;
	/**
	 * Set by the package constructor or by requestMraidView; passed along with each forwarded
	 * bridge call and used as the target for error events from open.
	 */
	private ELMELIAMraidView		mraidView;
	private boolean				interstitial;
	/**
	 * Set only by the public constructor; it is told about load, failure, click and close, and
	 * each of those callbacks skips it when it is null.
	 */
	private MraidAdListner		adListener;
	private LVDOAdSize			adSize;
	private String				adUrl;
	/**
	 * Becomes true in mraidViewLoaded and false in mraidViewClose; showInterstitial displays the
	 * view only while it is true.
	 */
	private boolean				loaded;

	MraidDataHandler(Activity context, ELMELIAMraidView mElmeliaMraidView, MraidEventListener actualImpl,
			boolean isInterstitial) {
		this.context = context;
		this.mraidView = mElmeliaMraidView;
		this.listener = actualImpl;
		this.interstitial = isInterstitial;
	}

	/**
	 * The context must be an Activity, or the cast throws ClassCastException before the app
	 * listener is stored.
	 */
	public MraidDataHandler(String adUrl, LVDOAdSize mAdSize, boolean isInterstitial, Context context,
			MraidAdListner mraidAdListner) {
		this.adUrl = adUrl;
		this.adSize = mAdSize;
		this.interstitial = isInterstitial;
		this.context = (Activity) context;
		this.adListener = mraidAdListner;
	}

	/**
	 * Both branches create the same kind of view, passing this object as its event listener, and
	 * give it centered layout params.
	 */
	public void requestMraidView() {
		ElmeliaLogger.d("MraidDataHandler", "Requesting for Mraid AD from Northwind Server");
		if (interstitial) {
			buildInterstitial();
		} else {
			createInlineView();
		}
	}

	private void buildInterstitial() {
		ELMELIAMraidView mHandler = new ELMELIAMraidView(context, adUrl, this, interstitial, adSize);
		mraidView = mHandler;
		RelativeLayout.LayoutParams lp = createLayoutParams();
		mHandler.setLayoutParams(lp);
	}

	private void createInlineView() {
		mraidView = new ELMELIAMraidView(context, adUrl, this, interstitial, adSize);
		RelativeLayout.LayoutParams lp = createLayoutParams();
		mraidView.setLayoutParams(lp);
	}

	/**
	 * Without a usable size (null, or a width or height of zero or less) the view fills its
	 * parent. Otherwise dp are turned into pixels: a 320x50 size at density 2.0 gives 640x100 px.
	 * A full-width size takes the screen's pixel width and an auto-height size takes the screen's
	 * pixel height. In every case the view is centered in its parent.
	 */
	private RelativeLayout.LayoutParams createLayoutParams() {
		RelativeLayout.LayoutParams lp = null;

		if (adSize == null || adSize.getWidth() <= 0 || adSize.getHeight() <= 0) {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
		} else {
			int w, h;
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			final float density = metrics.density;

			// The cast drops any fraction, so 50 dp at density 1.5 gives 75 px and 33 dp at
			// density 1.5 gives 49 px.
			w = (int) (adSize.isFullWidth() ? metrics.widthPixels : (adSize.getWidth() * density));
			h = (int) (adSize.isAutoHeight() ? metrics.heightPixels : (adSize.getHeight() * density));
			lp = new RelativeLayout.LayoutParams(w, h);
		}
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		return lp;
	}

	/**
	 * The URL is decoded before it is routed, so an encoded value such as "tel%3A555" becomes
	 * "tel:555" and matches the tel prefix. Anything that begins with neither "sms" nor "tel" goes
	 * to the browser path, which also counts as a click.
	 */
	@JavascriptInterface
	public void open(String url) {
		ElmeliaLogger.d("MraidDataHandler", "MRAID open CALLED : " + url);
		if (listener != null) {
			try {
				url = URLDecoder.decode(url, "UTF-8");
				if (url.startsWith("sms")) {
					listener.mraidNativeFeatureSendSms(url);
				} else if (url.startsWith("tel")) {
					listener.mraidNativeFeatureCallTel(url);
				} else {
					listener.mraidNativeFeatureOpenBrowser(url);
				}
			} catch (UnsupportedEncodingException e) {
				ElmeliaLogger.e("MraidDataHandler", "UnsupportedEncodingException..." + e);
				// A decode failure is reported back to the ad's script as an error event named
				// after the "open" action.
				MraidUtility.triggerErrorEvent(mraidView, e.getMessage(), "open");
			}
		}
	}

	@JavascriptInterface
	public void close() {
		ElmeliaLogger.d("MraidDataHandler", "MRAID close CALLED");
		if (listener != null) {
			listener.close(mraidView);
		}
	}

	@JavascriptInterface
	public void expand(String url) {
		ElmeliaLogger.d("MraidDataHandler", "MRAID expand CALLED");
		if (listener != null) {
			listener.mraidViewExpand(mraidView, url);
		}
	}

	@JavascriptInterface
	public void resize() {
		if (listener != null) {
			listener.resize(mraidView);
		}
	}

	@JavascriptInterface
	public void createCalendarEvent(final String eventJSON) {
		if (listener != null) {
			listener.mraidNativeFeatureCreateCalendarEvent(eventJSON, mraidView);
		}
	}

	@JavascriptInterface
	public void playVideo(String url) {
		if (listener != null) {
			listener.mraidNativeFeaturePlayVideo(url);
		}
	}

	@JavascriptInterface
	public void storePicture(String url) {
		if (listener != null) {
			listener.mraidNativeFeatureStorePicture(url, mraidView);
		}
	}

	@JavascriptInterface
	public void setOrientationProperties(String orientationProperties) {
		if (listener != null) {
			listener.setOrientationProperties(mraidView, orientationProperties);
		}
	}

	@JavascriptInterface
	public void setResizeProperties(String resizeProperty) {
		if (listener != null) {
			listener.setResizeProperties(mraidView, resizeProperty);
		}
	}

	@JavascriptInterface
	public void useCustomClose(String useCustomClose) {
		if (listener != null) {
			listener.useCustomClose(mraidView, useCustomClose);
		}
	}

	@JavascriptInterface
	public String getPlacementType() {
		// The answer depends only on the flag passed to the constructor: "interstitial" when it is
		// set, "inline" otherwise.
		return !interstitial ? "inline" : "interstitial";
	}

	@JavascriptInterface
	public boolean isViewable() {
		// The ad's script is always told that the view is visible, whatever its real state on
		// screen.
		return true;
	}

	@JavascriptInterface
	public void adImpressionFire() {
		if (listener != null) {
			listener.adImpressionFired(mraidView);
		}
	}
	
	@JavascriptInterface
	public void adIsStarted() {
		ElmeliaLogger.d("MraidDataHandler", "adIsStarted()");
		if (listener != null) {
			listener.adIsStarted(mraidView);
		}
	}
	@JavascriptInterface
	public void callUnMute() {
		if (listener != null) {
			listener.callUnMute(mraidView);
		}
	}
	@JavascriptInterface
	public void callMute() {
		if (listener != null) {
			listener.callMute(mraidView);
		}
	}
	@Override
	public void onMraidViewFailed(ELMELIAMraidView failedView, String msg) {
		ElmeliaLogger.d("MraidDataHandler", "onMraidViewFailed() " + msg);
		if (interstitial) {
			failedView.clearView();
		}
		if (adListener != null) {
			adListener.onAdFailedToLoad(msg);
		}
	}

	@Override
	public void mraidViewLoaded(ELMELIAMraidView mVDOWebView) {
		ElmeliaLogger.d("MraidDataHandler", "mraidViewLoaded() ");
		// The flag has to be set before showInterstitial runs, because that method shows nothing
		// while it is false.
		loaded = true;
		if (interstitial) {
			showInterstitial(mVDOWebView);
		}
		if (adListener != null) {
			adListener.onAdLoaded(mVDOWebView);
		}
	}

	@Override
	public void mraidViewClicked(ELMELIAMraidView mVDOWebView) {
		if (adListener != null) {
			adListener.onAdClicked(mVDOWebView);
		}
	}

	@Override
	public void mraidViewExpand(ELMELIAMraidView mVDOWebView, String url) {
		mVDOWebView.expand(url);
	}

	@Override
	public void mraidViewClose(final ELMELIAMraidView mVDOWebView) {
		ElmeliaLogger.d("MraidDataHandler", "mraidViewClose() ");
		loaded = false;
		// This is a reference comparison with one constant: an INVIEW_LEADERBOARD ad keeps its
		// view content on close, while every other size, including null, is cleared.
		if (adSize != LVDOAdSize.INVIEW_LEADERBOARD) {
			mVDOWebView.clearView();
		}
		if (adListener != null) {
			adListener.onAdClosed(mVDOWebView);
		}
	}

	@Override
	public void setOrientationProperties(final ELMELIAMraidView mVDOWebView, String orientationProperties) {
		try {
			JSONObject orientationProps = new JSONObject(orientationProperties);
			mVDOWebView.setOrientationProperties(
					orientationProps.getBoolean(MraidEnums.OrientationProperty.ALLOW_ORIENTATION_CHANGE.toString()),
					orientationProps.getString(MraidEnums.OrientationProperty.FORCE_ORIENTATION.toString()));
		} catch (JSONException e) {
			ElmeliaLogger.e("MraidDataHandler", "JSONException " + e);
			MraidUtility.triggerErrorEvent(mVDOWebView, e.getMessage(), "setOrientationProperties");
		}

	}

	@Override
	public void setResizeProperties(final ELMELIAMraidView mVDOWebView, String resizeProperties) {
		ElmeliaLogger.e("MraidDataHandler", "setResizeProperties :: " + resizeProperties);
		try {
			// The parsed object is passed on whole, so it is the view that reads and checks the
			// individual resize fields.
			JSONObject resizeProps = new JSONObject(resizeProperties);
			mVDOWebView.setResizeProperties(resizeProps);
		} catch (JSONException e) {
			ElmeliaLogger.e("MraidDataHandler", "JSONException " + e);
			MraidUtility.triggerErrorEvent(mVDOWebView, e.getMessage(), "setResizeProperties");
		}

	}

	@Override
	public void close(final ELMELIAMraidView mWebView) {
		ElmeliaLogger.d("MraidDataHandler", "close() ");
		mWebView.close();
	}

	@Override
	public void resize(final ELMELIAMraidView mWebView) {
		mWebView.resize();
	}

	@Override
	public void useCustomClose(final ELMELIAMraidView mWebView, final String useCustomClose) {
		ElmeliaLogger.d("MraidDataHandler", "useCustomClose() " + useCustomClose);
		// Bridge methods are invoked off the UI thread, so any change to the view is posted to the
		// UI thread instead of being made here.
		LVDOAdUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mWebView.useCustomClose(useCustomClose);

			}
		});

	}

	@Override
	public void mraidNativeFeatureCallTel(String url) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
		context.startActivity(intent);
	}

	@Override
	public void mraidNativeFeatureCreateCalendarEvent(String eventJSON, ELMELIAMraidView mWebView) {
		try {
			ElmeliaLogger.d("MraidDataHandler", "mraidNativeFeatureCreateCalendarEvent()");
			MraidUtility.createCalendarEvent(context, eventJSON);
		} catch (JSONException e) {
			ElmeliaLogger.e("MraidDataHandler", "JSONException " + e);
			MraidUtility.triggerErrorEvent(mWebView, e.getMessage(), "createCalenderEvent");
		}
	}

	@Override
	public void mraidNativeFeaturePlayVideo(String url) {
		ElmeliaLogger.d("MraidDataHandler", "mraidNativeFeaturePlayVideo()");
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/*");
		context.startActivity(intent);
	}

	@Override
	public void mraidNativeFeatureOpenBrowser(String url) {
		ElmeliaLogger.d("MraidDataHandler", "mraidNativeFeatureOpenBrowser()");
		mraidViewClicked(mraidView);
		Intent i = new Intent(context, VDOBrowserActivity.class);
		i.putExtra("extra_url", url);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	@Override
	public void mraidNativeFeatureStorePicture(String url, ELMELIAMraidView mWebView) {
		try {
			// The URL is decoded here as well, because storePicture passes it on raw. A decode
			// failure becomes a "storePicture" error event and no download starts.
			url = URLDecoder.decode(url, "UTF-8");
			PictureDownloadTask mPictureDownloadTask = new PictureDownloadTask(context, mWebView, url);
			mPictureDownloadTask.execute();
		} catch (UnsupportedEncodingException e) {
			ElmeliaLogger.e("MraidDataHandler", "UnsupportedEncodingException " + e);
			MraidUtility.triggerErrorEvent(mWebView, e.getMessage(), "storePicture");
		}
	}

	@Override
	public void mraidNativeFeatureSendSms(String url) {
		// The sms URI is used as given, so any recipient and body it carries are what the
		// messaging app receives.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
		context.startActivity(intent);
	}

	@Override
	public void adImpressionFired(final ELMELIAMraidView mraidView) {
		ElmeliaLogger.d("MraidDataHandler", "fireAdImpression...");
		LVDOAdUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mraidView.onAdLoaded();
			}
		});
	}
	
	@Override
	public void callUnMute(final ELMELIAMraidView mraidView) {
		ElmeliaLogger.d("MraidDataHandler", "callUnMute...");
		LVDOAdUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mraidView.adIsUnMuted();
			}
		});
	}
	@Override
	public void callMute(final ELMELIAMraidView mraidView) {
		ElmeliaLogger.d("MraidDataHandler", "callUnMute...");
		LVDOAdUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mraidView.adIsMuted();
			}
		});
	}

	@Override
	public void adIsStarted(final ELMELIAMraidView mraidView) {
		ElmeliaLogger.d("MraidDataHandler", "adIsStarted()");
		LVDOAdUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mraidView.adIsStarted();
			}
		});
	}

	/**
	 * Called from mraidViewLoaded for interstitials only, and it shows the view only while loaded
	 * is set.
	 */
	private void showInterstitial(ELMELIAMraidView mVDOWebView) {
		ElmeliaLogger.d("MraidDataHandler", "showAsInterstitial()");
		if (!loaded) {
			ElmeliaLogger.d("MraidDataHandler", "Interstitial is not ready to show...");
		} else {
			mVDOWebView.showAsInterstitial();
		}
	}

}
