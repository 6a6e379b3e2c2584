/*
 * Base class for per-partner ad adapters. It holds one partner's configuration, the request
 * context and the listeners that subclasses report ad events to, and `dispatchAd` routes to the
 * right show or load hook by the partner's type string. Auction state (result, id, secret,
 * response time) is set from outside through package-level setters. That state is then read back
 * to fill the notify, tracking and reward URL templates. Each builder replaces fixed uppercase
 * placeholder words in a stored template, so the template and the status must be set before the
 * matching builder runs. Optional hooks default to no-ops or false, so subclasses override only
 * what they support.
 */
package com.elmelia.ads.mediation;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;

import java.util.List;

public abstract class Mediator {
	protected Partner mPartner;
	protected Context mContext;
	protected LVDOAdRequest mLvdoAdRequest;
	protected String mAdUnitID;
	protected LVDOAdSize mLvdoAdSize;

	protected MediationBannerListener mBannerListener;
	protected MediationInterstitialListener mInterstitialListener;
	protected MediationPrerollVideoListener mPrerollVideoListener;
	protected MediationRewardVideoListener mMediationRewardVideoListener;

	/**
	 * Auction result for this partner; null until setStatus runs, and read by isWinner, toString
	 * and both notify URL builders.
	 */
	private LVDOConstants.AuctionResult status;
	private String auctionId;
	private String auctionSecret;
	private View view;
	/**
	 * Template for impression or click tracking, filled by buildTrackingUrl.
	 */
	private String trackingUrl;
	/**
	 * Template for the auction notify URL; both buildNotifyUrl overloads call methods on it
	 * directly, so it must be set before either runs.
	 */
	private String notifyUrl;
	private String trackerEndpoint;
	private boolean hasAd;
	/**
	 * Written by setResponseTime and inserted as a decimal number into the notify URL and its log
	 * line.
	 */
	private long responseTime;
	private boolean mainContentFullscreen;
	private String cacheKey;
	private MediaController mediaController;
	/**
	 * Holds the raw template until buildRewardUrl runs, and afterwards the filled URL.
	 */
	private String rewardUrlTemplate;
	private LVDOConstants.LVDOErrorCode errorCode;

	private boolean prefetch;

	public Mediator(Partner item, Context ctx) {
		mPartner = item;
		mContext = ctx;
	}

	protected abstract void clear();

	protected abstract void resume();

	protected abstract void pause();

	protected abstract void showBannerAd();

	protected abstract void showPushdownAd();

	protected abstract void showNativeAd();

	protected abstract void loadInterstitialAd();

	protected void loadPreRollAd() {
	}

	protected void showPreRollAd(final PreRollVideoAd preRollvast) {
	}

	protected abstract void showInterstitialAd();

	protected void loadRewardedAd() {
	}

	protected void showRewardedAd() {
	}

	protected void fireMediatorImpressionEvent(){}
	
	/**
	 * The type is compared case-insensitively, so "BANNER" and "banner" both show a banner. The
	 * three display types show at once, while interstitial, preroll and rewardvideo only start a
	 * load and leave showing to a later call. An unknown type does nothing.
	 */
	void dispatchAd() {
		if (mPartner.getType().equalsIgnoreCase("Banner")) {
			showBannerAd();
		} else if (mPartner.getType().equalsIgnoreCase("inview")) {
			showNativeAd();
		} else if (mPartner.getType().equalsIgnoreCase("inviewp")) {
			showPushdownAd();
		} else if (mPartner.getType().equalsIgnoreCase("interstitial")) {
			loadInterstitialAd();
		} else if (mPartner.getType().equalsIgnoreCase("preroll")) {
			loadPreRollAd();
		}else if (mPartner.getType().equalsIgnoreCase("rewardvideo")) {
			loadRewardedAd();
		}
	}

	void setBannerListener(MediationBannerListener listener) {
		mBannerListener = listener;
	}

	void setInterstitialListener(MediationInterstitialListener listener) {
		mInterstitialListener = listener;
	}

	void setPrerollVideoListener(MediationPrerollVideoListener listener){
		mPrerollVideoListener = listener;
	}

	void setRewardVideoListener(MediationRewardVideoListener listener){
		mMediationRewardVideoListener = listener;
	}

	void setAdUnitId(String id) {
		mAdUnitID = id;
	}

	void setAdSize(LVDOAdSize size) {
		mLvdoAdSize = size;
	}

