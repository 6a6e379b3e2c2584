/*
 * Adapts one mediation partner to the Mediator lifecycle: it builds the partner's ad URL, creates
 * the matching view or player, and routes their events through wrapper listeners. Banner, native,
 * pushdown, interstitial, rewarded and preroll loads each first check that the partner has a
 * secure ad URL and otherwise report SECURITY_ERROR. With LVDOConstants.useLocalVast set, the
 * interstitial instead comes from VAST XML bundled as a raw resource. Loaded objects stay in
 * fields so the show, readiness and clear methods can reach them later. Bid callbacks write
 * priority and yield back onto the partner.
 */
package com.elmelia.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.elmelia.ads.mediation.LVDOConstants.LVDOErrorCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

class ElmeliaMediator extends Mediator implements CpmBidderListener
{

	private ElmeliaBanner bannerView;

	/**
	 * Both the plain interstitial and the rewarded load assign this field, told apart by the
	 * boolean given to ElmeliaInterstitial; showInterstitialAd and showRewardedAd call it without
	 * a null check, so a load must come first.
	 */
	private ElmeliaInterstitial interstitialAd;

	private MVDOMediaPlayer prerollPlayer;

	/**
	 * Static, so the user-agent string read once from a WebView is reused by every later request
	 * in the process.
	 */
	private static String userAgent;

	ElmeliaMediator(Partner partner, Context context) {
		super(partner, context);
		ElmeliaLogger.d("medlogs", partner.getPartnerName() + " has been initialized");
	}

	//in case for Native the fillWindow is true
	private void loadBanner(boolean fillWindow)
	{
		if(mPartner.isAdURLSecure())
		{
			if(mLvdoAdRequest != null){
				mLvdoAdRequest.setUserAgent(getUserAgent());
			}
			
			// The URL combines the partner's secure URL, the ad unit, the current size and the
			// privacy params, which are empty when COPPA is not "false".
			String adUrl = com.elmelia.ads.mediation.UrlBuilder.buildUrl(mPartner.getAdURLSecure(),
					mAdUnitID, mContext, mLvdoAdSize, buildPrivacyParams(mLvdoAdRequest), mLvdoAdRequest);

			ElmeliaLogger.d("ElmeliaMediator","URL = "+adUrl+"...mLvdoAdSize = "+mLvdoAdSize);
			// Native loads append a random target_div_id, e.g. "&target_div_id=0.4172".
			if(fillWindow){
				adUrl = adUrl + "&target_div_id="+Math.random();
			}
			// The context is cast to Activity, so a non-Activity context throws ClassCastException
			// here.
			bannerView = new ElmeliaBanner((Activity) mContext,mLvdoAdSize);
			ElmeliaBannerAdListener adListener = new ElmeliaBannerAdListener(this,mPartner,this.mBannerListener);
			bannerView.setAdListener(adListener);
			bannerView.setCPMBidderListener(this);
			bannerView.loadAd(adUrl);
		}
		else
		{
			this.mBannerListener.onBannerAdFailed(this,this.getView(), LVDOErrorCode.SECURITY_ERROR);
		}
	}

	@Override
	protected void clear()
	{
		if(interstitialAd != null)
			interstitialAd.close();
		if(bannerView != null)
			bannerView.destroyView();
		if(prerollPlayer != null){
			prerollPlayer.removeAllViews();
		}
	}

	@Override
	protected void resume()
	{
	}

	@Override
	protected void pause()
	{
	}

	@Override
	protected void showBannerAd() 
	{
		loadBanner(false);
	}

	@Override
	protected void showNativeAd() {
		loadBanner(true);
	}

	@Override
	protected void loadInterstitialAd()
	{
		// A global flag picks the bundled VAST file over the network interstitial.
		if(LVDOConstants.useLocalVast)
		{
			loadVastInterstitial();
		}
		else
		{
			loadInterstitial();
		}
	}

	private void loadInterstitial()
	{
		if(mPartner.isAdURLSecure())
		{
			if(mLvdoAdRequest != null){
				mLvdoAdRequest.setUserAgent(getUserAgent());
			}
			String adUrl = com.elmelia.ads.mediation.UrlBuilder.buildUrl(mPartner.getAdURLSecure(),
					mAdUnitID, mContext, LVDOAdSize.INTERSTITIAL, buildPrivacyParams(mLvdoAdRequest), mLvdoAdRequest);

			ElmeliaLogger.d("ElmeliaMediator","URL = "+adUrl+"...mLvdoAdSize = "+mLvdoAdSize);
			interstitialAd = new ElmeliaInterstitial((Activity) mContext,false);
			ElmeliaInterstitialListener elmeliaInterstitialListener=new ElmeliaInterstitialListener(this,mPartner,this.mInterstitialListener);
			interstitialAd.setListener(elmeliaInterstitialListener);
			interstitialAd.setCallback(this);
			interstitialAd.loadAd(adUrl);
		}
		else
		{
			this.mInterstitialListener.onInterstitialFailed(this,this.getView(), LVDOErrorCode.SECURITY_ERROR);
		}
	}

