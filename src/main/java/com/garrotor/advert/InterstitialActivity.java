package com.garrotor.advert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrotor.advert.internal.ActivityOrientationHandler;
import com.garrotor.advert.internal.AdIndicator;
import com.garrotor.advert.internal.AdUtils;
import com.garrotor.advert.internal.BaseAdActivity;
import com.garrotor.advert.internal.MraidBridge;
import com.garrotor.advert.internal.MraidWebView;
import com.garrotor.advert.internal.OrientationHandler;

import java.lang.ref.WeakReference;

/**
 * Activity to show interstitial ads. Pressing the back button closes the ad.
 */
public class InterstitialActivity extends BaseAdActivity implements AdListener,
    MraidBridge.IndicatorStateListener, MraidBridge.ReadyListener {

	/** The ad view to display. */
	private InterstitialAdView adView;
	/** The root layout for the activity. */
	private RelativeLayout rootLayout;
	/** Whether this activity is finishing or not. */
	private boolean finishing;
	/** The handler used for hide time out. */
	private Handler handler;
	/** Whether MRAID has signaled ready. */
	private boolean hasMraidReady = false;
	/** Whether there is a hide timer pending. */
	private boolean hideTimerPending = false;
	/** The default indicator. */
	private boolean defaultIndicator = false;
	/** Whether in admin mode. */
	private boolean adminMode;
	/** The navigation menu view. */
	private View navMenu;
	/** The forward nav buttons. */
	private ImageButton forwardButton;
	/** The backward nav button. Always disabled. */
	private ImageButton backButton;
	/** The ad indicator. */
	private AdIndicator indicator;
	/** The UI animation helper */
	private final AdViewAnimator animator = new AdViewAnimator();
	/** The orientation handler */
	private OrientationHandler orientationHandler;

	// switch between indicator and nav menu once the hide timer fires
	private final Runnable hideNavRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs once the 2-second timer from scheduleHide fires. While it is pending,
			// onMraidReady leaves the chrome alone.
			refreshChrome();
			hideTimerPending = false;
		}
	};

	/**
	 * On creation, load the ad view from the ad static reference.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Activity activity = getActivity();
		// find ad
		adView = null;
		// currentAd is a weak reference set outside this activity. If it is cleared or was never
		// set, adView stays null and the activity finishes.
		if (null != InterstitialAd.currentAd) {
			adView = InterstitialAd.currentAd.get();
		}
		super.onCreate(savedInstanceState);
		// load admin mode
		if (null != savedInstanceState) {
			adminMode = savedInstanceState.getBoolean("InterstitialAdminMode");
		}
		// create handler
		handler = new Handler();
		// if there is no interstitial, finish
		if (null == adView) {
			// The rest of setup is skipped without an ad, so every later callback has to
			// null-check adView.
			activity.finish();
		}
		// setup the layout
		else {
			// requestWindowFeature must run before setContentView, which happens later in
			// setupLayout.
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window window = activity.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}

			MraidBridge bridge = adView.getMraidBridge();
			
			orientationHandler = new ActivityOrientationHandler(getActivity(), bridge);
			bridge.setReadyListener(this);
			// When MRAID is already ready, no indicator-state listener is registered. Readiness
			// that arrives later is handled by onMraidReady.
			hasMraidReady = bridge.isMraidReady();

			if (!hasMraidReady) {
				// set indicator listener
				bridge.setIndicatorStateListener(this);
			}

			defaultIndicator = bridge.isDefaultIndicator();
			// setup the layout
			setupLayout();
			// start a hide timer
			scheduleHide();
			// set the activity context on the webview
			adView.getWebView().setActivityContext(getActivity());
		}
	}

	/**
	 * On resume, resume the ad view.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (null != adView) {
			adView.resume();	
		}
	}

	/**
	 * On start, start the ad view.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (null != adView) {
			adView.start();
		}
	}

	/**
	 * On pause, pause the ad view.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (null != adView) {
			adView.pause();	
		}
	}

	/**
	 * On stop, stop the ad view.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (null != adView) {
			adView.stop();	
		}
	}
	
	@Override
	public OrientationHandler getOrientationHandler() {
		// Falls back to the base handler before onCreate has run, or when no ad was found.
		return null != orientationHandler ? orientationHandler : super.getOrientationHandler();
	}

	/**
	 * Setup the interstitial layout.
	 */
	void setupLayout() {
		Activity activity = getActivity();
		// create a simple relative layout to hold the ad view
		rootLayout = new RelativeLayout(activity);
		// add the ad to the layout
		if (null != adView) {
			// The activity receives onAdFinished and onAdPageFinished. The listener is removed
			// again in closeAd and onDestroy.
			adView.setAdListener(this);
			// add the nav menu
			addNavMenu();

			// add the ad view to the top of the nav menu
			RelativeLayout.LayoutParams adViewLayout = new RelativeLayout.LayoutParams(
			    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			adViewLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// Anchors the ad above the nav menu so the menu does not cover the ad when it is
			// shown.
			adViewLayout.addRule(RelativeLayout.ABOVE, null != navMenu ? navMenu.getId() : 123456);
			rootLayout.addView(adView, adViewLayout);

			// Added after the ad view so it draws on top of it. It starts hidden until
			// refreshChrome fades it in.
			addIndicator(false);
		}

		// set the root view for the activity
		activity.setContentView(rootLayout);
	}

	/**
	 * Add the nav menu. The nav menu is hidden until {@link #showNavMenu()} is
	 * called.
	 */
	private void addNavMenu() {
		if (null == navMenu) {
			// add nav items to navMenu
			navMenu = createNavMenu();
			// The id is required by the ABOVE rule that places the ad view.
			navMenu.setId(R.id.inter_nav_menu);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			// Starts GONE. The slide-in listener makes it visible when the animation starts.
			navMenu.setVisibility(View.GONE);
			rootLayout.addView(navMenu, layoutParams);
			adView.registerFriendlyView(navMenu);
		}
	}

	/**
	 * Add the ad indicator.
	 *
	 * @param visible
	 */
	private void addIndicator(boolean visible) {
		if (indicator == null) {
			// Tapping the indicator closes the ad, the same as the close button.
			indicator = new AdIndicator(getActivity(), "top-right", new CloseClickListener(), visible);
		    rootLayout.addView(indicator);
		    adView.registerFriendlyView(indicator);
		}
	}

	/**
	 * Reveal the indicator.
	 */
	private void showIndicator() {
		// The value is inverted. When the bridge reports a default indicator, the AdIndicator is
		// told not to show its own.
		indicator.setShowDefaultIndicator(!defaultIndicator);
		animator.fadeIn(indicator);
	}

	/**
	 * Hide the ad indicator.
	 */
	private void hideIndicator() {
		indicator.setVisibility(View.GONE);
	}

	/**
	 * Show the nav menu.
	 */
	private void showNavMenu() {
		// 45 dp matches the nav menu height set in createNavMenu, so the slide starts with the
		// menu fully below the bottom edge.
		animator.slideIn(navMenu, AdUtils.dpToPx(getActivity(), 45.0F));
	}

	/**
	 * Hide the nav menu.
	 */
	private void hideNavMenu() {
		if (navMenu != null) {
			animator.slideOut(navMenu, AdUtils.dpToPx(getActivity(), 45.0F));
		}
	}

	/**
	 * On destroyed, clean up the ad view reference.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the pending timer keeps refreshChrome from touching views after destruction.
		handler.removeCallbacks(hideNavRunnable);
		if (null != adView) {
			adView.setAdListener(null);
			// The ad view is detached so that, when the activity is only recreated, the same view
			// can be added to the new layout.
			rootLayout.removeView(adView);
		}
		// Only a finish marked by this activity destroys the ad. Otherwise the view and the shared
		// reference are kept.
		if (finishing && null != adView) {
			// The shared reference is cleared only if it still points at this ad, so a newer
			// interstitial is not dropped.
			if (InterstitialAd.currentAd.get() == adView) {
				InterstitialAd.currentAd = new WeakReference<InterstitialAdView>(null);
			}
			adView.destroy();
		}
	}

	/**
	 * Create the nav menu with back, forward and close buttons.
	 * 
	 * @return The view for the nav menu.
	 */
	private View createNavMenu() {
		Activity context = getActivity();
		Context appContext = context.getApplicationContext();
		final int gutter = AdUtils.dpToPx(context, 10.0F);
		final int buttonSize = AdUtils.dpToPx(context, 25.0F);
		// Black at 0x85 alpha (about 52%) dims an icon to show it is disabled.
		final int buttonDisabledColor = Color.parseColor("#85000000");

		// Background layout
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundColor(Color.BLACK);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, AdUtils.dpToPx(context, 45.0F)));

		// Back button. Disabled
		backButton = new ImageButton(context);
		backButton.setLayoutParams(new LinearLayout.LayoutParams(
				buttonSize, buttonSize));
		backButton
		    .setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.icon_back));
		AdUtils.setBackground(backButton, createButtonBackground());
		backButton.setPadding(gutter, gutter, gutter, gutter);
		// Back navigation goes only through the hardware back key, so this button stays disabled.
		backButton.setEnabled(false);
		backButton
		    .getDrawable()
		    .setColorFilter(buttonDisabledColor,
		        android.graphics.PorterDuff.Mode.SRC_ATOP);

		// Forward button
		forwardButton = new ImageButton(context);
		backButton.setLayoutParams(new LinearLayout.LayoutParams(
				buttonSize, buttonSize));
		forwardButton.setImageDrawable(ContextCompat.getDrawable(appContext,
		    R.drawable.icon_forward));
		AdUtils.setBackground(forwardButton, createButtonBackground());
		forwardButton.setPadding(gutter, gutter, gutter, gutter);
		forwardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MraidWebView wv = adView.getWebView();
				if (wv.canGoForward()) {
					wv.goForward();
				}
			}
		});

		// Close button
		ImageButton closeButton = new ImageButton(context);
		backButton.setLayoutParams(new LinearLayout.LayoutParams(
				buttonSize, buttonSize));
		closeButton.setImageDrawable(ContextCompat.getDrawable(appContext,
		    R.drawable.icon_close));
		AdUtils.setBackground(closeButton, createButtonBackground());
		closeButton.setPadding(gutter, gutter, gutter, gutter);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeAd();
			}
		});

		// Configure background layout
		layout.addView(backButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		adView.registerFriendlyView(backButton);
		layout.addView(forwardButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		adView.registerFriendlyView(forwardButton);
		layout.addView(closeButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		adView.registerFriendlyView(closeButton);

		// Sets the initial forward state. It is refreshed again after each page load.
		updateNavButtons();

		return layout;
	}

	/**
	 * Update the navigation menu buttons after a web page loads.
	 */
	private void updateNavButtons() {
		int buttonDisabledColor = Color.parseColor("#85000000");
		if (null != backButton) {
			backButton.setEnabled(false);
			backButton
					.getDrawable()
					.setColorFilter(buttonDisabledColor,
							android.graphics.PorterDuff.Mode.SRC_ATOP);
		}
		if (null != forwardButton) {
			// Forward is enabled only while the web view has forward history.
			if (adView.getWebView().canGoForward()) {
				forwardButton.setEnabled(true);
				forwardButton.getDrawable().clearColorFilter();
			} else {
				forwardButton.setEnabled(false);
				forwardButton
						.getDrawable()
						.setColorFilter(buttonDisabledColor,
								android.graphics.PorterDuff.Mode.SRC_ATOP);
			}
		}
	}

	/**
	 * Return a state list drawable for the nav buttons
	 */
	private StateListDrawable createButtonBackground() {
		ShapeDrawable rect = new ShapeDrawable(new RectShape());
		Paint paint = rect.getPaint();
		paint.setColor(Color.parseColor("#FF595556"));

		StateListDrawable states = new StateListDrawable();
		// There is no default entry, so in the plain state the background is empty. The gray rect
		// shows only when focused, pressed or selected.
		states.addState(new int[] {android.R.attr.state_focused,
		    -android.R.attr.state_pressed }, rect);
		states.addState(new int[] {android.R.attr.state_focused,
		    android.R.attr.state_pressed }, rect);
		states.addState(new int[] { -android.R.attr.state_focused,
		    android.R.attr.state_pressed }, rect);
		states.addState(new int[] { android.R.attr.state_selected }, rect);

		return states;
	}

	/**
	 * Handle back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The back key is always consumed. The activity closes through closeAd rather than the
		// system's default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			ret = true;
			// Before MRAID is ready, back closes the ad instead of walking the web history.
			if (hasMraidReady && null != adView) {
				MraidWebView wv = adView.getWebView();
				if (wv.canGoBack()) {
					wv.goBack();
					return ret;
				}
			}

			// Set before closing so onDestroy destroys the ad view and releases the shared
			// reference.
			finishing = true;
			closeAd();
		}
		return ret;
	}

	/**
	 * Handle changes to the default indicator.
	 */
	@Override
	public void onIndicatorStateChanged(boolean showDefaultIndicator) {
		this.defaultIndicator = showDefaultIndicator;
		if (null != indicator) {
			indicator.setShowDefaultIndicator(!showDefaultIndicator);
		}
	}

	/**
	 * Handle MRAID ready.
	 */
	@Override
	public void onMraidReady() {
		// we can show the indicator
		hasMraidReady = true;
		// switch to/from indicator/nav menu
		if (!hideTimerPending) {
			// While the hide timer is pending, the switch is left to it, so the chrome changes no
			// earlier than 2 seconds after creation.
			refreshChrome();
		}
	}

	/**
	 * Schedule a switch between the indicator and nav menu after 2 seconds.
	 */
	private void scheduleHide() {
		hideTimerPending = true;
		handler.postDelayed(hideNavRunnable, 2000);
	}

	/**
	 * Refresh the displayed chrome.
	 */
	private void refreshChrome() {
		if (hasMraidReady) {
			showIndicator();
			hideNavMenu();
		} else {
			showNavMenu();
			hideIndicator();
		}
	}

	/**
	 * Close the ad view.
	 */
	private void closeAd() {
		if (null != adView) {
			// if MRAID, signal close
			MraidBridge bridge = adView.getMraidBridge();
			if (null != bridge) {
				bridge.close();
			}
			// if there is a close listener, pass this
			CloseListener closeListener = adView.getCloseListener();
			if (null != closeListener) {
				closeListener.onClose();
				// Cleared after the call so repeated closes notify the listener only once.
				adView.setCloseListener(null);
			}
			// remove ad listener
			adView.setAdListener(null);
		}
	}

	/**
	 * Finish the activity.
	 */
	@Override
	public void onAdFinished() {
		// mark finished
		finishing = true;
		// finishing makes onDestroy destroy the ad view instead of keeping it.
		getActivity().finish();
	}

	/**
	 * Unused AdListener method.
	 */
	@Override
	public Context getAdContext() {
		return null;
	}

	/**
	 * Handle an ad page finished loading. Update the nav menu state.
	 */
	@Override
	public void onAdPageFinished() {
		updateNavButtons();
	}

	/**
	 * Unused AdListener method.
	 * 
	 * @param response
	 */
	@Override
	public void onAdLoaded(AdResponse response) { }

	/**
	 * Unused AdListener method.
	 * 
	 * @param error
	 */
	@Override
	public void onAdError(AdError error) { }

	/**
	 * Unused AdListener method.
	 * 
	 * @param response
	 */
	@Override
	public void onNoAdReturned(AdResponse response) { }

	/**
	 * Handle taps on the ad indicator to close.
	 */
	private class CloseClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			closeAd();
		}
	}
}