	/**
	 * The cast is unchecked, so any object that is not an LVDOAdRequest throws ClassCastException
	 * here.
	 */
	void setAdRequest(Object adRequest) {
		mLvdoAdRequest = (LVDOAdRequest) adRequest;
	}

	public LVDOConstants.LVDOErrorCode getErrorCode(){
		return errorCode;
	}

	public void setErrorCode(LVDOConstants.LVDOErrorCode mErrorCode) { this.errorCode = mErrorCode; }

	String getAuctionId() {
		return auctionId;
	}

	void setAuctionId(String auctionId) {
		this.auctionId = auctionId;
	}

	String getAuctionSecret() {
		return auctionSecret;
	}

	void setAuctionSecret(String auctionSecret) {
		this.auctionSecret = auctionSecret;
	}

	protected View getView() {
		return view;
	}

	public void saveView(View bannerView) {
		view = bannerView;
	}

	boolean hasAd() {
		return hasAd;
	}

	void setHasAd(boolean hasAd) {
		this.hasAd = hasAd;
	}

	LVDOConstants.AuctionResult getStatus() {
		return status;
	}

	void setStatus(LVDOConstants.AuctionResult status) {
		this.status = status;
	}

	/**
	 * String.replace substitutes every occurrence of a placeholder. Example: template
	 * "n?p=PARTNER_ID&r=RESPONSE_TIME" with response time 420 becomes "n?p=<partner id>&r=420".
	 * The priority and fixed v parameters are then appended after '&', so the template is expected
	 * to already carry a query string.
	 */
	String buildNotifyUrl() {
		String url = notifyUrl;
		if (url.contains("PARTNER_ID")) {
			url = url.replace("PARTNER_ID", mPartner.getPartnerId());
		}
		if (url.contains("STATUS")) {
			// status must be non-null whenever the template contains STATUS, and the log line
			// below reads it in every case.
			url = url.replace("STATUS", status.getStatus());
		}
		if (url.contains("MEASURE")) {
			url = url.replace("MEASURE", status.getMeasure());
		}
		if (url.contains("RESPONSE_TIME")) {
			url = url.replace("RESPONSE_TIME", responseTime + "");
		}
		if (url.contains("YIELD")) {
			url = url.replace("YIELD", mPartner.getYield() + "");
		}

		ElmeliaLogger.i("auc_res", getAuctionId() + '\t' + mPartner.getPartnerName() + '\t' + status.getMeasure() 
				 + '\t' + responseTime + '\t' + mPartner.getYield() + '\t' + mPartner.getPriority());
		return url + "&pri=" + mPartner.getPriority() + "&v=2.7.0";
	}

	/**
	 * Same as buildNotifyUrl() except that the caller's postfix fills MEASURE and the log line in
	 * place of the status's own measure.
	 */
	String buildNotifyUrl(String postfix) {
		String url = notifyUrl;
		if (url.contains("PARTNER_ID")) {
			url = url.replace("PARTNER_ID", mPartner.getPartnerId());
		}
		if (url.contains("STATUS")) {
			url = url.replace("STATUS", status.getStatus());
		}
		if (url.contains("MEASURE")) {
			url = url.replace("MEASURE", postfix);
		}
		if (url.contains("RESPONSE_TIME")) {
			url = url.replace("RESPONSE_TIME", responseTime + "");
		}
		if (url.contains("YIELD")) {
			url = url.replace("YIELD", mPartner.getYield() + "");
		}

		ElmeliaLogger.i("auc_res", getAuctionId() + '\t' + mPartner.getPartnerName() + '\t' + postfix
				+ '\t' + responseTime + '\t' + mPartner.getYield() + '\t' + mPartner.getPriority());
		return url + "&pri=" + mPartner.getPriority() + "&v=2.7.0";
	}