	private void loadVastInterstitial()
	{
		if(!mPartner.isAdURLSecure())
		{
			mInterstitialListener.onInterstitialFailed(this, null, LVDOErrorCode.SECURITY_ERROR);
			return;
		}
		if(mLvdoAdRequest != null){
			mLvdoAdRequest.setUserAgent(getUserAgent());
		}
		String adUrl = com.elmelia.ads.mediation.UrlBuilder2.buildAdUrl(
				mPartner.getAdURLSecure(), 
				mAdUnitID, 
				mContext, "interstitial", 
				buildPrivacyParams(mLvdoAdRequest), 
				mLvdoAdRequest, 
				mLvdoAdSize);
		ElmeliaLogger.d("ElmeliaMediator", "URL = "+adUrl+"...mLvdoAdSize = Interstitial vast");

		// The raw resource is read and parsed inside a Runnable handed to LVDOAdUtil.execute; any
		// throwable in it is reported as NO_FILL.
		LVDOAdUtil.execute(new Runnable() {

			@Override
			public void run() {
				InputStream  is = null;
				try{
					is =mContext.getResources().openRawResource(R.raw.vdo_vast);
					String xmlString = LVDOAdUtil.readStream(is);
					LVDOErrorCode errorCode = AdFetcherTask2.classifyError(xmlString);
					// A non-null code from classifyError means the XML is an error response, and
					// that code goes to the listener instead of loading.
					if(errorCode != null)
					{
						mInterstitialListener.onInterstitialFailed(ElmeliaMediator.this, null, errorCode);
					}
					else
					{
						interstitialAd = new ElmeliaInterstitial((Activity) mContext, false);
						interstitialAd.setListener(
								new ElmeliaInterstitialListener(ElmeliaMediator.this, mPartner,
										mInterstitialListener));

						int priority = -1;
						float price = -1.0f;
						// Priority and price are parsed only when either tag appears. priority is
						// assigned only after both casts succeed, so any parse failure leaves
						// priority at -1 and resets price to -1.
						if(xmlString.contains("<PriorityLevel") || xmlString.contains("<Price")){
							try{
								HashMap<String, Number> priceMap = com.elmelia.ads.mediation.AdParser.parsePriorityAndPrice(xmlString);
								int parsedPriority = (Integer) priceMap.get("PriorityLevel");
								price = (Float) priceMap.get("Price");
								priority = parsedPriority;
							}catch(Throwable exp){
								ElmeliaLogger.e("ElmeliaMediator", "Exception : "+exp);
								price = -1.0f;
							}
						}

						// Only positive values overwrite the partner; e.g. price 2.5f is stored as
						// the yield string "2.5".
						if(priority > 0){
							mPartner.setPriority(priority);
						}

						if(price > 0){
							mPartner.setYield(price+"");
						}
						interstitialAd.onVastLoaded(xmlString);


					}
				}catch(Throwable th)
				{
					mInterstitialListener.onInterstitialFailed(ElmeliaMediator.this, null, LVDOErrorCode.NO_FILL);
				}finally
				{
					// A failure to close the stream is ignored so it cannot replace the earlier
					// callback.
					if(is != null){
						try {
							is.close();						
						} catch (IOException e) {
						} 
					}
				}
			}
		});


	}

	@Override
	protected void showInterstitialAd() 
	{
		interstitialAd.show();
	}

	@Override
	protected void showPushdownAd() 
	{
		loadBanner(false);
	}

