/*
 * Fetches one banner ad, renders it through MRAID and shows it as this layout's only child. loadAd
 * starts an AdFetcherTask, and doAfterFetchAd passes the fetched config value to a
 * MraidDataHandler with this view as its listener. That handler's callbacks then swap the child
 * views. adReady is true only between a successful load and a close or destroyView, and detaching
 * from the window cancels any pending fetch.
 */
package com.elmelia.ads.mediation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elmelia.ads.lw.mraid.MraidAdListner;
import com.elmelia.ads.lw.mraid.MraidDataHandler;
import com.elmelia.ads.lw.mraid.ELMELIAMraidView;

@SuppressLint({ "NewApi", "ViewConstructor" })
public class ElmeliaBanner extends RelativeLayout implements ChocolateMarker, MraidAdListner {
    private Activity activity;
    private LVDOAdSize adSize;
    private MraidDataHandler mraidHandler;

    private boolean adReady;
    // Never reset, so each instance fetches at most once and later loadAd calls do nothing.
    private boolean loadRequested;

	private AdFetcherTask bannerLoader;

	private AdListener2 adListener;
	private CpmBidderListener bidderListener;
	
	// Start time of the load, used to log the execution time
	private long loadStartTime = 0;

	public ElmeliaBanner(Activity activity, LVDOAdSize adSize) {
		super(activity);
		configureView();
		this.adSize = adSize;
		this.activity = activity;

	}

	private void configureView() {
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setBackgroundColor(Color.WHITE);
	}

	protected void doAfterFetchAd(LVDOAdConfig adConfig) {
		LVDOAdUtil.log("ElmeliaBanner", "doAfterFetchAd called in AdView, adConfig is: " + adConfig);
       	ElmeliaLogger.d("medlogs", "Response html is received from Elmelia Server");

		mraidHandler = new MraidDataHandler(adConfig.getValue(), adSize, false, activity, this);
		mraidHandler.requestMraidView();

		// Measured from loadAd until requestMraidView returns. For example, 2500 ms gives
		// loadTimeSeconds 2, because integer division truncates.
		long loadTime = System.currentTimeMillis() - loadStartTime;
		long loadTimeSeconds = loadTime/1000;
		loadStartTime = 0;
		ElmeliaLogger.i("ElmeliaBanner", "Total execution time to load ad is: " + loadTimeSeconds + " sec (" + loadTime + " ms )");
	}

	public void setAdListener(AdListener2 adListener) {
		this.adListener = adListener;
	}

	public void setCPMBidderListener(CpmBidderListener bidderListener) {
		this.bidderListener = bidderListener;
	}

	public void loadAd(String adFetchUrl) {
		if (!loadRequested) {
			loadRequested = true;
			loadStartTime = System.currentTimeMillis();
			// The fetcher gets the listeners set at this moment, while close and click callbacks
			// read the fields when they fire.
			bannerLoader = new AdFetcherTask(activity, this, adListener, bidderListener);
			bannerLoader.fetchAsync(adFetchUrl);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		LVDOAdUtil.log("ElmeliaBanner", "AdView attached to window");
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		LVDOAdUtil.log("ElmeliaBanner", "AdView detached from window");
		// Null when loadAd was never called.
		if (bannerLoader != null) {
			bannerLoader.cancelFetch();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onAdFailedToLoad(String reason) {
		ElmeliaLogger.d("medlogs", "Ad is failed");
		// Clears any earlier ad view but does not notify adListener.
		removeAllViews();
	}

	@Override
	public void onAdLoaded(ELMELIAMraidView mraidview) {
		ElmeliaLogger.d("medlogs", "Ad is loaded");
		adReady = true;
		removeAllViews();
		addView(mraidview);
	}

	@Override
	public void onAdClosed(ELMELIAMraidView mraidview) {
		ElmeliaLogger.d("ElmeliaBanner", "onAdClosed CALLED..."+adSize);

		if(adListener!=null){
			adListener.onBannerLoadAdClosed(this);
		}
		adReady = false;
	}

	@Override
	public void onAdClicked(ELMELIAMraidView elmeLiaMraidView) {
		if(adListener!=null){
			adListener.onBannerLoadAdClicked(this);
		}
	}

	public void destroyView() {
		adReady = false;
		// adReady drops at once, while view removal is posted to the UI thread so this can be
		// called from any thread.
		LVDOAdUtil.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				removeAllViews();
				
			}
		});

	}

	public boolean isReady() {
		return adReady;
	}

	public String getWinningPartnerName() {
		// Returns the same partner name whatever ad was loaded.
		return LVDOConstants.PARTNER.CHOCOLATE.toString();
	}

	

}
