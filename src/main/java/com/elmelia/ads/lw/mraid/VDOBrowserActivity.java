/*
 * Shows an ad's landing page in a full-screen in-app browser built entirely in code. onCreate
 * builds the view tree, which assigns the web view, progress bar and button fields. It then loads
 * the URL from the "extra_url" intent extra and wires the buttons, so that order must be kept.
 * Ordinary web links load inside the WebView, while other schemes and app-store hosts are handed
 * to another app and the activity closes. Page callbacks keep the back and forward icons in step
 * with history and drive the progress bar.
 */
package com.elmelia.ads.lw.mraid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.ads.mediation.ElmeliaLogger;

public class VDOBrowserActivity extends Activity implements View.OnClickListener {

	private WebView				webView;
	private ProgressBar			progressBar;
	private ImageButton			backButton, forwardButton, refreshButton,
			shareButton;
	private ImageView closeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since requesting a window feature after content is added
		// throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(createContentView());
		loadUrlFromIntent(getIntent());
		bindClickListeners();
	}

	@SuppressWarnings("deprecation")
	private View createContentView() {
		// The root is a vertical LinearLayout holding one RelativeLayout. Inside it, a header is
		// pinned to the top, a footer to the bottom, and a body is placed between them by id.
		LinearLayout rlContainer = new LinearLayout(this);
		LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rlContainer.setLayoutParams(rllp);
		rlContainer.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout rlInner = new RelativeLayout(this);
		LinearLayout.LayoutParams rlplInner = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		rlInner.setLayoutParams(rlplInner);
		rlContainer.addView(rlInner);

		RelativeLayout rlHeader = new RelativeLayout(this);
		// Id 1 is the anchor for the body's BELOW rule.
		rlHeader.setId(1);
		RelativeLayout.LayoutParams lpHeader = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lpHeader.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlHeader.setPadding(5, 5, 5, 5);
		rlHeader.setLayoutParams(lpHeader);
		rlHeader.setBackgroundColor(Color.DKGRAY);
		final float density = getResources().getDisplayMetrics().density;
		TextView tvTitle = new TextView(this);
		tvTitle.setText("Ads by Northwind");
		tvTitle.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams layoutparms = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutparms.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvTitle.setLayoutParams(layoutparms);
		rlHeader.addView(tvTitle);

		closeButton = new ImageView(this);
		// 30 dp in pixels, rounded: at density 1.5, 30 * 1.5 + 0.5 = 45.5, which the cast turns
		// into 45.
		int d = (int) (30 * density + 0.5f);
		RelativeLayout.LayoutParams lpCloseButton = new RelativeLayout.LayoutParams(
				d, d);
		lpCloseButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpCloseButton.addRule(RelativeLayout.CENTER_VERTICAL);
		// The close icon switches between its two images by pressed state.
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, MraidIcons.MraidIcon.CLOSE_PRESS.getDrawable(this));
		states.addState(new int[] { -android.R.attr.state_pressed }, MraidIcons.MraidIcon.CLOSE_NORMAL.getDrawable(this));

		closeButton.setImageDrawable(states);
		closeButton.setScaleType(ScaleType.FIT_XY);
		rlHeader.addView(closeButton, lpCloseButton);

		rlInner.addView(rlHeader);

		LinearLayout llFooter = new LinearLayout(this);
		// Id 10002 is the anchor for the body's ABOVE rule.
		llFooter.setId(10002);
		RelativeLayout.LayoutParams llplHeader = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llplHeader.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		llFooter.setLayoutParams(llplHeader);
		llFooter.setBackgroundColor(Color.DKGRAY);

		backButton = createToolbarButton(MraidIcons.MraidIcon.LEFT_ARROW.getDrawable(this));
		forwardButton = createToolbarButton(MraidIcons.MraidIcon.RIGHT_ARROW.getDrawable(this));
		refreshButton = createToolbarButton(MraidIcons.MraidIcon.REFRESH.getDrawable(this));
		shareButton = createToolbarButton(MraidIcons.MraidIcon.SHARE.getDrawable(this));

		llFooter.addView(backButton);
		llFooter.addView(forwardButton);
		llFooter.addView(refreshButton);
		llFooter.addView(shareButton);
		rlInner.addView(llFooter);

		LinearLayout llBody = new LinearLayout(this);
		llBody.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// Together these rules keep the body between header and footer. Changing either id above
		// breaks the placement.
		layoutparams.addRule(RelativeLayout.ABOVE, 10002);
		layoutparams.addRule(RelativeLayout.BELOW, 1);
		llBody.setLayoutParams(layoutparams);

		// Scaled 0 to 100 to match WebChromeClient progress values, and hidden until a page
		// reports progress.
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressBar.setVisibility(View.GONE);
		// The height is 5 raw pixels, not dp.
		LinearLayout.LayoutParams pbLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 5);
		progressBar.setLayoutParams(pbLayoutParams);

		webView = new WebView(this);
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		llBody.addView(progressBar);
		LayoutParams wvLayoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		webView.setLayoutParams(wvLayoutParam);
		llBody.addView(webView);
		rlInner.addView(llBody);
		return rlContainer;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadUrlFromIntent(Intent intent) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				boolean ret = false;
				if (url != null) {
					String host = Uri.parse(url).getHost();

					if ((url.startsWith("http:") || url.startsWith("https:")) && !"play.google.com".equals(host) && !"market.android.com".equals(host)) {
						ret = false;
					} else {
						try {
							// The BROWSABLE category and a null component let the system pick any
							// app that can open the link.
							Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
							viewIntent.setComponent(null);
							startActivity(viewIntent);
						} catch (ActivityNotFoundException e) {
							ElmeliaLogger.e("VDOBrowserActivity", "ActivityNotFoundException..." + e);
							ElmeliaLogger.e("VDOBrowserActivity",
									"Unable to start activity for " + url + ". Ensure that your phone can handle this intent.");
						}
						// The activity closes whether or not an app was found, so a failed
						// hand-off also leaves the browser.
						finish();
						ret = true;
					}
				}

				return ret;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The forward icon is dimmed while a page loads; onPageFinished then sets both
				// arrows from the history.
				forwardButton.setImageDrawable(MraidIcons.MraidIcon.UNRIGHT_ARROW.getDrawable(VDOBrowserActivity.this));
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				BitmapDrawable drawableBack = view.canGoBack() ? MraidIcons.MraidIcon.LEFT_ARROW.getDrawable(VDOBrowserActivity.this) : MraidIcons.MraidIcon.UNLEFT_ARROW.getDrawable(VDOBrowserActivity.this);
				backButton.setImageDrawable(drawableBack);

				BitmapDrawable drawbleFront = view.canGoForward() ? MraidIcons.MraidIcon.RIGHT_ARROW.getDrawable(VDOBrowserActivity.this) : MraidIcons.MraidIcon.UNRIGHT_ARROW.getDrawable(VDOBrowserActivity.this);
				forwardButton.setImageDrawable(drawbleFront);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				ElmeliaLogger.e("VDOBrowserActivity", "Error : " + description);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is shown on every update and hidden once progress reaches 100.
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(View.VISIBLE);
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}

		});
		// Loads the URL that mraidNativeFeatureOpenBrowser puts in this extra.
		webView.loadUrl(intent.getStringExtra("extra_url"));

	}

	/**
	 * Equal weights of 1.0 split the footer's spare width evenly across the four buttons, each
	 * centered vertically.
	 */
	private ImageButton createToolbarButton(Drawable drawable) {

		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				1.0f);
		linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		ImageButton button = new ImageButton(this);
		button.setLayoutParams(linearLayoutParams);

		button.setImageDrawable(drawable);
		return button;
	}

	private void bindClickListeners() {
		// Color 0 is fully transparent, which removes the default button background so only the
		// icon shows.
		closeButton.setBackgroundColor(0);
		closeButton.setOnClickListener(this);
		backButton.setBackgroundColor(0);
		backButton.setOnClickListener(this);
		forwardButton.setBackgroundColor(0);
		forwardButton.setOnClickListener(this);
		refreshButton.setBackgroundColor(0);
		refreshButton.setOnClickListener(this);
		shareButton.setBackgroundColor(0);
		shareButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by identity against the fields set in createContentView.
		if (v == closeButton) {
			finish();
		} else if (v == backButton) {
			// Back and forward do nothing when there is no history in that direction.
			if (webView.canGoBack()) {
				webView.goBack();
			}
		} else if (v == forwardButton) {
			if (webView.canGoForward()) {
				webView.goForward();
			}
		} else if (v == refreshButton) {
			webView.reload();
		} else if (v == shareButton) {
			// Shares the current page URL as plain text through the system chooser. Any exception
			// is logged instead of propagating.
			try {
				String url = webView.getUrl();
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, url);
				startActivity(Intent.createChooser(shareIntent, "Share by"));
			} catch (Exception e) {
				ElmeliaLogger.e("VDOBrowserActivity", "Exception..." + e);
				ElmeliaLogger.d("VDOBrowserActivity",
						"Error while share : " + e.getMessage());
			}
		}
	}
}
