/*
 * Adapts Smaato's SDK to this SDK's banner and interstitial interfaces. The constructor reads
 * publisher and ad space ids and an interstitial mode from the server response. getProvidedView
 * maps the requested banner size to a Smaato dimension, then configures a BannerView, starts
 * loading it and wraps it. getProvidedInterstitial hands off to the chosen InterstitialType, which
 * loads either a full-screen interstitial or a video. When targeting is enabled, every path copies
 * targeting data and location into Smaato's user settings through one shared helper, and each
 * wrapper forwards destroy to its Smaato object.
 */
package com.nordenor.android.sdk.networks.adapters;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.nordenor.android.sdk.listeners.BannerAdListener;
import com.nordenor.android.sdk.listeners.InterstitialAdListener2;
import com.nordenor.android.sdk.listeners.VastAdListener;
import com.nordenor.android.sdk.managers.AdClientManagerHelper;
import com.nordenor.android.sdk.type.AdNetworkParams;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.Gender;
import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.type.TargetingParams;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.ProvidedBannerView;
import com.nordenor.android.sdk.view.ProvidedInterstitialView;
import com.smaato.soma.AdDimension;
import com.smaato.soma.BannerView;
import com.smaato.soma.internal.requests.settings.UserSettings;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.video.Video;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmaatoSupport extends AdNetworkAdapter {
	/**
	 * Numeric ids parsed once in the constructor and passed to every banner, interstitial and
	 * video this adapter creates.
	 */
	private final int publisherId;
	private final int adspaseId;
	private final Map<AdType, AdDimension> smaatoMappings = new HashMap<AdType, AdDimension>();
	private InterstitialType interstitialType;
	
	public SmaatoSupport(AdNetworkType adNetworkType, JSONObject response) throws JSONException {
		super(adNetworkType);
		// Integer.parseInt throws NumberFormatException if a value is not a decimal integer, so
		// construction fails rather than leaving ids unset.
		publisherId = Integer.parseInt(getAdNetworkParameter(response, AdNetworkParams.PUBLISHER_ID));
		adspaseId = Integer.parseInt(getAdNetworkParameter(response, AdNetworkParams.ADSPASE_ID));
		// The mode is read from a top-level response key and defaults to INTERSTITIAL; a value
		// that names no constant, such as one in the wrong case, makes valueOf throw
		// IllegalArgumentException.
		interstitialType = InterstitialType.valueOf(optAdNetworkParameter(response, "SMAATO_INTERSTITIAL_TYPE", InterstitialType.INTERSTITIAL.name()));
	}

	private static String optAdNetworkParameter(JSONObject response, String key, String defaultValue) throws JSONException {
		return response.optString(key, defaultValue);
	}

	/**
	 * Returns background color which was set by user.
	 * 
	 * @return background color, black if none was set.
	 */
	private int getBackgroundColor(Map<ParamsType, Object> paramParser) {
		Integer color = null;
		try {
			// A value of another type throws ClassCastException, which is swallowed, so the banner
			// falls back to black just as when nothing was set.
			color = (Integer) paramParser.get(ParamsType.VIEW_BACKGROUND);
		} catch (Exception e) {
		}

		return (color != null) ? color : Color.BLACK;
	}

	/**
	 * Sets info in the targeting params to Smaato.
	 * 
	 * @param userSettings
	 *            Smaato object.
	 * @param params
	 *            targeting params.
	 * @param location
	 *            location used when the targeting params have none.
	 */
	private static void setTargetingParamsToUserSettings(
			UserSettings userSettings, TargetingParams params,
			Location location) {
		if (params != null) {
			// Zero or negative ages count as unset and are not sent.
			if (params.getAge() > 0) {
				userSettings.setAge(params.getAge());
			}
			if (params.getGender() != null) {
				// Any gender other than MALE is sent as FEMALE.
				userSettings.setUserGender((params.getGender()==Gender.MALE)? UserSettings.Gender.MALE: UserSettings.Gender.FEMALE);
			}
			if (params.getCity() != null) {
				userSettings.setCity(params.getCity());
			}
			if (params.getRegion() != null) {
				userSettings.setRegion(params.getRegion());
			}

			userSettings.setCOPPA(params.isForChildren());
			
			// Location from the targeting params wins; otherwise the watcher's location is used,
			// as it also is when params are null.
			if (params.getLocation() != null) {
				userSettings.setLatitude(params.getLocation().getLatitude());
				userSettings.setLongitude(params.getLocation().getLongitude());
			} else if (location != null) {
				userSettings.setLatitude(location.getLatitude());
				userSettings.setLongitude(location.getLongitude());
			}
			
			if (params.getKeywords() != null) {
				// Keywords are joined with commas, so a list holding sports and news becomes the
				// single string sports,news.
				userSettings.setKeywordList(TextUtils.join(",", params.getKeywords()));
			}
			if (params.getSearchQueries() != null) {
				userSettings.setSearchQuery(TextUtils.join(",",	params.getSearchQueries()));
			}
		} else if (location != null) {
			userSettings.setLatitude(location.getLatitude());
			userSettings.setLongitude(location.getLongitude());
		}
	}
	
	@Override
	public ProvidedBannerView getProvidedView(Context context, AdType adType, AbstractAdClientView adClientView, boolean dueToVisibilityChange) throws Exception {
	
		ProvidedBannerView providedBannerView = null;
		Location location = null;
		
		// The table is refilled on each call; put overwrites the same keys, so it stays at five
		// entries.
		smaatoMappings.put(AdType.BANNER_320X50, AdDimension.DEFAULT);
		smaatoMappings.put(AdType.BANNER_300X250, AdDimension.MEDIUMRECTANGLE);
		// 468x60 has no Smaato preset, so NOT_SET triggers the explicit width and height set
		// below.
		smaatoMappings.put(AdType.BANNER_468X60, AdDimension.NOT_SET);
		smaatoMappings.put(AdType.BANNER_728X90, AdDimension.LEADERBOARD);
		smaatoMappings.put(AdType.BANNER_120X600, AdDimension.SKYSCRAPER);
		
		final AdDimension adDimension = smaatoMappings.get(adType);
		// Any other ad type is logged, and the method returns null instead of a view.
		if (adDimension == null) {
			AdClientLog.e("AdClientSDK", "Smaato doesn't support specified format.", null);
		} else {
			final BannerView banner = new BannerView(context);
			banner.getAdSettings().setAdDimension(adDimension);
			if(adDimension == AdDimension.NOT_SET){
				banner.getAdSettings().setBannerHeight(adType.getHeight());
				banner.getAdSettings().setBannerWidth(adType.getWidth());
			}
			
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(adType.getWidth(), adType.getHeight());
	        // Centers the banner in its parent.
	        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
	        banner.setLayoutParams(lp);
	        
	        banner.getAdSettings().setPublisherId(publisherId);
	        banner.getAdSettings().setAdspaceId(adspaseId);
	        // This AdType is Smaato's own enum, not this SDK's AdType parameter.
	        banner.getAdSettings().setAdType(com.smaato.soma.AdType.ALL);	
	        
	        banner.setBackgroundColor(getBackgroundColor(adClientView.getParamParser().getParams()));
	        
	        // Automatic reload is turned off, so the banner does not fetch a new ad by itself.
	        banner.setAutoReloadEnabled(false);
	        
	        // Targeting is copied only when it is enabled for this context; location stays null if
	        // the view has no location watcher.
	        if (AdClientManagerHelper.isTargetingEnabled(context)) {
	        	if (adClientView.getLocationWatcher() != null) {
	        		location = adClientView.getLocationWatcher().getLocation();
	        	}
	    		setTargetingParamsToUserSettings(banner
						.getUserSettings(), adClientView
						.getParamParser().getTargetingParams(), location);
	        }
	        // One listener receives both ad events and banner state changes and reports them to
	        // adClientView.
	        BannerAdListener listener = new BannerAdListener(adClientView);
	        banner.addAdListener(listener);
	        banner.setBannerStateListener(listener);
	        
	        // Loading is asynchronous, so the returned wrapper may not hold an ad yet; results
	        // arrive through the listener.
	        banner.asyncLoadNewBanner();
	        
	        providedBannerView = new ProvidedBannerView(banner) {

				@Override
				public void destroy() {
					if (banner != null) {
						banner.destroy();
					}
				}
			};
		}
		
		return providedBannerView;
	}
	
	@Override
	public ProvidedInterstitialView getProvidedInterstitial(Context context, final AbstractAdClientView adClientView) throws Exception {
		// The mode fixed in the constructor decides whether an interstitial or a video is loaded.
		return interstitialType.start(context, adClientView, publisherId, adspaseId);
	}
	
	/**
	 * Each constant builds one kind of full-screen Smaato ad, starts loading it, and returns a
	 * wrapper whose showAd and destroy act on it.
	 */
	public enum InterstitialType {
		INTERSTITIAL{

			@Override
			public ProvidedInterstitialView start(Context context,	final AbstractAdClientView adClientView, int publisherId, int adSpaseId) throws Exception {
				final Interstitial interstitial = new Interstitial(context);
				final InterstitialAdListener2 listener = new InterstitialAdListener2(adClientView);
				interstitial.setInterstitialAdListener(listener);
				interstitial.getAdSettings().setPublisherId(publisherId);
				interstitial.getAdSettings().setAdspaceId(adSpaseId);
				
				if (AdClientManagerHelper.isTargetingEnabled(context)) {
					Location location = null;
					if (adClientView.getLocationWatcher() != null) {
						location = adClientView.getLocationWatcher().getLocation();
					}
					setTargetingParamsToUserSettings(interstitial.getUserSettings(), adClientView.getParamParser().getTargetingParams(), location);
				}

				// Loading starts here at creation, ahead of any showAd call on the wrapper.
				interstitial.asyncLoadNewBanner();
				return new ProvidedInterstitialView(interstitial) {
					@Override
					public void showAd() {
						showInterstitialAd(interstitial, listener, adClientView);
					}

					@Override
					public void destroy() {
						if (interstitial != null) {
							interstitial.destroy();
						}
						// The Smaato object is destroyed first, then the base wrapper's own
						// cleanup runs.
						super.destroy();
					}
				};
			}
			
			// Displays the loaded interstitial; a null instance is reported to the listener as a
			// receive failure instead of throwing.
			protected void showInterstitialAd(Interstitial interstitial, InterstitialAdListener2 listener, AbstractAdClientView adClientView) {
				if (interstitial != null) {
					interstitial.show();
				} else {
					listener.onFailedToReceiveAd(adClientView, "Error displaying interstitial ad");
				}
			}
			
		},
		VIDEO{

			@Override
			public ProvidedInterstitialView start(Context context, final AbstractAdClientView adClientView, int publisherId, int adSpasetId) throws Exception {
				final Video video = new Video(context);
				video.getAdSettings().setPublisherId(publisherId);
				video.getAdSettings().setAdspaceId(adSpasetId);
				if (AdClientManagerHelper.isTargetingEnabled(context)) {
					Location location = null;
					if(adClientView.getLocationWatcher() != null) {
						location = adClientView.getLocationWatcher().getLocation();
					}
					setTargetingParamsToUserSettings(video.getUserSettings(), adClientView.getParamParser().getTargetingParams(), location);
				}
				final VastAdListener vastAdListener = new VastAdListener(adClientView);
				video.setVastAdListener(vastAdListener);
				video.setVideoSkipInterval(3);
				video.asyncLoadNewBanner();
				return new ProvidedInterstitialView(video) {
					@Override
					public void showAd() {
						showVideoAd(video, vastAdListener, adClientView);
					}

					@Override
					public void destroy() {
						if (video != null) {
							video.destroy();
						}
						super.destroy();
					}
					
				};
			}

			// Mirrors showInterstitialAd: a null video is reported through the VAST listener as a
			// failure.
			protected void showVideoAd(Video video, VastAdListener vastAdListener, final AbstractAdClientView adClientView) {
				if (video != null) {
					video.show();
				} else {
					vastAdListener.onFailedToReceiveAd(adClientView, "Error displaying video ad");
				}
			}
		},
		
		;
		/**
		 * Starts interstitial of this type.
		 * 
		 * @param context
		 *            context.
		 * @param adapterView
		 *            AdClientView to which interstitial belongs.
		 * @param publisherId
		 *            publisher id.
		 * @param adSpaseId
		 *            ad space id.
		 * @return interstitial.
		 */
		public abstract ProvidedInterstitialView start(
				Context context, 
				final AbstractAdClientView adapterView,
				int publisherId,
				int adSpaseId
		) throws Exception;
	}
}
