/*
 * Adapts a Google Mobile Ads custom-event banner request into a request on the SDK's own AdView,
 * and relays that view's callbacks back to the GMA CustomEventBannerListener. requestBannerAd runs
 * a chain of gate checks (SDK on, activity context, extras, partner keyword), and each check may
 * report a failure and return. It then maps the requested size onto one of three local sizes,
 * records tracking details, registers this object as the view's ad, click, MRAID and leave-app
 * listener, and starts the request. The load callbacks forward only while both eventListener and
 * adView are set, and destroy clears both, so callbacks that arrive after it are dropped.
 */
package com.garrotor.advert.mediation;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.garrotor.advert.Ad;
import com.garrotor.advert.AdClickedListener;
import com.garrotor.advert.AdError;
import com.garrotor.advert.AdListener;
import com.garrotor.advert.AdLog;
import com.garrotor.advert.AdResponse;
import com.garrotor.advert.AdView;
import com.garrotor.advert.MRAIDListener;
import com.garrotor.advert.MRAIDState;
import com.garrotor.advert.OnLeaveApplicationListener;
import com.garrotor.advert.R;
import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.collectors.AdEventTracker;
import com.garrotor.advert.internal.AdUtils;

@Keep
public class VWDFPCustomEventBanner_Android extends VerveDFPCustomEvent implements CustomEventBanner, AdClickedListener, AdListener, MRAIDListener, OnLeaveApplicationListener {
	public static final String TAG = "VWDFPCustomEventBanner_Android";
	
	private CustomEventBannerListener eventListener;
	private AdView adView;
	
	/**
	 * True while the last MRAID state seen was DEFAULT or LOADING, and true before any change
	 * arrives; onStateChange uses it so each move away from those states reports a single click.
	 */
	private boolean defaultMraidState = true;

	public VWDFPCustomEventBanner_Android() {
		
	}
	
	@Override
	public void requestBannerAd(Context context, final CustomEventBannerListener listener, final String serverParameter, final AdSize size, final MediationAdRequest mediationAdRequest, final Bundle customEventExtras) {
		MediationHelper.checkIntegration(context, getClass());

		// A disabled SDK fails the request with code 0 before any context or extras are examined.
		if (!VerveAdSDK.isOn(context)) {
			AdLog.logError(context.getString(R.string.error_mediation_sdkOff, TAG));
			if (listener != null) {
				listener.onAdFailedToLoad(0);
			}
			return;
		}

		// validateActivity signals a rejected context by throwing IllegalArgumentException, which
		// is caught here.
		try {
			validateActivity(context);
		} catch (IllegalArgumentException e) {
			AdLog.logError(TAG + ": " + e.getMessage());

			// A rejected context aborts only when checkViewAvailable returns true for this view
			// name; otherwise the error is just logged and loading continues.
			if (AdUtils.checkViewAvailable(context, "PublisherAdView")) {
				if (listener != null) {
					listener.onAdFailedToLoad(0);
				}
				return;
			}
		}

		// Get the DFP extras.
		final DFPExtras extras = getAndValidateExtras(context, TAG, !TextUtils.isEmpty(serverParameter), customEventExtras);

		// Get and validate the partner keyword.
		final String partnerKeyword = getAndValidatePartnerKeyword(context, TAG, serverParameter, extras);
		// TextUtils.isEmpty treats null and "" alike, so a missing keyword also fails with code 0.
		if(TextUtils.isEmpty(partnerKeyword)) {
			AdLog.logError(context.getString(R.string.error_mediation_partnerKeywordEmpty, TAG));
			if (listener != null) {
				listener.onAdFailedToLoad(0);
			}
			return;
		}
		AdLog.logInfo(context.getString(R.string.info_mediation_partnerKeyword, TAG, partnerKeyword));

		adView = new AdView(context);
		adView.setId(R.id.verve_dfp_banner_ad_view);
		// Starts at BANNER, so a requested size that matches none of the three checks below still
		// loads as BANNER.
		com.garrotor.advert.AdSize adSize = com.garrotor.advert.AdSize.BANNER;

		if (size.getWidth() == com.garrotor.advert.AdSize.BANNER.getWidth() && size.getHeight() == com.garrotor.advert.AdSize.BANNER.getHeight()) {
			// It is already set to this, leave it be
		} else if (size.getWidth() == com.garrotor.advert.AdSize.TABLET_BANNER.getWidth() && size.getHeight() == com.garrotor.advert.AdSize.TABLET_BANNER.getHeight()) {
			adSize = com.garrotor.advert.AdSize.TABLET_BANNER;
		} else if (size.getWidth() == com.garrotor.advert.AdSize.MEDIUM_RECTANGLE.getWidth() && size.getHeight() == com.garrotor.advert.AdSize.MEDIUM_RECTANGLE.getHeight()) {
			adSize = com.garrotor.advert.AdSize.MEDIUM_RECTANGLE;
			// The rectangle gets its own view id, replacing the banner id set above; for example,
			// a request whose width and height equal MEDIUM_RECTANGLE's changes both the size and
			// the id.
			adView.setId(R.id.verve_dfp_rect_ad_view);
		}

		final String tagId = !TextUtils.isEmpty(serverParameter) ? serverParameter : "N/A";
		// An empty server parameter is recorded as "N/A"; the size string joins width and height,
		// so 300 by 250 is recorded as "300x250".
		AdEventTracker.getInstance().saveDfpDetails(context, tagId, "N/A", VWDFPCustomEventBanner_Android.class.getSimpleName(), size.getWidth() + "x" + size.getHeight());
		
		// Stored only after every early return, so those earlier failures report through the
		// listener argument directly.
		eventListener = listener;
		
		// All listeners are attached before requestAd so no callback from the request is missed.
		adView.setAdKeyword(partnerKeyword);
		adView.setAdListener(this);
		adView.setAdClickedListener(this);
		adView.setMraidListener(this);
		adView.setOnLeaveAppListener(this);
		
		if (adSize == null) {
			AdLog.logError(context.getString(R.string.error_dfp_sizeError, TAG, size.toString(), size.getWidth(), size.getHeight()));
			if (listener != null) {
				listener.onAdFailedToLoad(1);
			}
		} else {
			adView.setAdSize(adSize);
			adView.requestAd(extras.createAdRequest());
		}
	}