	// Fills in the reward URL placeholders; the filled URL replaces the stored template.
	String buildRewardUrl(List<String> params, boolean includeDigest) {
		String url = "";
		if (!TextUtils.isEmpty(rewardUrlTemplate)) {
			url = rewardUrlTemplate;
			if (url.contains("PARTNER_ID")) {
				url = url.replace("PARTNER_ID", mPartner.getPartnerId());
			}
			if (url.contains("USER_ID")) {
				// params is read by position: 0 for USER_ID, 1 for NAME, 2 for AMOUNT, and also 3
				// and 4 when a digest is built. The list therefore needs an entry for every index
				// the template's placeholders reach.
				url = url.replace("USER_ID", params.get(0));
			}
			if (url.contains("NAME")) {
				url = url.replace("NAME", params.get(1));
			}
			if (url.contains("AMOUNT")) {
				url = url.replace("AMOUNT", params.get(2));
			}
			// One timestamp fills TIMESTAMP and also ends the digest input, so the URL and the
			// digest agree.
			long ts = System.currentTimeMillis();
			if (url.contains("TIMESTAMP")) {
				url = url.replace("TIMESTAMP", ts + "");
			}
			if (url.contains("DIGEST") && includeDigest) {
				// The digest input is params 3, 4, 0, 2 and 1 followed by the timestamp, then
				// hashed and hex-encoded. With includeDigest false, DIGEST stays in the URL
				// unreplaced.
				StringBuilder sb = new StringBuilder();
				sb.append(params.get(3))
						.append(params.get(4))
						.append(params.get(0))
						.append(params.get(2))
						.append(params.get(1))
						.append(ts);
				// Only the text after the first ten characters is logged; the full string is what
				// gets hashed.
				String digest, dgToInspect = sb.substring(10);
				ElmeliaLogger.d("MediatorDigest", "Input :" + dgToInspect);
				digest = LVDOAdUtil.toHex(LVDOAdUtil.hash(sb.toString()));
				url = url.replace("DIGEST", digest);
			}
			// Because the filled URL overwrites the template, a second call finds no placeholders
			// and returns the same URL with the first call's timestamp and digest.
			rewardUrlTemplate = url;
		}

		return url;
	}

	/**
	 * trackingUrl must be set first; MEASURE takes the caller's value.
	 */
	String buildTrackingUrl(String measure) {
		String url = trackingUrl;
		if (url.contains("PARTNER_ID"))
		{
			url = url.replace("PARTNER_ID", mPartner.getPartnerId());
		}
		if (url.contains("MEASURE"))
		{
			url = url.replace("MEASURE", measure);
		}
		return url;
	}

	public void setImpressionOrClickTrackingUrl(String url){
		this.trackingUrl = url;
	}

	String getTrackerEndpoint() {
		return trackerEndpoint;
	}

	void setTrackerEndpoint(String url) {
		trackerEndpoint = url;
	}

	long getResponseTime() {
		return responseTime;
	}

	void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}

	void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	void setMediaController(MediaController mc) {
		mediaController = mc;
	}

	/**
	 * Defaults to the auction outcome; subclasses may override it with their own readiness check.
	 */
	protected boolean isAdReadyToShow(){ return isWinner(); }

	void setNotifyUrl(String url) {
		notifyUrl = url;
	}

	void setMainContentFullscreen(boolean value) {
		mainContentFullscreen = value;
	}

	void setRewardUrlTemplate(String url) {
		rewardUrlTemplate = url;
	}

	protected boolean isGDPRReady() {
		return false;
	}

	@Override
	public String toString() {
		return "Mediator(" + MediatorNames.getPartnerName(this) + ") "
				+ " Priority: " + MediatorNames.getPartnerTier(this) + " "
				+ " Yield: " + MediatorNames.getPartnerScore(this) + " "
				+ " Type: " + MediatorNames.getPartnerType(this) + " "
				+ " Response Time: " + getResponseTime() + " "
				+ " hasAd ->" + hasAd 
				+ "  isWinner -> " + isWinner() 
				+ "  AuctionId: " + auctionId+" "
				+ " Status: " + status;
	}

	boolean isWinner()
	{
		// An unset status counts as not winning.
		return status!=null && status== LVDOConstants.AuctionResult.WON;
	}

	/**
	 * Defaults to false for every ad type; subclasses opt in.
	 */
	protected boolean isConcurrentRequestAllowed(String adType) {
		return false;
	}

	protected void init(Context context, List<Partner> partnerList){}

	protected void nativePrefetch(Context context, List<Partner> partnerList){
	}

	/**
	 * Default minimum API level reported for a mediator; subclasses may return another.
	 */
	protected int minSDKIntVersion(){
		return Build.VERSION_CODES.JELLY_BEAN_MR1;
	}
	protected boolean isPrefetch() {
		return prefetch;
	}

	protected void setPrefetch(boolean prefetch) {
		this.prefetch = prefetch;
	}
}
