/*
 * Hosts an HTML or MRAID ad creative in a WebView and connects the creative's MRAID calls to
 * native layout changes. The constructor builds the main WebView, injects the MRAID script for
 * MRAID ads and registers viewability tracking. Interstitials start loading at once, while inline
 * ads start on the WebView's first layout. Page-finish callbacks drive onAdLoaded, which sends
 * placement, sizes and positions and then either expands the interstitial or moves an inline ad to
 * the default state and fires ready. Expand, resize and close move the WebView between this
 * layout, a full-screen expand container and a resize container on the activity's content frame,
 * and each change is pushed back to the creative through injectJavaScript.
 */
package com.elmelia.ads.lw.mraid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.integralads.avid.library.elmelia.session.AvidAdSessionManager;
import com.integralads.avid.library.elmelia.session.AvidVideoAdSession;
import com.integralads.avid.library.elmelia.session.ExternalAvidAdSessionContext;
import com.integralads.avid.library.elmelia.utils.AvidLogs;
import com.moat.analytics.mobile.vdp.MoatFactory;
import com.elmelia.ads.mediation.LVDOAdSize;
import com.elmelia.ads.mediation.LVDOAdUtil;
import com.elmelia.ads.mediation.ElmeliaLogger;
import com.elmelia.ads.mediation.VolumeChangeListener;
import com.elmelia.ads.mediation.VolumeContentObserver;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The context must be an Activity, because the constructor and many methods cast it to reach the
 * window manager, the content view and the requested orientation.
 */
@SuppressLint("ViewConstructor")
public class ELMELIAMraidView extends RelativeLayout implements ViewTreeObserver.OnScrollChangedListener, VolumeChangeListener {
	private static final String TAG = "ELMELIAMraidView";
	/**
	 * Each state value is also an index into the name array in fireStateChangeEvent, so the order
	 * of these constants fixes which name is sent to the creative.
	 */
	public static final int STATE_LOADING = 0;
	public static final int STATE_DEFAULT = 1;
	public static final int STATE_EXPANDED = 2;
	public static final int STATE_RESIZED = 3;
	public static final int STATE_HIDDEN = 4;
	private final Context context;
	private final MraidEventListener mraidListener;
	/**
	 * adUrl holds either a loadable URL or raw ad markup. mraidJs is loaded lazily by
	 * injectMraidScript, and eventJs is loaded once in the constructor.
	 */
	private String adUrl, mraidJs, eventJs;
	private final LVDOAdSize adSize;
	/**
	 * mraidAd decides whether the MRAID script is injected into new WebViews and whether
	 * showExpandedView adds a native close button (only when it is false).
	 */
	private boolean mraidAd;
	/**
	 * placementSet gates every size and position injection, readyFired stops scroll-listener
	 * re-registration and gates the scroll visibility signals, and positionPending makes the next
	 * onLayout report the default position instead of measuring. When forcingFullScreen is set,
	 * the next layout pass is skipped.
	 */
	private boolean inViewOver50, interstitial, customClose, adLoaded, viewable, placementSet, readyFired, allowOrientationChange, positionPending, expandLayoutPending, forcingFullScreen, layoutReady;
	private boolean expandPending, touchListenerSet, inlineLoadStarted;
	/**
	 * webView is the WebView built in the constructor, expandedWebView is built by a two-part
	 * expand, and currentWebView is whichever of them receives injected JavaScript and is measured
	 * as the current position.
	 */
	private WebView webView, currentWebView, expandedWebView;
	private RelativeLayout expandContainer, resizeContainer;
	/**
	 * Both rectangles are in pixels with y measured from the top of the content view, and they are
	 * converted to dp only when injected.
	 */
	private Rect defaultPosition, currentPosition;
	private final AvidVideoAdSession avidSession;
	private final DisplayMetrics displayMetrics;
	private int state;
	private ImageButton closeButton;
	private View observedView, attachedView, observedParent;
	private Timer timeoutTimer;
	private MoatFactory moatFactory;
	/**
	 * Stream volume scaled to roughly 0..1 and rounded to one decimal by setMoatVolumeEvent; it
	 * starts at 0 until the observer reports.
	 */
	private double volume = 0;
	private VolumeContentObserver volumeObserver;
	/**
	 * orientationMode 0 forces portrait and 1 forces landscape in applyOrientation, and any other
	 * value falls back to allowOrientationChange. contentViewTop is set by calculateMaxSize and
	 * subtracted from screen y in calculatePosition.
	 */
	private int orientationMode, contentViewTop;
	private JSONObject resizeProperties;
	/**
	 * Pixel sizes, compared field by field so that the creative is only told about changes.
	 */
	private final Size maxSize, screenSize;