	@Override
	public void onDestroy() {
		// GMA's destroy hook delegates to destroy.
		destroy();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}
	
	/**
	 * Destroys the ad view.
	 */
	public void destroy() {
		// Cancels any pending request and detaches the view's ad listener before dropping the
		// reference; a second call finds adView null and only clears eventListener again.
		if (adView != null) {
			adView.cancelAdRequest();
			adView.setAdListener(null);
			adView = null;
		}
		eventListener = null;
	}
	
	/**
	 * Handled received errors:
	 * - dispatch ad received failed to the GMA listener
	 */
	public void onAdError(AdError error) {
		// Requires both fields, so errors arriving after destroy are ignored; AdUtils.toErrorCode
		// maps the SDK error to the code passed on.
		if (eventListener != null && adView != null) {
			AdLog.logError(adView.getContext().getString(R.string.error_dfp_adError, TAG, error.getCause().getMessage()));
			eventListener.onAdFailedToLoad(AdUtils.toErrorCode(error));
		}
	}

	/**
	 * Handle no ad response error:
	 */
	public void onNoAdReturned(AdResponse adResponse) {
		if (eventListener != null && adView != null) {
			AdLog.logInfo(adView.getContext().getString(R.string.info_dfp_noAdReturned, TAG));
			// An empty response is reported as failure code 3.
			eventListener.onAdFailedToLoad(3);
		}
	}
	
	/**
	 * Handle received ad response:
	 * - dispatch to the GMA SDK ad received event
	 */
	public void onAdLoaded(AdResponse adResponse) {
		if (eventListener != null && adView != null) {
			AdLog.logInfo(adView.getContext().getString(R.string.info_dfp_adLoaded, TAG));
			// Hands GMA the AdView itself as the banner to show.
			eventListener.onAdLoaded(adView);
		}
	}

	@Override
	public void onAdPageFinished() {}

	@Override
	public boolean onAdClicked(Ad loadedAdInfo, Uri resourceUri) {	
		reportClick();
		// The click is reported to GMA first, and false is returned in every case.
		return false;
	}
	
	private void reportClick() {
		if (eventListener != null) {
			AdLog.logInfo(TAG + ": report banner click");
			eventListener.onAdClicked();
		}
	}

	@Override
	public void onStateChange(MRAIDState state) {
		// Leaving DEFAULT or LOADING for any other state reports one click and disarms; returning
		// to either re-arms. For example, DEFAULT, then another state, reports a click, a further
		// non-default state reports nothing, and DEFAULT again re-arms.
		if (defaultMraidState && state != MRAIDState.DEFAULT && state != MRAIDState.LOADING) {
			reportClick();
			defaultMraidState = false;
		}
		else if (!defaultMraidState && (state == MRAIDState.DEFAULT || state == MRAIDState.LOADING)) {
			defaultMraidState = true;
		}
	}
	
	@Override
	public void onClose(MRAIDState state) {}
	
	@Override
	public void onLeaveApplication() {
		// Needs only eventListener; the log line is skipped once adView has been cleared.
		if (eventListener != null) {
			if (adView != null) {
				AdLog.logInfo(adView.getContext().getString(R.string.info_dfp_applicationLeave, TAG));
			}
			eventListener.onAdLeftApplication();
		}
	}
}
