/*
 * Loads a MoPub custom-event banner through the SDK's AdView. loadBanner rejects the request with
 * ADAPTER_CONFIGURATION_ERROR when the SDK is off, serverExtras is null, the context is not an
 * Activity, the width or height extra is missing or not numeric, or the partner keyword is empty.
 * Otherwise it maps the width and height onto one of three local sizes and requests an ad. Results
 * go back through the banner listener: loaded with the view, NETWORK_INVALID_STATE on error,
 * NETWORK_NO_FILL when nothing is returned. onInvalidate cancels the request and clears
 * eventListener and adView, and the load callbacks forward only while both are still set.
 */
package com.garrotor.advert.mediation;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.garrotor.advert.AdError;
import com.garrotor.advert.AdListener;
import com.garrotor.advert.AdLog;
import com.garrotor.advert.AdResponse;
import com.garrotor.advert.AdSize;
import com.garrotor.advert.AdView;
import com.garrotor.advert.OnLeaveApplicationListener;
import com.garrotor.advert.R;
import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.collectors.AdEventTracker;
import com.garrotor.advert.internal.AdUtils;

import java.util.Map;

@Keep
public class VWMoPubCustomEventBanner_Android extends CustomEventBanner implements AdListener, OnLeaveApplicationListener {
	
	private static final String TAG = "VWMoPubCustomEventBanner_Android";
	
	//mopub banner sizes
	private static final String AD_WIDTH_KEY = "ad_width";
	/**
	 * Both keys must be present in serverExtras with values that parse as integers, as checked by
	 * validateServerExtras.
	 */
	private static final String AD_HEIGHT_KEY = "ad_height";
	
	/**
	 * Set only after every configuration check in loadBanner passes.
	 */
	private CustomEventBannerListener eventListener;
	private AdView adView;

	public VWMoPubCustomEventBanner_Android() {
	}

	protected void loadBanner(Context context, CustomEventBannerListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
		MediationHelper.checkIntegration(context, getClass());	

		if (!VerveAdSDK.isOn(context)) {
			AdLog.logError(context.getString(R.string.error_mediation_sdkOff, TAG));
			if (listener != null) {
				listener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			}
			return;
		}
		
		// Checked before anything reads the map, because validateServerExtras and the parsing
		// below assume it is non-null.
		if (serverExtras == null) {
			AdLog.logError(context.getString(R.string.error_moPub_serverExtrasNull, TAG));
			if (listener != null) {
				listener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			}
			return;
		}
		
		// From here on, every read and the tracker call use the map returned by
		// AdUtils.copyExtras.
		serverExtras = AdUtils.copyExtras(serverExtras);

		final VerveExtras extras = AdUtils.getVerveExtras(context, TAG, localExtras);

		final String partnerKeyword = AdUtils.getPartnerKeyword(context, TAG, serverExtras, extras);
		// An empty keyword is only logged here; the failure is reported by the combined check
		// below, after the info line has also been logged.
		if(TextUtils.isEmpty(partnerKeyword)) {
			AdLog.logError(context.getString(R.string.error_mediation_partnerKeywordEmpty, TAG));
		}
		AdLog.logInfo(context.getString(R.string.info_mediation_partnerKeyword, TAG, partnerKeyword));
		// Short-circuit order matters: if the context is rejected, the server extras are never
		// validated and their errors are not logged.
		if (!validateContext(context) || !validateServerExtras(serverExtras) || TextUtils.isEmpty(partnerKeyword)) {
			if (listener != null) {
				listener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			}
			return;
		}
		
		// These parses cannot throw, because validateServerExtras already parsed the same two
		// values successfully.
		final int width = Integer.parseInt(serverExtras.get(AD_WIDTH_KEY));
		final int height = Integer.parseInt(serverExtras.get(AD_HEIGHT_KEY));

		adView = new AdView(context);
		adView.setId(R.id.verve_mopub_banner_ad_view);
		// Starts null, so any width and height pair matching none of the three sizes fails below;
		// for example, a width equal to BANNER's with a different height stays null.
		AdSize adSize = null;
		if (width == AdSize.BANNER.getWidth() && height == AdSize.BANNER.getHeight()) {
			adSize = AdSize.BANNER;
		} else if (width == AdSize.TABLET_BANNER.getWidth() && height == AdSize.TABLET_BANNER.getHeight()) {
			adSize = AdSize.TABLET_BANNER;
		} else if (width == AdSize.MEDIUM_RECTANGLE.getWidth() && height == AdSize.MEDIUM_RECTANGLE.getHeight()) {
			adSize = AdSize.MEDIUM_RECTANGLE;
			// The rectangle gets its own view id, replacing the banner id.
			adView.setId(R.id.verve_mopub_rect_ad_view);
		}

		// Stored before the size check, so an unmatched size still leaves the listener set for
		// onInvalidate to clear.
		eventListener = listener;

		// The size string joins the parsed values, so 728 and 90 are recorded as "728x90".
		AdEventTracker.getInstance().saveMopubDetails(context, VWMoPubCustomEventBanner_Android.class.getSimpleName(), serverExtras, width + "x" + height);

		adView.setAdKeyword(partnerKeyword);
		adView.setAdListener(this);
		adView.setOnLeaveAppListener(this);

		// An unmatched size is reported as a configuration error, and no request is made.
		if (adSize == null) {
			AdLog.logError(context.getString(R.string.error_moPub_sizeError, TAG, width, height));
			if (listener != null) {
				listener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			}
		} else {
			adView.setAdSize(adSize);
			adView.requestAd(extras.createAdRequest());
		}
	}
	