	@TargetApi(12)
	public ELMELIAMraidView(Context ctx, String ad, MraidEventListener listener, boolean isInterstitial, LVDOAdSize mAdSize) {
		super(ctx);
		context = ctx;
		adUrl = ad;
		mraidListener = listener;
		interstitial = isInterstitial;
		adSize = mAdSize;
		// Non-MRAID markup starts with customClose true, so a close button added to the expand
		// container stays without an image until useCustomClose turns it off.
		if (!LVDOAdUtil.isMraidAd(adUrl)) {
			mraidAd = false;
			customClose = true;
		} else {
			mraidAd = true;
			customClose = false;
		}
		// Moat Code
		moatFactory = MoatFactory.create((Activity) context);
		// Defaults
		state = STATE_LOADING;
		// The view counts as viewable until a visibility callback says otherwise, so the first
		// ready sequence also reports viewable true.
		viewable = true;
		allowOrientationChange = true;
		// Value 2 falls to the default branch of applyOrientation, so no orientation is forced
		// unless the creative sets one.
		orientationMode = 2;
		resizeProperties = new JSONObject();
		// Display density
		displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Max and default sizes and positions
		maxSize = new Size();
		screenSize = new Size();
		currentPosition = new Rect();
		defaultPosition = new Rect();
		// Create the WebView off the bat, we can at least start loading the
		// scripts and fill it up while the app decides when to display us.
		webView = createWebView();
		// Until a two-part expand replaces it, injected JavaScript goes to the constructor's
		// WebView.
		currentWebView = webView;
		// Inject the MRAID js as soon as the webview is created
		if (mraidAd) {
			// The script is evaluated before any page is loaded, so the creative finds the MRAID
			// object when it runs.
			injectMraidScript(webView);
		}
		// Load the event script that is injected when ivdoads.js is requested
		eventJs = MraidIcons.loadScript((Activity) context, false);
		ElmeliaLogger.d(TAG, "isMraidAD: " + mraidAd);
		/** Starting Avid code **/
		avidSession = AvidAdSessionManager.startAvidVideoAdSession(context, new ExternalAvidAdSessionContext("2.7.0"));
		// The WebView is registered before it is added or loaded, so the session covers it from
		// the first page.
		avidSession.registerAdView(webView, (Activity) context);
		AvidLogs.d("Avid Video session is registered with id..." + avidSession.getAvidAdSessionId());
		addView(webView); // Add this view to the MRAID wrapper before loading the
		// URL so the javascript executes in the WebView
		if (interstitial) {
			// A supported URL is loaded directly, and anything else is treated as markup. Inline
			// ads skip this and load from the WebView's first onLayout, so the listener is told at
			// once in the else branch.
			if (MraidUtility.isSupportedUrl(adUrl)) {
				webView.loadUrl(adUrl);
			} else {
				ElmeliaLogger.d(TAG, "Start loading data for Interstitial AD..." + adUrl.length());
				@SuppressWarnings("deprecation")
				Spanned text = htmlToSpanned(adUrl);
				// Loads the text form of htmlToSpanned's result as an HTML document with no base
				// URL.
				webView.loadDataWithBaseURL(null, text.toString(), "text/html", "utf-8", null);
			}
		} else {
			mraidListener.mraidViewLoaded(this);
		}
		// The tracker is attached after the WebView is created and before any inline load begins.
		setMoatWebAdTracking(webView);
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// The attached view is stored so that onWindowFocusChanged can measure its visibility
		// later.
		addOnAttachStateChangeListener(new OnAttachStateChangeListener() {

			@Override
			public void onViewDetachedFromWindow(View v) {
			}

			@Override
			public void onViewAttachedToWindow(View v) {
				ElmeliaLogger.d(TAG, "onViewAttachedToWindow...");
				attachedView = v;
			}
		});
		// Keep track of the attached view and start watching its visibility
		addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
				ElmeliaLogger.d(TAG, "onLayoutChange...");
				attachedView = v;
				// Inline ads move the scroll listener on every layout until ready fires, which
				// lets it follow the view to its final parent. After that, the last registration
				// stays in place.
				if (!interstitial) {
					if (!readyFired) {
						setViewListener(v);
					}
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void setMoatWebAdTracking(WebView adVIew) {
		// Creates a web ad tracker for the given WebView and starts tracking; the result of
		// track() is only logged.
		ElmeliaLogger.v(TAG, "Moat Web Ad Tracker :: " + moatFactory.createWebAdTracker(adVIew).track());
	}

	@SuppressWarnings("deprecation")
	private Spanned htmlToSpanned(String adMarkup) {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(adMarkup, Html.FROM_HTML_MODE_LEGACY);
		} else {
			return Html.fromHtml(adMarkup);
		}
	}

	/**
	 * Watches v's parent for scrolls, so that onScrollChanged can track whether v is more than
	 * half shown. At most one parent is observed, because any earlier parent's listener is removed
	 * first. When v has no parent, the ad is treated as in view.
	 */
	public void setViewListener(View v) {
		if (v == null)
			return;
		View parent = LVDOAdUtil.getViewParent(v);
		if (parent != null) {
			if (observedParent != null) {
				observedParent.getViewTreeObserver().removeOnScrollChangedListener(this);
			}
			observedParent = parent;
			observedView = v;
			// The threshold is strict: exactly 50 percent visible counts as not in view, and 51
			// counts as in view.
			inViewOver50 = LVDOAdUtil.getViewDisplayPercentage(v, parent) <= 50 ? false : true;
			ElmeliaLogger.d(TAG, "setViewListener...1 " + inViewOver50);
			// attach a ViewTreeObserver.OnScrollChangedListener to view's parent
			parent.getViewTreeObserver().addOnScrollChangedListener(this);
		} else {
			ElmeliaLogger.d(TAG, "setViewListener...2 " + inViewOver50);
			inViewOver50 = true;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		ElmeliaLogger.d(TAG, "onWindowFocusChanged..." + hasWindowFocus + " == " + (attachedView == null ? "null" : "not null"));
		// On regaining focus with more than half of the attached view showing, the page resumes
		// its in-view tracking, and the volume observer is registered again. Losing focus pauses
		// the page and unregisters the observer. Gaining focus before any attach does nothing,
		// because of the !hasWindowFocus check below.
		if (hasWindowFocus && (attachedView != null)) {
			View parent = LVDOAdUtil.getViewParent(attachedView);
			if (webView != null && attachedView.isShown() && LVDOAdUtil.getViewDisplayPercentage(attachedView, parent) > 50) {
				webView.loadUrl("javascript:window.iVDOAdObject.runUpaTrkForInview()");
				webView.loadUrl("javascript:window.iVDOAdObject.resumeCallback()");
			}
			if (volumeObserver != null) {
				context.getApplicationContext().getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, volumeObserver);
			}
		} else {
			if (webView != null && !hasWindowFocus) {
				webView.loadUrl("javascript:window.iVDOAdObject.runPaTrkForInview()");
				webView.loadUrl("javascript:window.iVDOAdObject.pauseCallback()");
				if (volumeObserver != null) {
					context.getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
				}
			}
		}
		// The superclass call runs after the page has been paused or resumed.
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// Visibility of the view has changed, for example because a dialog has
		// been placed over it
		if (visibility == View.VISIBLE) {
			viewable = true;
			ElmeliaLogger.d(TAG, "MRAID view is visible on the screen");
			fireViewableChangeEvent();
		} else {
			viewable = false;
			ElmeliaLogger.d(TAG, "MRAID view is hiding on the screen");
			fireViewableChangeEvent();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Visibility of the window has changed, for example because it is in the
		// background; clean up once the activity is finishing
		super.onWindowVisibilityChanged(visibility);
		// Any window visibility change while the activity is finishing releases the sessions,
		// observers and WebViews.
		if (((Activity) context).isFinishing()) {
			ElmeliaLogger.d(TAG, "On Destroy Called");
			clearView();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ElmeliaLogger.d(TAG, "onConfigurationChanged " + (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape"));
		// Only interstitials refresh the metrics, so calculateScreenSize sees rotated dimensions
		// for them. Inline ads keep the metrics read at construction.
		if (interstitial) {
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private WebView createWebView() {
		ElmeliaLogger.d(TAG, "Create WebView...");
		// A WebView subclass whose layout and visibility hooks feed the MRAID state, so every
		// WebView built here reports its own layout to onLayoutWebView.
		WebView bwv = new WebView(context) {
			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				super.onLayout(changed, l, t, r, b);
				onLayoutWebView(this, changed, l, t, r, b);
				if (!interstitial) {
					if (!readyFired && !inlineLoadStarted) {
						// inlineLoadStarted is shared by every WebView built here, so only the
						// first layout of any of them starts the load, and that load always goes
						// into the main webView.
						inlineLoadStarted = true;
						// Add this check which helps to identify INLINE ad is loaded!
						if (MraidUtility.isSupportedUrl(adUrl)) {
							webView.loadUrl(adUrl);
						} else {
							ElmeliaLogger.d(TAG, "Start loading data for Inview AD...");
							@SuppressWarnings("deprecation")
							Spanned text = htmlToSpanned(adUrl);
							webView.loadDataWithBaseURL(null, text.toString(), "text/html", "utf-8", null);
						}
					}
				}
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				super.onConfigurationChanged(newConfig);
				ElmeliaLogger.d(TAG, "onConfigurationChanged " + (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape"));
				if (interstitial) {
					((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				}
			}

			// Visibility changes of the WebView itself report viewability just as the outer
			// layout's do.
			@Override
			protected void onVisibilityChanged(View changedView, int visibility) {
				super.onVisibilityChanged(changedView, visibility);
				// Visibility of the window has changed, for example because a dialog has
				// been placed over it
				if (visibility == View.VISIBLE) {
					viewable = true;
					ElmeliaLogger.d(TAG, "MRAID view is visible on the screen");
					fireViewableChangeEvent();
				} else {
					viewable = false;
					ElmeliaLogger.d(TAG, "MRAID view is hiding on the screen");
					fireViewableChangeEvent();
				}
			}
		};
		RelativeLayout.LayoutParams bwvLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Fills and centres in its parent, so that moving it into the expand or resize container
		// makes it take that container's size.
		bwvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		bwv.setLayoutParams(bwvLayoutParams);
		bwv.setScrollContainer(false);
		bwv.setBackgroundColor(Color.BLACK);
		bwv.setVerticalScrollBarEnabled(false);
		bwv.setHorizontalScrollBarEnabled(false);
		WebSettings settings = bwv.getSettings();
		// JavaScript and DOM storage are needed for the creative and the injected MRAID and event
		// scripts to run.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		bwv.setWebViewClient(new MraidWebViewClient());
		bwv.setWebChromeClient(new MraidChromeClient());
		// The creative reaches native code through the name "mraidAndroid"; the handler gets this
		// view so that it can call expand, resize, close and the property setters.
		bwv.addJavascriptInterface(new MraidDataHandler((Activity) context, this, mraidListener, interstitial), "mraidAndroid");
		// touchListenerSet is only ever set to true, so only the first WebView created, the main
		// one, gets this touch filter; an expanded WebView does not.
		if (!touchListenerSet) {
			touchListenerSet = true;
			bwv.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					boolean b = false;
					if (action == MotionEvent.ACTION_UP) {
						ElmeliaLogger.d(TAG, "isAdsGreaterThan50 : " + inViewOver50);
						// Consume the touch while an in-view ad is no more than half visible
						if (!inViewOver50 && (adSize == LVDOAdSize.INVIEW_LEADERBOARD || adSize == LVDOAdSize.IAB_MRECT))
							b = true;
					}
					// Returning true on ACTION_UP consumes the release, so the tap never reaches
					// the page. All other actions return false and are handled normally.
					return b;
				}
			});
		}
		return bwv;
	}

	public void clearView() {
		ElmeliaLogger.d(TAG, "Close callback - clearView");
		// Runs on the UI thread because it detaches and destroys views, and it may be called from
		// the JavaScript bridge or window callbacks.
		LVDOAdUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (avidSession != null) {
					avidSession.endSession();
					ElmeliaLogger.d(TAG, "Avid Session ended on closed...");
					AvidLogs.d("ELMELIAMraidViewAvid Session ended on closed...");
				}
				if (observedParent != null) {
					observedParent.getViewTreeObserver().removeOnScrollChangedListener(ELMELIAMraidView.this);
				}
				if (volumeObserver != null) {
					context.getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
					volumeObserver = null;
				}
				destroyWebView(webView);
				// Checked so that the same WebView is not destroyed twice when no two-part expand
				// has happened.
				if (currentWebView != webView) {
					destroyWebView(currentWebView);
				}
				if (expandContainer != null && expandContainer.getParent() != null) {
					((ViewGroup) expandContainer.getParent()).removeView(expandContainer);
				}
			}
		});
	}

	public void destroyWebView(WebView wv) {
		if (wv != null) {
			// removeAllViews clears this layout's own children on every call, whichever WebView is
			// passed.
			removeAllViews();
			// The clients are detached before about:blank loads, so the blank page does not reach
			// MraidWebViewClient. Without this, it would register a new volume observer or run
			// onAdLoaded again.
			wv.setWebChromeClient(null);
			wv.setWebViewClient(null);
			wv.clearHistory();
			wv.clearCache(true);
			wv.loadUrl("about:blank");
			if (wv.getParent() != null) {
				((ViewGroup) wv.getParent()).removeView(wv);
			}
			wv.destroy();
		}
	}

	public void close() {
		ElmeliaLogger.d(TAG, "close() JS callback - close and state is " + state);
		LVDOAdUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// In the resized state the listener is not told here, because closeFromResize
				// tells it after the state event, so it hears about the close once. From the
				// default state the view becomes hidden without a state event. From the expanded
				// state only the listener is told.
				if (mraidListener != null && state != STATE_RESIZED) {
					mraidListener.mraidViewClose(ELMELIAMraidView.this);
				}
				if (state == STATE_DEFAULT) {
					state = STATE_HIDDEN;
				} else if (state == STATE_RESIZED) {
					closeFromResize();
				}
			}
		});
	}

	public void expand(String url) {
		ElmeliaLogger.d(TAG, "expand() url=" + url + " main thread? " + (Looper.getMainLooper() == Looper.myLooper()));
		// The expand is ignored once the main WebView is gone.
		if (webView != null) {
			expandView(url);
		}
	}

	private void expandView(String url) {
		ElmeliaLogger.d(TAG, "expandView JS callback - expand " + (url != null ? url : "(1-part)"));
		// Interstitials may only expand while loading, which is how showAsInterstitial displays
		// them. Inline ads may only expand from the default or resized state, and any other call
		// does nothing.
		if ((interstitial && state == STATE_LOADING) || (!interstitial && (state == STATE_DEFAULT || state == STATE_RESIZED))) {
			if (url == null || url.length() == 0) {
				// The creative has directly called expand without a URL, so
				// we expand to full screen using the current webview
				if (!interstitial && state != STATE_DEFAULT) {
					removeResizeContainer();
				} else if (webView != null && webView.getParent() != null) {
					((ViewGroup) webView.getParent()).removeView((webView));
				} else {
					removeView(webView);
				}
				ElmeliaLogger.d(TAG, "JS callback - expand (1-part)");
				showExpandedView();
			} else {
				String expandUrl;
				try {
					expandUrl = URLDecoder.decode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					MraidUtility.triggerErrorEvent(this, e.getMessage(), "expand");
					ElmeliaLogger.e(TAG, "UnsupportedEncodingException : " + e);
					return;
				}
				if (!expandUrl.startsWith("http://") && !expandUrl.startsWith("https://")) {
					// If it not a full url, relative to current url
					expandUrl = adUrl + expandUrl;
				}
				if (context != null) {
					// The main WebView goes back into this layout, so it stays in place under the
					// expanded one.
					if (state == STATE_RESIZED) {
						removeResizeContainer();
						addView(webView);
					}
					// Expand with the supplied URL filling a new WebView
					webView.setWebChromeClient(null);
					webView.setWebViewClient(null);
					// The new MraidWebViewClient resets adLoaded in its constructor, so the
					// expanded page gets its own onAdLoaded run.
					expandedWebView = createWebView();
					// Inject the MRAID JS as soon as the webview is created
					if (mraidAd) {
						injectMraidScript(expandedWebView);
					}
					expandedWebView.loadUrl(expandUrl);
					currentWebView = expandedWebView;
					// expandPending makes onAdLoaded send placement and ready to the new page. It
					// also makes onLayoutWebView hold back the state event until that page has
					// loaded.
					expandPending = true;
					ElmeliaLogger.d(TAG, "JS callback - expand (2-part)");
					showExpandedView();
				}
			}
		}
	}

	public void resize() {
		ElmeliaLogger.d(TAG, "JS callback - resize");
		if (mraidListener != null) {
			// The state changes at once, but the views move later on the UI thread. A state event
			// fired in between already reports "resized".
			state = STATE_RESIZED;
			LVDOAdUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The first resize moves the WebView out of this layout into a new container
					// with a close button, added to the activity's content frame. Later resizes
					// reuse that container and only recompute size and position.
					if (resizeContainer == null) {
						resizeContainer = new RelativeLayout(context);
						removeAllViews();
						resizeContainer.addView(webView);
						addCloseButton(resizeContainer);
						FrameLayout rootFrameLayout = (FrameLayout) getRootView().findViewById(android.R.id.content);
						rootFrameLayout.addView(resizeContainer);
					}
					setCloseRegionPosition(resizeContainer);
					// Size must come before position, because setResizedViewPosition casts the
					// container's layout params to the FrameLayout params created here.
					setResizedViewSize();
					setResizedViewPosition();
					fireStateChangeEvent();
				}
			});
		}
	}

	public void setOrientationProperties(boolean allowOrientationChangeBool, String forceOrientationString) {
		// A change is applied at once only for interstitials or an expanded inline ad. Otherwise
		// it is stored for the next showExpandedView.
		if (allowOrientationChange != allowOrientationChangeBool || orientationMode != MraidUtility.parseOrientation(forceOrientationString)) {
			allowOrientationChange = allowOrientationChangeBool;
			orientationMode = MraidUtility.parseOrientation(forceOrientationString);
			if (interstitial || state == STATE_EXPANDED) {
				applyOrientation();
			}
		}
	}

	public void setResizeProperties(JSONObject properties) {
		// The properties replace the old set and take effect on the next resize.
		resizeProperties = properties;
		ElmeliaLogger.d(TAG, "resizeProperties..." + resizeProperties);
	}

	public void useCustomClose(String customCloseString) {
		ElmeliaLogger.d(TAG, "useCustomClose..." + customCloseString);
		// Any string other than "true", ignoring case, parses as false and shows the close image.
		// Nothing is redrawn if no close button exists yet.
		boolean b = Boolean.parseBoolean(customCloseString);
		if (customClose != b) {
			customClose = b;
			if (customClose) {
				clearCloseButtonImage();
			} else {
				setCloseButtonImage();
			}
		}
	}

	protected void showAsInterstitial() {
		ElmeliaLogger.d(TAG, "showAsInterstitial() main thread? " + (Looper.getMainLooper() == Looper.myLooper()));
		// Goes through the one-part expand path, which accepts an interstitial only while it is
		// still loading.
		expand(null);
	}

	private void showExpandedView() {
		ElmeliaLogger.d(TAG, "expandHelper...");
		if (!interstitial) {
			// An inline ad becomes expanded here. An interstitial moves from loading straight to
			// default at the end of this method, since full screen is its default presentation.
			state = STATE_EXPANDED;
		}
		applyOrientation();
		// Create the expand Container
		expandContainer = new RelativeLayout(context);
		RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		expandContainer.setLayoutParams(containerLayoutParams);
		expandContainer.addView(currentWebView);
		if (!mraidAd) {
			addCloseButton(expandContainer);
			setCloseRegionPosition(expandContainer);
		}
		((Activity) context).addContentView(expandContainer, containerLayoutParams);
		expandLayoutPending = true; // Unhide the webview in the onLayout method
		if (interstitial) {
			layoutReady = true;
			state = STATE_DEFAULT;
		}
		// The state is sent now. onLayoutWebView may send it again once the new layout settles.
		fireStateChangeEvent();
	}

	private void setResizedViewSize() {
		int width, height;
		// Missing width or height keys read as 0, giving a zero-sized container.
		width = MraidUtility.getIntOrZero(resizeProperties, MraidEnums.ResizeProperty.WIDTH.toString());
		height = MraidUtility.getIntOrZero(resizeProperties, MraidEnums.ResizeProperty.HEIGHT.toString());
		ElmeliaLogger.d(TAG, "setResizedViewSize " + width + "x" + height);
		// dp to pixels; for example, 320 dp at density 2.0 gives 640 px, and fractions are
		// truncated by the cast.
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics);
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, displayMetrics);
		ElmeliaLogger.d(TAG, "setResizedViewSize " + w + "x" + h);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
		resizeContainer.setLayoutParams(lp);
	}

	private void setResizedViewPosition() {
		ElmeliaLogger.d(TAG, "setResizedViewPosition");
		if (resizeContainer != null) {
			int width, height, x, y;
			width = MraidUtility.getIntOrZero(resizeProperties, MraidEnums.ResizeProperty.WIDTH.toString());
			height = MraidUtility.getIntOrZero(resizeProperties, MraidEnums.ResizeProperty.HEIGHT.toString());
			x = MraidUtility.getIntOrZero(resizeProperties, MraidEnums.ResizeProperty.OFFSET_X.toString());
			y = MraidUtility.getIntOrZero(resizeProperties, MraidEnums.ResizeProperty.OFFSET_Y.toString());
			int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics);
			int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, displayMetrics);
			int offX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, displayMetrics);
			int offY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, displayMetrics);
			// The offset is applied from the ad's default position. For example, default left 0
			// and top 100 px with offsets of 10 and 20 dp at density 2.0 give margins of 20 and
			// 140 px.
			int posX = defaultPosition.left + offX;
			int posY = defaultPosition.top + offY;
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) resizeContainer.getLayoutParams();
			lp.leftMargin = posX;
			lp.topMargin = posY;
			resizeContainer.setLayoutParams(lp);
			// Update the current position and fire that event if necessary
			if (posX != currentPosition.left || posY != currentPosition.top || w != currentPosition.width() || h != currentPosition.height()) {
				currentPosition.left = posX;
				currentPosition.top = posY;
				currentPosition.right = posX + w;
				currentPosition.bottom = posY + h;
				injectCurrentPosition();
			}
		}
	}

	private void closeFromResize() {
		// The state is reset first, so the event fired below reports "default". positionPending
		// makes the next onLayout report the default rectangle as the current one.
		state = STATE_DEFAULT;
		positionPending = true;
		removeResizeContainer();
		addView(webView);
		LVDOAdUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fireStateChangeEvent();
				if (mraidListener != null) {
					mraidListener.mraidViewClose(ELMELIAMraidView.this);
				}
			}
		});
	}

	/**
	 * Requires an existing resize container. Its children are detached so the WebView can be added
	 * elsewhere, and closeButton is cleared because it lived inside the container.
	 */
	private void removeResizeContainer() {
		resizeContainer.removeAllViews();
		FrameLayout rootFrameLayout = (FrameLayout) ((Activity) context).findViewById(android.R.id.content);
		rootFrameLayout.removeView(resizeContainer);
		resizeContainer = null;
		closeButton = null;
	}

	private void setCloseButtonImage() {
		if (closeButton != null) {
			StateListDrawable states = new StateListDrawable();
			BitmapDrawable btnNormal = MraidIcons.MraidIcon.CLOSE_NORMAL.createDrawable(getContext());
			BitmapDrawable btnPressed = MraidIcons.MraidIcon.CLOSE_PRESS.createDrawable(getContext());
			// The unpressed state shows the normal image, and the pressed state shows the pressed
			// image.
			states.addState(new int[] { -android.R.attr.state_pressed }, btnNormal);
			states.addState(new int[] { android.R.attr.state_pressed }, btnPressed);
			closeButton.setImageDrawable(states);
			closeButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}

	private void clearCloseButtonImage() {
		if (closeButton != null) {
			// A transparent image hides the button but keeps it clickable.
			closeButton.setImageResource(android.R.color.transparent);
		}
	}

	/**
	 * Requires closeButton to exist already. The region is a 50 dp square; for example, 100 px at
	 * density 2.0.
	 */
	private void setCloseRegionPosition(View parent) {
		int buttonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F, displayMetrics);
		LayoutParams layoutParams = new LayoutParams(buttonSize, buttonSize);
		if (parent == expandContainer) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else if (parent == resizeContainer) {
			// Only a horizontal rule is set for the resize container: values 0 and 4 give left, 1,
			// 3 and 5 give centre, and 2 and 6 give right. Any other value is logged and the
			// button keeps its default place.
			switch (MraidUtility.parseClosePosition(MraidUtility.getStringOrEmpty(resizeProperties, MraidEnums.ResizeProperty.CUSTOM_CLOSE_POSITION.toString()))) {
			case 0:
			case 4:
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case 1:
			case 3:
			case 5:
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;
			case 2:
			case 6:
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			default:
				ElmeliaLogger.e(TAG, "Invalid Position.");
				break;
			}
		}
		closeButton.setLayoutParams(layoutParams);
	}

	private void fireReadyEvent() {
		ElmeliaLogger.d(TAG, "fireReadyEvent...");
		// readyFired stops setViewListener from being re-registered on layout and enables the
		// scroll visibility signals.
		readyFired = true;
		injectJavaScript("mraid.triggerReadyEvent();");
		if (!interstitial) {
			// Inline ads also tell the page whether they start more than half visible, using the
			// same strict threshold of 50 as setViewListener.
			View parent = LVDOAdUtil.getViewParent(ELMELIAMraidView.this);
			if (parent != null) {
				inViewOver50 = LVDOAdUtil.getViewDisplayPercentage(ELMELIAMraidView.this, parent) <= 50 ? false : true;
				ElmeliaLogger.d(TAG, "fireReadyEvent...1 " + inViewOver50);
				if (inViewOver50) {
					webView.loadUrl("javascript:window.setSdkBoolforVisibility(true)");
				} else {
					webView.loadUrl("javascript:window.setSdkBoolforVisibility(false)");
				}
			}
		}
	}

	@SuppressLint("DefaultLocale")
	// Only concerned with English states
	private void fireStateChangeEvent() {
		// Indexed by state, so only the five STATE_ values may be used.
		String stateStrings[] = { "loading", "default", "expanded", "resized", "hidden" };
		ElmeliaLogger.d(TAG, "fireStateChangeEvent..." + stateStrings[state]);
		injectJavaScript("mraid.setState('" + stateStrings[state] + "');");
	}

	private void fireViewableChangeEvent() {
		ElmeliaLogger.d(TAG, "fireViewableChangeEvent..." + viewable);
		injectJavaScript("mraid.setViewable(" + viewable + ");");
	}

	private int toDp(int pixels) {
		// Integer pixels to dp, truncating; for example, 640 px at 320 dpi gives 320, and 3 px at
		// 480 dpi gives 1.
		return (pixels * 160) / displayMetrics.densityDpi;
	}

	private void injectCurrentPosition() {
		int x = currentPosition.left;
		int y = currentPosition.top;
		int width = currentPosition.width();
		int height = currentPosition.height();
		ElmeliaLogger.d(TAG, "setCurrentPosition [" + x + "," + y + "] (" + width + "x" + height + ")");
		// Every position sent to the creative is in dp, converted from pixels by toDp.
		injectJavaScript("mraid.setCurrentPosition(" + toDp(x) + "," + toDp(y) + "," + toDp(width) + "," + toDp(height) + ");");
	}

	private void injectDefaultPosition() {
		int x = defaultPosition.left;
		int y = defaultPosition.top;
		int width = defaultPosition.width();
		int height = defaultPosition.height();
		ElmeliaLogger.d(TAG, "setDefaultPosition [" + x + "," + y + "] (" + width + "x" + height + ")");
		injectJavaScript("mraid.setDefaultPosition(" + toDp(x) + "," + toDp(y) + "," + toDp(width) + "," + toDp(height) + ");");
	}

	/**
	 * Sends the maximum expand size in dp, as computed by calculateMaxSize.
	 */
	private void injectMaxSize() {
		int x = maxSize.width;
		int y = maxSize.height;
		ElmeliaLogger.d(TAG, "setMaxSize.. " + x + "x" + y);
		injectJavaScript("mraid.setMaxSize(" + toDp(x) + "," + toDp(y) + ");");
	}

	/**
	 * Sends the screen size in dp, as computed by calculateScreenSize.
	 */
	private void injectScreenSize() {
		int x = screenSize.width;
		int y = screenSize.height;
		ElmeliaLogger.d(TAG, "setScreenSize " + x + "x" + y);
		injectJavaScript("mraid.setScreenSize(" + toDp(x) + "," + toDp(y) + ");");
	}

	// This is our main event handler, called when the page has finished loading.
	public void onAdLoaded() {
		ElmeliaLogger.d(TAG, "onAdLoaded : " + adLoaded);
		// A load that finishes cancels the interstitial timeout started in onPageStarted.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		// adLoaded makes this run once per MraidWebViewClient; repeated page-finish callbacks are
		// ignored.
		if (!adLoaded) {
			adLoaded = true;
			if (mraidListener != null) {
				// Only interstitials notify the listener here; inline ads did so in the
				// constructor.
				if (interstitial)
					mraidListener.mraidViewLoaded(ELMELIAMraidView.this);
			}
			if (state == STATE_LOADING) { // Fire events and init properties
				placementSet = true;
				injectJavaScript("mraid.setPlacementType('" + (interstitial ? "interstitial" : "inline") + "');");
				// If layout has not happened yet, placementSet lets a later onLayout complete the
				// inline default-and-ready sequence.
				if (layoutReady) { // If layout is ready, events can be fired
					injectScreenSize();
					injectMaxSize();
					injectCurrentPosition();
					injectDefaultPosition();
					if (interstitial) {
						showAsInterstitial();
					} else {
						state = ELMELIAMraidView.STATE_DEFAULT;
						fireStateChangeEvent();
						fireReadyEvent();
						if (viewable)
							fireViewableChangeEvent();
					}
				}
			}
			// Runs only after a two-part expand, so the new page receives its placement, sizes,
			// state and ready event.
			if (expandPending) { // New webview expanding onto the screen
				expandPending = false;
				LVDOAdUtil.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						injectJavaScript("mraid.setPlacementType('" + (interstitial ? "interstitial" : "inline") + "');");
						injectScreenSize();
						injectDefaultPosition();
						fireStateChangeEvent();
						fireReadyEvent();
						if (viewable)
							fireViewableChangeEvent();
					}
				});
			}
			// The supported features are sent after every first load, including the expanded
			// page's.
			MraidUtility.injectSupports(MraidUtility.supportedFeatureList, context, this);
		}
	}

	public void adIsStarted() {
		ElmeliaLogger.d(TAG, "Moat volume adIsStarted..." + volume);
		// Pushes the last volume computed by setMoatVolumeEvent to the page.
		if (webView != null) {
			webView.loadUrl("javascript:window.fireVolumeChangeEvent(" + volume + ")");
		}
	}

	public void adIsMuted() {
		ElmeliaLogger.d(TAG, "Moat volume adIsMuted..." + volume);
		if (webView != null) {
			webView.loadUrl("javascript:window.fireVolumeChangeEvent(" + volume + ")");
		}
	}

	public void adIsUnMuted() {
		ElmeliaLogger.d(TAG, "Moat volume adIsUnMuted..." + volume);
		if (webView != null) {
			webView.loadUrl("javascript:window.fireVolumeChangeEvent(" + volume + ")");
		}
	}

	// Load the MRAID script once and run it in the given WebView
	private void injectMraidScript(WebView wv) {
		// The MRAID script is read once and cached for later WebViews.
		if (TextUtils.isEmpty(mraidJs)) {
			mraidJs = MraidIcons.loadScript((Activity) context, true);
		}
		ElmeliaLogger.d(TAG, "Loading MRAID JS == " + mraidAd + " == " + mraidJs.length());
		// From API 19 evaluateJavascript is used, with the result only logged. Older versions run
		// the script as a javascript: URL.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			wv.evaluateJavascript(mraidJs, new ValueCallback() {
				public void onReceiveValue(Object o) {
					logJsResult((String) o);
				}

				public void logJsResult(String value) {
					ElmeliaLogger.d(TAG, "Loading MRAID JS onReceiveValue == " + value);
				}
			});
		} else {
			wv.loadUrl("javascript:" + mraidJs);
		}
	}

	private void injectEventScript(WebView wv) {
		// The log line takes the first 128 characters, so eventJs must be at least that long.
		ElmeliaLogger.d(TAG, "Loading EVENT JS == " + eventJs.length() + "  eventJs: " + eventJs.substring(0, 128) + "...(truncated)");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			wv.evaluateJavascript(eventJs, new ValueCallback() {
				public void onReceiveValue(Object o) {
					logJsResult((String) o);
				}

				public void logJsResult(String value) {
					ElmeliaLogger.d(TAG, "Loading EVENT(inject) JS onReceiveValue == " + value);
				}
			});
		} else {
			wv.loadUrl("javascript:" + eventJs);
		}
	}

	// Execute the supplied JavaScript in the context of the current WebView
	@SuppressLint("NewApi")
	public void injectJavaScript(final String js) {
		// Null or empty scripts are skipped. The script is posted to the WebView's queue, so calls
		// run in order on the UI thread, and currentWebView is read again when each one runs.
		if (currentWebView != null && !TextUtils.isEmpty(js)) {
			currentWebView.post(new Runnable() {
				@Override
				public void run() {
					currentWebView.loadUrl("javascript:" + js);
				}
			});
		}
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		ElmeliaLogger.d(TAG, "onLayout (" + state + ") " + changed + " " + l + " " + t + " " + r + " " + b);
		// The flag skips all size, position and state work for this pass.
		if (forcingFullScreen) {
			ElmeliaLogger.d(TAG, "onLayout ignored, isForcingFullScreen");
			return;
		}
		// Sizes are measured here while expanded or resized. In the loading and default states
		// they are measured in onLayoutWebView.
		if (state == STATE_EXPANDED || state == STATE_RESIZED) {
			calculateScreenSize();
			calculateMaxSize();
		}
		if (positionPending) {
			positionPending = false;
			currentPosition = new Rect(defaultPosition);
			injectCurrentPosition();
		} else {
			// The default position is measured from this outer layout.
			calculatePosition(false);
		}
		// After a layout change the resize container is placed again against the new default
		// position.
		if (state == STATE_RESIZED && changed) {
			LVDOAdUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setResizedViewPosition();
				}
			});
		}
		// Marks layout as done so that onAdLoaded can send sizes. If the page loaded first, the
		// default-and-ready sequence for inline ads is finished here.
		layoutReady = true;
		if (state == STATE_LOADING && placementSet && !interstitial) {
			state = STATE_DEFAULT;
			fireStateChangeEvent();
			fireReadyEvent();
			if (viewable)
				fireViewableChangeEvent();
		}
	}

	/**
	 * Only the current WebView's layout counts; the other one, such as the main WebView under an
	 * expanded one, is ignored.
	 */
	private void onLayoutWebView(WebView wv, boolean changed, int l, int t, int r, int b) {
		boolean current = wv == currentWebView;
		ElmeliaLogger.d(TAG, "onLayoutWebView " + (wv == webView ? "1 " : "2 ") + current + " (" + state + ") " + changed + " " + l + " " + t + " " + r + " " + b);
		if (!current) {
			ElmeliaLogger.d(TAG, "onLayoutWebView ignored, not current");
			return;
		}
		if (forcingFullScreen) {
			ElmeliaLogger.d(TAG, "onLayoutWebView ignored, isForcingFullScreen");
			// The flag is cleared here, so only one WebView layout pass is skipped.
			forcingFullScreen = false;
			return;
		}
		if (state == STATE_LOADING || state == STATE_DEFAULT) {
			calculateScreenSize();
			calculateMaxSize();
		}
		if (!positionPending) {
			calculatePosition(true);
			// For interstitials the default position follows the current one, since the ad is full
			// screen.
			if (interstitial && !defaultPosition.equals(currentPosition)) {
				defaultPosition = new Rect(currentPosition);
				injectDefaultPosition();
			}
		}
		if (expandLayoutPending) {
			expandLayoutPending = false;
			if (interstitial) {
				state = STATE_DEFAULT;
				layoutReady = true;
			}
			// While a two-part expand is pending, the state event is left to onAdLoaded, so it
			// reaches the new page after it loads.
			if (!expandPending) {
				fireStateChangeEvent();
			}
			if (interstitial) {
				fireReadyEvent();
				if (viewable)
					fireViewableChangeEvent();
			}
		}
	}

	/**
	 * Uses the display metrics captured at construction, which onConfigurationChanged refreshes
	 * for interstitials only.
	 */
	private void calculateScreenSize() {
		int w = displayMetrics.widthPixels;
		int h = displayMetrics.heightPixels;
		ElmeliaLogger.d(TAG, "calculateScreenSize screen size " + w + "x" + h);
		if (w != screenSize.width || h != screenSize.height) {
			screenSize.width = w;
			screenSize.height = h;
			if (placementSet)
				injectScreenSize();
		}
	}

	private void calculateMaxSize() {
		Rect frame = new Rect();
		Window window = ((Activity) context).getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(frame);
		ElmeliaLogger.d(TAG, "calculateMaxSize frame [" + frame.left + "," + frame.top + "][" + frame.right + "," + frame.bottom + "] (" + frame.width() + "x" + frame.height() + ")");
		// statusHeight and titleHeight are only logged; they do not feed the result.
		int statusHeight = frame.top; // Assume status bar is at top of screen
		contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
		int titleHeight = contentViewTop - statusHeight;
		ElmeliaLogger.d(TAG, "calculateMaxSize statusHeight " + statusHeight);
		ElmeliaLogger.d(TAG, "calculateMaxSize mContentViewTop " + contentViewTop);
		ElmeliaLogger.d(TAG, "calculateMaxSize titleHeight " + titleHeight);
		int w = frame.width(); // The usable width of the window
		// For example, a 1920 px screen with the content view at 72 px gives a maximum height of
		// 1848 px.
		int h = screenSize.height - contentViewTop; // The screen height below
		// the top of the content view
		ElmeliaLogger.d(TAG, "calculateMaxSize max size " + w + "x" + h);
		if (w != maxSize.width || h != maxSize.height) {
			maxSize.width = w;
			maxSize.height = h;
			if (placementSet)
				injectMaxSize();
		}
	}

	private void calculatePosition(boolean isCurrent) {
		int[] locationOnScreen = new int[2];
		View v = isCurrent ? currentWebView : ELMELIAMraidView.this;
		String name = isCurrent ? "current" : "default";
		v.getLocationOnScreen(locationOnScreen);
		int x = locationOnScreen[0];
		// y is measured from the content view top; for example, screen y 300 with contentViewTop
		// 72 gives 228.
		int y = locationOnScreen[1] - contentViewTop;
		ElmeliaLogger.d(TAG, "calculatePosition " + name + " locationOnScreen [" + locationOnScreen[0] + "," + locationOnScreen[1] + "]");
		ElmeliaLogger.d(TAG, "calculatePosition " + name + " mContentViewTop " + contentViewTop);
		int width = v.getWidth();
		int height = v.getHeight();
		ElmeliaLogger.d(TAG, "calculatePosition " + name + " position [" + x + "," + y + "] (" + width + "x" + height + ")");
		Rect rect = isCurrent ? currentPosition : defaultPosition;
		// The field gets a new Rect, so no earlier reference to the old rectangle sees the change.
		if (x != rect.left || y != rect.top || width != rect.width() || height != rect.height()) {
			if (isCurrent) {
				currentPosition = new Rect(x, y, x + width, y + height);
			} else {
				defaultPosition = new Rect(x, y, x + width, y + height);
			}
			if (placementSet) {
				if (isCurrent) {
					injectCurrentPosition();
				} else {
					injectDefaultPosition();
				}
			}
		}
	}

	private void addCloseButton(View parent) {
		closeButton = new ImageButton(context);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		// Tapping the button goes through close(), so it follows the same state handling as the
		// creative's close call.
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ELMELIAMraidView.this.close();
			}
		});
		// Only the expand container gets an image, and only without custom close; a resize
		// container button starts as a blank region.
		if (parent == expandContainer) {
			// use our close button rather than custom close if mraid.
			if (!customClose) {
				setCloseButtonImage();
			}
		}
		// The button is registered so the viewability session does not count it as hiding the ad.
		avidSession.registerFriendlyObstruction(closeButton);
		((ViewGroup) parent).addView(closeButton);
	}

	private void applyOrientation() {
		boolean currentOrientationIsPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		ElmeliaLogger.d(TAG, "currentOrientation " + (currentOrientationIsPortrait ? "portrait" : "landscape"));
		int requestedOrientation;
		// For example, mode 2 with allowOrientationChange false while in landscape locks the
		// activity to landscape.
		switch (orientationMode) {
		case 0:
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case 1:
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		default:
			if (allowOrientationChange) {
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
			} else {
				requestedOrientation = currentOrientationIsPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			}
			break;
		}
		((Activity) context).setRequestedOrientation(requestedOrientation);
	}

	/**
	 * Stream volume changes are turned into a 0..1 value and sent to the page by
	 * setMoatVolumeEvent.
	 */
	@Override
	public void onVolumeChange(int streamVolume) {
		setMoatVolumeEvent(streamVolume);
	}

	@Override
	public void onPrepared(int streamVolume) {
		setMoatVolumeEvent(streamVolume);
	}

	private void setMoatVolumeEvent(int streamVolume) {
		// Scales on a fixed maximum of 15; for example, 7 gives 7/15 = 0.466..., which rounds to
		// 0.5. Stream values above 15 give results above 1.0.
		int max = 15;
		volume = roundToOneDecimal((float) streamVolume / max);
		ElmeliaLogger.d(TAG, "Moat volume..." + volume);
		if (webView != null) {
			webView.loadUrl("javascript:window.fireVolumeChangeEvent(" + volume + ")");
		}
	}

	private double roundToOneDecimal(double value) {
		// BigDecimal.valueOf uses the double's shortest decimal form, so 0.25 rounds half-up to
		// 0.3.
		BigDecimal bd = BigDecimal.valueOf(value);
		bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * Only leaderboard and MRECT sizes react, and only after ready. The visibility flag is sent on
	 * every scroll, while resume and pause run only when inViewOver50 changes. Any exception is
	 * logged and the scroll is ignored.
	 */
	@Override
	public void onScrollChanged() {
		try {
			if ((observedView.isShown()) && (LVDOAdUtil.getViewDisplayPercentage(observedView, observedParent) > 50)) {
				if (readyFired) {
					if (adSize == LVDOAdSize.INVIEW_LEADERBOARD || adSize == LVDOAdSize.IAB_MRECT) {
						webView.loadUrl("javascript:window.setSdkBoolforVisibility(true)");
					}

				}
				// view is over 50% visible and therefore visible
				if (readyFired && !inViewOver50) {
					if (adSize == LVDOAdSize.INVIEW_LEADERBOARD || adSize == LVDOAdSize.IAB_MRECT) {
						inViewOver50 = true;
						ElmeliaLogger.d(TAG, "resumeCallback");
						webView.loadUrl("javascript:window.iVDOAdObject.runUpaTrkForInview()");
						webView.loadUrl("javascript:window.iVDOAdObject.resumeCallback()");
					}
				}
			} else {
				if (readyFired) {
					if (adSize == LVDOAdSize.INVIEW_LEADERBOARD || adSize == LVDOAdSize.IAB_MRECT) {
						webView.loadUrl("javascript:window.setSdkBoolforVisibility(false)");
					}
				}
				if (readyFired && inViewOver50) {
					if (adSize == LVDOAdSize.INVIEW_LEADERBOARD || adSize == LVDOAdSize.IAB_MRECT) {
						inViewOver50 = false;
						ElmeliaLogger.d(TAG, "pauseCallback");
						webView.loadUrl("javascript:window.iVDOAdObject.runPaTrkForInview()");
						webView.loadUrl("javascript:window.iVDOAdObject.pauseCallback()");
					}
				}
			}

		} catch (Exception e) {
			ElmeliaLogger.e(TAG, "Exception in Scrolling : " + e);
		}
	}

	/**
	 * Mutable pixel dimensions, updated in place by calculateScreenSize and calculateMaxSize.
	 */
	private final class Size {
		private int width, height;
	}

	private class MraidWebViewClient extends WebViewClient {
		/**
		 * Each new client resets adLoaded, so a WebView created for expand runs onAdLoaded again.
		 */
		MraidWebViewClient() {
			adLoaded = false;
			ElmeliaLogger.d(TAG, "MRAIDWebViewClient created");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			ElmeliaLogger.d(TAG, "shouldOverrideUrlLoading: " + url);
			if (url.startsWith("mraid://")) {
				// The creative's MRAID commands reach this view through its "mraidAndroid"
				// interface; a command URL is not a page, so the ad stays as it is.
			} else {
				// A URL has been clicked
				if (mraidListener != null) {
					mraidListener.mraidViewClicked(ELMELIAMraidView.this);
				}
				Intent clickTrkAct = new Intent(getContext(), VDOBrowserActivity.class);
				clickTrkAct.putExtra("extra_url", "" + url);
				getContext().startActivity(clickTrkAct);
			}
			// The URL has been handled, prevent the WebView from loading it
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			ElmeliaLogger.d(TAG, "onPageStarted");
			// The old observer is dropped before a new one is registered, so at most one reaches
			// this view.
			if (volumeObserver != null) {
				context.getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
			}
			volumeObserver = new VolumeContentObserver(context, new Handler(), ELMELIAMraidView.this);
			context.getApplicationContext().getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, volumeObserver);
			if (interstitial) {
				// Interstitials fail after 5000 ms if onAdLoaded has not run. The TimerTask runs
				// on the timer's own thread, so the check is posted to the UI thread.
				timeoutTimer = new Timer();
				timeoutTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						LVDOAdUtil.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ElmeliaLogger.d(TAG, "Check Timeout For Interstitial AD..." + adLoaded);
								if (!adLoaded) {
									mraidListener.onMraidViewFailed(ELMELIAMraidView.this, "Interstitial AD Load Timeout");
								}
								if (timeoutTimer != null) {
									timeoutTimer.cancel();
									timeoutTimer = null;
								}
							}
						});
					}
				}, 5000);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			ElmeliaLogger.d(TAG, "onPageFinished url: " + url);
			// The adLoaded guard in onAdLoaded makes repeated finish callbacks harmless.
			onAdLoaded();
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
			// The WebView calls this off the UI thread, so the event script injection is posted.
			// The request itself still goes through the default handling.
			if (url != null) {
				if (url.contains("ivdoads.js")) {
					ElmeliaLogger.d(TAG, "shouldInterceptRequest url: " + url);
					LVDOAdUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							injectEventScript(view);
						}
					});
				}
			}
			return super.shouldInterceptRequest(view, url);
		}
	}

}