	@Override
	protected void loadPreRollAd() {
		// The player is a view, so building it is posted through LVDOAdUtil.runOnUiThread.
		LVDOAdUtil.runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				if(mPartner.isAdURLSecure())
				{
					if(mLvdoAdRequest != null){
						mLvdoAdRequest.setUserAgent(getUserAgent());
					}
					String adUrl = com.elmelia.ads.mediation.UrlBuilder2.buildAdUrl(mPartner.getAdURLSecure(), 
							mAdUnitID, 
							mContext, "preroll",
							buildPrivacyParams(mLvdoAdRequest), 
							mLvdoAdRequest,
							mLvdoAdSize);
					ElmeliaLogger.d("ElmeliaMediator","URL = "+adUrl+"...mLvdoAdSize = Preroll");
					prerollPlayer= new MVDOMediaPlayer((Activity) mContext);
					ElmeliaPrerollAdListener mvdoAdListener = new ElmeliaPrerollAdListener(ElmeliaMediator.this,mPartner,mPrerollVideoListener);
					prerollPlayer.setAdListener(mvdoAdListener);
					prerollPlayer.setBidderListener(ElmeliaMediator.this);
					prerollPlayer.setAdUrl(adUrl);
					prerollPlayer.loadAd();
				}
				else
				{
					mPrerollVideoListener.onPrerollAdFailed(ElmeliaMediator.this, getView(), LVDOErrorCode.SECURITY_ERROR);
				}			
			}
		});

	}

	private String getUserAgent()
	{
		String ua = null;
		// The first call creates a throwaway WebView to read its default user agent and destroys
		// it once the string is cached.
		if(userAgent != null){
			ua = userAgent;
		}else
		{
			WebView userAgentView = new WebView(mContext);
			userAgent = userAgentView.getSettings().getUserAgentString();
			userAgentView.destroy();
			ua = userAgent;
		}
		return ua;
	}

	@Override
	protected void showPreRollAd(PreRollVideoAd prerollAd) {
		// The container is cleared before the player is added; a missing container or player
		// reports INTERNAL_ERROR.
		if(prerollAd != null){
			prerollAd.removeAllViews();
			if(prerollPlayer != null){
				prerollAd.addView(prerollPlayer);
				prerollPlayer.startPlayback();
			}else
			{
				ElmeliaLogger.e("ElmeliaMediator", "mvdoMediaPlayer view is null...");
				mPrerollVideoListener.onPrerollAdFailed(ElmeliaMediator.this, getView(), LVDOErrorCode.INTERNAL_ERROR);
			}
		}else
		{
			ElmeliaLogger.e("ElmeliaMediator", "preroll video ad view is null...");
			mPrerollVideoListener.onPrerollAdFailed(ElmeliaMediator.this, getView(), LVDOErrorCode.INTERNAL_ERROR);
		}
	}

	@Override
	protected void loadRewardedAd() {
		if(mPartner.isAdURLSecure())
		{
			if(mLvdoAdRequest != null){
				mLvdoAdRequest.setUserAgent(getUserAgent());
			}
			String params = buildPrivacyParams(mLvdoAdRequest);
			String adUrl = com.elmelia.ads.mediation.UrlBuilder.buildUrl(mPartner.getAdURLSecure(),
					mAdUnitID, mContext, LVDOAdSize.REWARDED, params, mLvdoAdRequest);

			ElmeliaLogger.d("ElmeliaMediator","URL = "+adUrl+"...mLvdoAdSize = "+mLvdoAdSize);
			// true marks the interstitial as rewarded, and its events go to the rewarded-video
			// listener rather than the interstitial one.
			interstitialAd = new ElmeliaInterstitial((Activity) mContext,true);
			ElmeliaInterstitialListener elmeliaInterstitialListener=new ElmeliaInterstitialListener(this,mPartner,this.mMediationRewardVideoListener);
			interstitialAd.setListener(elmeliaInterstitialListener);
			interstitialAd.setCallback(this);
			interstitialAd.loadAd(adUrl);
		}
		else
		{
			this.mMediationRewardVideoListener.onRewardedVideoFailed(this,this.getView(), LVDOErrorCode.SECURITY_ERROR);
		}
	}

	@Override
	protected void showRewardedAd() {
		interstitialAd.show();
	}

	@Override
	public void onPriorityReceived(int priority){
		ElmeliaLogger.v("ElmeliaMediator", "Priority In ElmeliaMediator : "+priority);
		if(priority > 0){
			mPartner.setPriority(priority);
		}
	}

	@Override
	public void onCpmReceived(float cpm){
		// Yield is cpm scaled by the partner's efficiency, e.g. cpm 2.0 and eff 0.8 give "1.6"; a
		// negative efficiency uses cpm as is, and a negative cpm leaves the yield unchanged.
		float eff = this.mPartner.getEfficiency();
		float yield = -1;
		ElmeliaLogger.v("ElmeliaMediator", "CPM : "+cpm+"EFF : "+eff);
		if(cpm >= 0){
			if(eff >= 0){
				yield = cpm * eff;
			}else
			{
				yield = cpm;
			}
			ElmeliaLogger.v("ElmeliaMediator", "Final Yield Value In ElmeliaMediator  : "+yield);
			this.mPartner.setYield(yield+"");
		}
	}

	private String buildPrivacyParams(LVDOAdRequest adRequest) {
		String privacyParams;

		/*
		 * Privacy params are only sent when a request exists
		 * and COPPA is disabled for it.
		 */
		if (mLvdoAdRequest != null && mLvdoAdRequest.getCOPPAConfig().equalsIgnoreCase("false")) {
			privacyParams = LVDOAdUtil.getPrivacyParams(adRequest, mContext);
		} else {
			privacyParams = ""; //not to send any privacy param.
		}

		return privacyParams;
	}

	@Override
	protected boolean isGDPRReady() {
		// Always reports readiness, whatever the request's consent state.
		return true;
	}

	@Override
	protected boolean isAdReadyToShow() 
	{
		// A loaded interstitial or rewarded ad takes precedence over a banner; with neither
		// created, the base class decides.
		if(interstitialAd != null){
			return interstitialAd.isAdLoaded();
		}else if(bannerView != null){
			return bannerView.isReady();
		}
		return super.isAdReadyToShow();
	}
}