	private boolean validateContext(Context context) {
		// Only an Activity passes; an Application or service context fails, and the return value
		// of checkViewAvailable does not change that result.
		boolean result = context instanceof Activity;
		if (!result) {
			AdLog.logError(context.getString(R.string.error_moPub_invalidContext, TAG));
			AdUtils.checkViewAvailable(context, "MoPubView");
		}
		return result;
	}
	
	/**
	 * Checks both keys even after the first one fails, so every problem is logged. For example,
	 * ad_width "320" with ad_height "abc" logs the height error and returns false. A key present
	 * with a null value also fails, because Integer.parseInt(null) throws NumberFormatException.
	 */
	private boolean validateServerExtras(Map<String, String> serverExtras) {

		boolean result = true;
		boolean validAdWidth = true;
		boolean validAdHeight = true;

		if (!serverExtras.containsKey(AD_WIDTH_KEY)) {
			AdLog.logError(TAG + " - " + AD_WIDTH_KEY + " parameter is missing !");
			validAdWidth = false;
		}
		else {
			String adWidthStr = serverExtras.get(AD_WIDTH_KEY);
			try {
				@SuppressWarnings("unused")
				int adWidth = Integer.parseInt(adWidthStr);
			}
			catch (NumberFormatException e) {
				AdLog.logError(TAG + " - " + AD_WIDTH_KEY + " is not an integer !");
				validAdWidth = false;
			}
		}

		if (!serverExtras.containsKey(AD_HEIGHT_KEY)) {
			AdLog.logError(TAG + " - " + AD_HEIGHT_KEY + " parameter is missing !");
			validAdHeight = false;
		}
		else {
			String adHeightStr = serverExtras.get(AD_HEIGHT_KEY);
			try {
				@SuppressWarnings("unused")
				int adHeight = Integer.parseInt(adHeightStr);
			}
			catch (NumberFormatException e) {
				AdLog.logError(TAG + " - " + AD_HEIGHT_KEY + " is not an integer !");
				validAdHeight = false;
			}
		}

		result = validAdWidth && validAdHeight;

		return result;
	}

	@Override
	protected void onInvalidate() {
		// Cancels any pending request and detaches the listener, so late SDK callbacks no longer
		// reach MoPub.
		if (adView != null) {
			adView.cancelAdRequest();
			adView.setAdListener(null);
			adView = null;
		}
		eventListener = null;
	}

	@Override
	public void onAdLoaded(AdResponse adResponse) {
    	// The ad was received, pass the SDK a reference to the AdView container.
    	// An ad loaded successfully event will also be triggered on the listener to notify MoPub that the ad was loaded.
    	if (eventListener != null && adView != null) {
    		AdLog.logInfo(adView.getContext().getString(R.string.info_moPub_adLoaded, TAG));
    		eventListener.onBannerLoaded(adView);
    	}
	}

	@Override
	public void onAdError(AdError error) {
		// Every SDK error is reported as NETWORK_INVALID_STATE, whatever its cause.
		if (eventListener != null && adView != null) {
			AdLog.logError(adView.getContext().getString(R.string.error_moPub_adError, TAG, error.getCause().getMessage()));
			eventListener.onBannerFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
		}
	}

	@Override
	public void onNoAdReturned(AdResponse adResponse) {
		if (eventListener != null && adView != null) {
			AdLog.logInfo(adView.getContext().getString(R.string.info_moPub_noAdReturned, TAG));
			// An empty response is reported as NETWORK_NO_FILL.
			eventListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
		}
	}

	@Override
	public void onAdPageFinished() {}

	@Override
	public void onLeaveApplication() {
		// Needs only eventListener; the log line is skipped once adView has been cleared.
		if (eventListener != null) {
			if (adView != null) {
				AdLog.logInfo(adView.getContext().getString(R.string.info_moPub_applicationLeave, TAG));
			}
			eventListener.onLeaveApplication();
		}
	}
}
