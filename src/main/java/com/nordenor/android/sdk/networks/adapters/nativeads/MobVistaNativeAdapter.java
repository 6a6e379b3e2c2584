/*
 * Adapts a MobVista native campaign to the shared native-ad pipeline. load() initialises the SDK
 * once per process, applying the consent choice first, then preloads and asks MvNativeHandler for
 * a single campaign. The handler's listener fills the text and image assets and reports only the
 * first load result it sees. prepareView() binds the stored campaign to the rendered layout and
 * puts a MobVista video view into the media slot when the campaign has a video URL. Clicks and
 * impressions are forwarded only while the weak reference to the prepared view still holds a view,
 * and destroy() unregisters and releases everything in reverse.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.NativeAdMediaCallback;
import com.nordenor.android.sdk.nativeads.NativeAdNetworkAdapter;
import com.nordenor.android.sdk.nativeads.ThirdPartyMediaView;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.util.AdClientLog;
import com.epomapps.android.consent.ConsentInformationManager;
import com.epomapps.android.consent.model.LocationStatus;
import com.mobvista.msdk.MobVistaConstans;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.nativex.view.MVMediaView;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;
import com.mobvista.msdk.out.OnMVMediaViewListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobVistaNativeAdapter extends NativeAdNetworkAdapter {

	private String applicationId, apiKey;
	private String adUnitId;
	/**
	 * Static, so it is shared by every adapter in the process; it is set just after sdk.init, so
	 * later adapters skip initialisation.
	 */
	private static boolean sInitialized;
	private MvNativeHandler nativeHandle;
	private NativeListener.NativeAdListener nativeAdListener;
	/**
	 * Latched by the first onAdLoaded or onAdLoadError; nothing in this class sets it back, so a
	 * repeated SDK callback cannot report a second result.
	 */
	private boolean isReceivedCallback = false;
	/**
	 * Set in prepareView and held weakly, so the adapter does not keep the layout alive; click and
	 * impression callbacks are dropped while it is null or cleared.
	 */
	private WeakReference<View> viewReference;
	/**
	 * The campaign taken from onAdLoaded; prepareView and destroy act on the view only when both
	 * this and nativeHandle are set.
	 */
	private Campaign mCampaign;
	private MobVistaMediaView mobvistaMediaView = null;

	public MobVistaNativeAdapter(@NonNull Context context,
			@NonNull AdClientNativeAd nativeAd, String applicationId, String apiKey,
			String adUnitId) throws Exception {
		super(AdNetworkType.MOBVISTA, context, nativeAd);
		this.applicationId = applicationId;
		this.apiKey = apiKey;
		this.adUnitId = adUnitId;

		// The fields are assigned before this check, but the exception still aborts construction
		// for any non-Activity context.
		if (!(context instanceof Activity)) {
			throw new Exception("Context not is instance of Activity");
		}
	}

	@Override
	protected boolean loadInUiThread() {
		return true;
	}

	@Override
	protected void load() throws Exception {
		// The application context is used for the process-wide init and consent calls; the handler
		// below is still given getContext().
		final Context context = getContext().getApplicationContext();
		this.nativeAdListener = new NativeListener.NativeAdListener() {
			@Override
			public void onAdLoaded(List<Campaign> campaigns, int template) {
				AdClientLog.d("AdClientSDK",
						"[MOBVISTA] [NATIVE]: onAdLoaded");
				// A second callback after a result has been reported returns here without
				// notifying anyone.
				if (isReceivedCallback) {
					return;
				}
				isReceivedCallback = true;
				if (campaigns != null && campaigns.size() > 0) {
					AdClientLog.d("AdClientSDK",
							"[MOBVISTA] [NATIVE] onAdLoaded : campaigns.size() = "
							+ campaigns.size());
					// Assets must be filled before onReceivedAd, because listeners read them
					// straight away. Only the first campaign is used, matching ad_num = 1.
					fillNativeAd(campaigns.get(0));
					mCampaign = campaigns.get(0);
					abstractNativeAdListener.onReceivedAd(getContext(),
							getNativeAd(), true);
				} else {
					AdClientLog.d("AdClientSDK",
							"[MOBVISTA]  [NATIVE]onAdLoaded: No campaign...");
					abstractNativeAdListener.onFailedToReceiveAd(getContext(),
							getNativeAd(), "No campaign...");
				}
			}

			@Override
			public void onAdLoadError(String message) {
				AdClientLog.d("AdClientSDK",
						"[MOBVISTA] [NATIVE] onAdLoadError message = "
						+ message);
				if (isReceivedCallback) {
					return;
				}
				isReceivedCallback = true;
				abstractNativeAdListener.onFailedToReceiveAd(getContext(),
						getNativeAd(), message);
			}

			@Override
			public void onAdClick(Campaign campaign) {
				AdClientLog.d("AdClientSDK", "[MOBVISTA] [NATIVE] onAdClick");
				// A click that arrives before prepareView, or after the view has been collected,
				// is not reported.
				if (viewReference == null || viewReference.get() == null) {
					return;
				}
				abstractNativeAdListener.onClickedAd(viewReference.get()
						.getContext(), getNativeAd());
			}

			@Override
			public void onLoggingImpression(int adsourceType) {
				AdClientLog.d(
						"AdClientSDK",
						"[MOBVISTA] [NATIVE] onLoggingImpression: adsourceType = "
								+ adsourceType);
				// Impressions count only once a view is prepared; the two flags tell the base
				// class that the network itself has logged the impression and the minimal show
				// time.
				if (viewReference == null || viewReference.get() == null) {
					return;
				}
				setShowedMinimalTimeFromSupportNetwork(true);
				setImpressionsSentBySupportNetwork(true);
				abstractNativeAdListener.onShowAdScreen(getContext(),
						getNativeAd());
			}

			@Override
			public void onAdFramesLoaded(List<Frame> frames) {
				AdClientLog.d("AdClientSDK",
						"[MOBVISTA] [NATIVE] onAdFramesLoaded");
			}
		};

		// Initialisation runs only when this process has not initialised yet and the SDK status is
		// not COMPLETED.
		if (!sInitialized) {
			if (MobVistaSDKFactory.getMobVistaSDK().getStatus() != MobVistaSDK.PLUGIN_LOAD_STATUS
					.COMPLETED) {
				MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
				Map<String, String> map = sdk.getMVConfigurationMap(
						applicationId, apiKey);
				// These static flags are set before sdk.init so they are in place when it runs.
				MobVistaConstans.PRELOAD_RESULT_IN_SUBTHREAD = true;
				MobVistaConstans.INIT_UA_IN = true;

				// Consent is passed to the SDK before init, so the first requests already carry
				// it.
				setGDPR(sdk, context);

				sdk.init(map, context);
				sInitialized = true;
			}
		}

		// Loading goes ahead only when the SDK reports COMPLETED; otherwise the failure message
		// carries the current status value.
		if (sInitialized
				&& MobVistaSDKFactory.getMobVistaSDK().getStatus() == MobVistaSDK.PLUGIN_LOAD_STATUS
						.COMPLETED) {
			// The preload asks for one ad of layout type 0, with images not preloaded and video
			// allowed.
			Map<String, Object> preloadMap = new HashMap<String, Object>();
			preloadMap.put("layout_type", 0);
			preloadMap.put("unit_id", adUnitId);
			preloadMap.put("isPreloadImg", false);
			preloadMap.put("videoSupport", true);
			preloadMap.put("ad_num", 1);

			Map<String, Object> properties = MvNativeHandler
					.getNativeProperties(adUnitId);
			// The handler properties also get ad_num 1, so the handler and the preload both ask
			// for a single campaign.
			properties.put("ad_num", 1);

			MobVistaSDKFactory.getMobVistaSDK().preload(preloadMap);

			nativeHandle = new MvNativeHandler(properties, getContext());
			// The listener is attached before load() so no result can arrive unobserved.
			nativeHandle.setAdListener(nativeAdListener);
			nativeHandle.load();
		} else {
			abstractNativeAdListener.onFailedToReceiveAd(getContext(),
					getNativeAd(), "MobVistaSDK status:"
							+ MobVistaSDKFactory.getMobVistaSDK().getStatus());
		}
	}

	/**
	 * The campaign gives no image dimensions here, so both image assets use 0 by 0; the rating
	 * becomes text, so 4.5 becomes "4.5".
	 */
	private void fillNativeAd(Campaign campaign) {
		addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(
				campaign.getIconUrl(), 0, 0));
		addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(
				campaign.getImageUrl(), 0, 0));
		addTextAsset(AssetType.TITLE_TEXT, campaign.getAppName());
		addTextAsset(AssetType.DESCRIPTION_TEXT, campaign.getAppDesc());
		addTextAsset(AssetType.RATING, String.valueOf(campaign.getRating()));
		addTextAsset(AssetType.CALL_TO_ACTION_TEXT, campaign.getAdCall());
	}

	@Override
	protected synchronized void prepareView(@NonNull View view)
			throws Exception {
		// Any view left by a previous network is removed before this campaign is bound.
		AdClientNativeAdRenderer.removeAdNetworkAdView(view, true);
		if (nativeHandle != null && mCampaign != null) {
			viewReference = new WeakReference<View>(view);
			// The view is unregistered first, so a reused layout is not bound to the campaign
			// twice.
			nativeHandle.unregisterView(view, mCampaign);

			boolean hasVideo = false;
			// Video is shown only for a CampaignEx whose encoded video URL is non-empty; plain
			// campaigns keep the image path.
			if (mCampaign instanceof CampaignEx) { // This is need if you want to
				// show video
				String videoUrl = ((CampaignEx) mCampaign).getVideoUrlEncode();
				if (!TextUtils.isEmpty(videoUrl)) {
					hasVideo = true;
				}

			}

			View mediaView = getNativeAd()
					.getRenderer()
					.getViewByType(view,
							AdClientNativeAdBinder.ViewType.MEDIA_VIEW);

			if (mediaView != null && mediaView instanceof AdClientMediaView) {
				AdClientMediaView adClientMediaView = (AdClientMediaView) mediaView;

				// An existing third-party view of the MobVista type is reused; any other
				// third-party view is released and a new one is created below.
				if (hasVideo) {
					this.mobvistaMediaView = null;
					if (adClientMediaView.hasThirdPartyView()) {
						if (adClientMediaView.getThirdPartyView() instanceof MVMediaView) {
							this.mobvistaMediaView = (MobVistaMediaView) adClientMediaView
									.getThirdPartyView();
						} else {
							adClientMediaView.releaseThirdPartyView();
						}
					}
					if (this.mobvistaMediaView == null) {
						this.mobvistaMediaView = new MobVistaMediaView(
								view.getContext());
						// The new video view takes the media slot's layout params, so it fills the
						// same area.
						ViewGroup.LayoutParams lp = adClientMediaView
								.getLayoutParams();
						this.mobvistaMediaView.setLayoutParams(lp);
						adClientMediaView
								.setUpThirdPartyMediaView(this.mobvistaMediaView);
					}
					this.mobvistaMediaView.setAllowLoopPlay(false);
					this.mobvistaMediaView.setIsAllowFullScreen(true);
					this.mobvistaMediaView.setNativeAd(mCampaign);
					// Fullscreen changes are forwarded to the media controller callback, which is
					// read again on each event and skipped when null.
					this.mobvistaMediaView
							.setOnMediaViewListener(new OnMVMediaViewListener() {

								@Override
								public void onExitFullscreen() {
									AdClientLog.d("AdClientSDK",
											"[MobVista]: onExitFullscreen");

									NativeAdMediaCallback callback = getNativeAdMediaControllerCallback();
									if (callback != null) {
										callback.onExitFullscreen();
									}
								}

								@Override
								public void onEnterFullscreen() {
									AdClientLog.d("AdClientSDK",
											"[MobVista]: onEnterFullscreen");
									NativeAdMediaCallback callback = getNativeAdMediaControllerCallback();
									if (callback != null) {
										callback.onEnterFullscreen();
									}
								}

								@Override
								public void onVideoAdClicked(Campaign campaign) {
									AdClientLog.d("AdClientSDK",
											"[MobVista]: onVideoAdClicked");
								}

								@Override
								public void onStartRedirection(Campaign campaign,
										String url) {
									AdClientLog.d("AdClientSDK",
											"[MobVista]: onStartRedirection");
								}

								@Override
								public void onRedirectionFailed(Campaign campaign,
										String url) {
									AdClientLog.d("AdClientSDK",
											"[MobVista]: onRedirectionFailed");
								}

								@Override
								public void onFinishRedirection(Campaign campaign,
										String url) {
									AdClientLog.d("AdClientSDK",
											"[MobVista]: onFinishRedirection");

								}
							});
				} else {
					// Without video, any third-party view is released so no earlier video view
					// stays in the slot.
					adClientMediaView.releaseThirdPartyView();
				}
			}

			List<View> clickViews = getNativeAd().getRenderer()
					.getClickableViews(view);
			// The renderer's clickable views are registered when it supplies any; otherwise the
			// whole ad view is made clickable.
			if (clickViews != null && !clickViews.isEmpty()) {
				nativeHandle.registerView(view, clickViews, mCampaign);
			} else {
				nativeHandle.registerView(view, mCampaign);
			}
		}

		// Runs whether or not a campaign was bound.
		setSupportNetworkHasPrivacyIcon(false);
	}

	@Override
	public boolean isHasOwnMediaViewLogic() {
		// Returning true declares that this adapter manages the media view itself, as done in
		// prepareView.
		return true;
	}

	@Override
	public boolean waitForShowedMinimalTimeFromSupportNetwork() {
		// Impression timing waits for the network, which onLoggingImpression reports through
		// setShowedMinimalTimeFromSupportNetwork.
		return true;
	}

	@Override
	protected void pause() {

	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {
		// The listener is detached first, so no load, click or impression callback reaches the
		// adapter during teardown.
		nativeAdListener = null;
		if (nativeHandle != null) {
			nativeHandle.setAdListener(null);
			// The view is unregistered only if it is still alive and a campaign was bound.
			if (viewReference != null && viewReference.get() != null
					&& mCampaign != null)
				nativeHandle.unregisterView(viewReference.get(), mCampaign);
			nativeHandle.release();
			nativeHandle = null;
		}
		if (mobvistaMediaView != null) {
			mobvistaMediaView.destroy();
			mobvistaMediaView = null;
		}
		mCampaign = null;
	}

	/**
	 * Maps consent to MobVista's 0 or 1 value: PERSONALIZED gives 1, NON_PERSONALIZED gives 0, and
	 * UNKNOWN gives 1 only outside the EEA; any other status keeps the default 0.
	 */
	private void setGDPR(MobVistaSDK sdk, Context context) {
		int MVConsentSelfConsent = 0;
		switch (ConsentInformationManager.getInstance(context)
				.getConsentStatus()) {
		case UNKNOWN:
			if (ConsentInformationManager.getInstance(context)
					.getLocationStatus() == LocationStatus.NOT_IN_EEA)
				MVConsentSelfConsent = 1;
			break;
		case NON_PERSONALIZED:
			MVConsentSelfConsent = 0;
			break;
		case PERSONALIZED:
			MVConsentSelfConsent = 1;
			break;
		}
		sdk.setUserPrivateInfoType(context, "authority_all_info",
				MVConsentSelfConsent);
	}

	/**
	 * Wraps the SDK's video view so AdClientMediaView can host it as a third-party view; playback
	 * start, completion and errors are forwarded to the media callback.
	 */
	private class MobVistaMediaView extends MVMediaView implements
			ThirdPartyMediaView {
		/**
		 * Read once, when the view is constructed; the playback events below use this value.
		 */
		NativeAdMediaCallback callback = getNativeAdMediaControllerCallback();

		public MobVistaMediaView(Context context) {
			super(context);
		}

		@Override
		public void destroy() {
			// The shared destroy() name is routed to the SDK's own teardown method.
			destory();
		}

		public void resume() {

		}

		public void pause() {

		}

		@Override
		public void destory() {
			super.destory();
		}

		@Override
		public void OnBufferingEnd() {
			super.OnBufferingEnd();

			AdClientLog.d("AdClientSDK", "[MobVista]: OnBufferingEnd");

		}

		@Override
		public void OnBufferingStart(String request) {
			super.OnBufferingStart(request);

			AdClientLog.d("AdClientSDK", "[MobVista]: OnBufferingStar");
		}

		@Override
		public void onPlayCompleted() {
			super.onPlayCompleted();

			AdClientLog.d("AdClientSDK", "[MobVista]: onPlayCompleted");

			if (callback != null) {
				callback.onVideoCompleted();
			}

		}

		@Override
		public void onPlayError(String errorMsg) {
			super.onPlayError(errorMsg);

			AdClientLog.d("AdClientSDK", "[MobVista]: onPlayError");

			if (callback != null) {
				callback.onVideoError();
			}
		}

		@Override
		public void onPlayProgress(int currentPostion, int bufferPostion) {
			super.onPlayProgress(currentPostion, bufferPostion);

			// Progress is only logged and is not forwarded.
			AdClientLog.d("AdClientSDK", "[MobVista]: onPlayProgress");
		}

		@Override
		public void onPlaySetDataSourceError(String sourceUrl) {
			super.onPlaySetDataSourceError(sourceUrl);

			AdClientLog.d("AdClientSDK",
					"[MobVista]: onPlaySetDataSourceError");

			// A data-source failure is reported the same way as a playback error.
			if (callback != null) {
				callback.onVideoError();
			}
		}

		@Override
		public void onPlayStarted(int duration) {
			super.onPlayStarted(duration);

			AdClientLog.d("AdClientSDK", "[MobVista]: onPlayStarted");

			if (callback != null) {
				callback.onVideoStart();
			}
		}
	}
}
