/*
 * Wraps a myTarget NativeAd for the shared native-ad pipeline. load() builds the ad for the slot,
 * applies targeting when it is enabled, and attaches a listener that fills the assets on load and
 * reports no-ad, show and click events. prepareView() clears any third-party media view, remembers
 * the layout weakly and registers the renderer's clickable views. Show and click events are
 * forwarded only while that remembered view is alive, and destroy() unregisters the view and drops
 * the ad.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nordenor.android.sdk.managers.AdClientManagerHelper;
import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.NativeAdNetworkAdapter;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.type.Gender;
import com.nordenor.android.sdk.type.TargetingParams;
import com.nordenor.android.sdk.util.AdClientLog;
import com.my.target.common.CustomParams;
import com.my.target.common.models.ImageData;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyTargetNativeAdapter extends NativeAdNetworkAdapter {

	private int slotId;
	private NativeAd myTargetNativeAd;
	/**
	 * Set in prepareView; held weakly so the adapter does not keep the layout alive.
	 */
	private WeakReference<View> viewWeakReference;

	public MyTargetNativeAdapter(@NonNull Context context,
			@NonNull AdClientNativeAd nativeAd, int slotId) throws Exception {
		super(AdNetworkType.MY_TARGET, context, nativeAd);
		this.slotId = slotId;
	}

	@Override
	protected boolean loadInUiThread() {
		return false;
	}

	@Override
	protected void load() throws Exception {
		myTargetNativeAd = new NativeAd(slotId, getContext());
		// Targeting values are copied onto the request only when targeting is enabled for this
		// context.
		if (AdClientManagerHelper.isTargetingEnabled(getContext())) {
			setUpCustomParams(myTargetNativeAd.getCustomParams(),
					getNativeAd().getParamParser().getTargetingParams());
		}
		// The SDK's own image and video downloads are turned off; fillNative passes only image
		// URLs and sizes on as assets.
		myTargetNativeAd.setAutoLoadImages(false);
		myTargetNativeAd.setAutoLoadVideo(false);
		myTargetNativeAd.setListener(new NativeAd.NativeAdListener() {

			@Override
			public void onVideoPlay(NativeAd nativeAd) {
				AdClientLog.d("AdClientSDK",
						"[MY_TARGET] [NATIVE] onVideoPlay");
			}

			@Override
			public void onVideoPause(NativeAd nativeAd) {
				AdClientLog.d("AdClientSDK",
						"[MY_TARGET] [NATIVE] onVideoPause");
			}

			@Override
			public void onVideoComplete(NativeAd nativeAd) {
				AdClientLog.d("AdClientSDK",
						"[MY_TARGET] [NATIVE] onVideoComplete");
			}

			@Override
			public void onShow(NativeAd nativeAd) {
				AdClientLog.d("AdClientSDK",
						"[MY_TARGET] [NATIVE] onShow");
				// The impression is reported at most once, and only after prepareView has stored a
				// view that is still alive.
				if (isImpressionsSentBySupportNetwork()) {
					return;
				}
				if (viewWeakReference == null || viewWeakReference.get() == null) {
					return;
				}
				setShowedMinimalTimeFromSupportNetwork(true);
				setImpressionsSentBySupportNetwork(true);
				abstractNativeAdListener.onShowAdScreen(getContext(),
						getNativeAd());
			}

			@Override
			public void onNoAd(String reason, NativeAd nativeAd) {
				AdClientLog.d("AdClientSDK",
						"[MY_TARGET] [NATIVE] onNoAd");
				abstractNativeAdListener.onFailedToReceiveAd(getContext(),
						getNativeAd(), reason);
			}

			@Override
			public void onLoad(NativeAd nativeAd) {
				AdClientLog.d("AdClientSDK",
						"[MY_TARGET] [NATIVE] onLoad");
				// Assets are filled before onReceivedAd so listeners find them already set.
				fillNative(nativeAd);
				abstractNativeAdListener.onReceivedAd(getContext(),
						getNativeAd(), true);
			}

			@Override
			public void onClick(NativeAd nativeAd) {
				AdClientLog.d("AdClientSDK",
						"[MY_TARGET] [NATIVE] onClick");
				if (viewWeakReference == null || viewWeakReference.get() == null) {
					return;
				}
				abstractNativeAdListener.onClickedAd(viewWeakReference
						.get().getContext(), getNativeAd());

			}
		});

		myTargetNativeAd.load();
	}

	/**
	 * Null inputs leave the params unchanged; the age is sent only when it is positive, MALE maps
	 * to 1 and any other non-null gender to 2, and the language is passed as it is.
	 */
	private void setUpCustomParams(CustomParams customParams,
			TargetingParams targetingParams) {
		if (customParams == null || targetingParams == null) {
			return;
		}
		if (targetingParams.getAge() > 0) {
			customParams.setAge(targetingParams.getAge());
		}
		if (targetingParams.getGender() != null) {
			customParams.setGender(targetingParams.getGender() == Gender.MALE ? 1
					: 2);
		}
		if (targetingParams.getLanguage() != null) {
			customParams.setLang(targetingParams.getLanguage());
		}
	}

	/**
	 * Expects the banner, its icon and its image to be present, since each is read without a null
	 * check.
	 */
	private void fillNative(NativeAd ad) {
		NativePromoBanner banner = ad.getBanner();
		// Add TitleText
		String titleText = banner.getTitle();
		addTextAsset(AssetType.TITLE_TEXT, titleText);

		// Add DescriptionText
		String descriptionText = banner.getDescription();
		addTextAsset(AssetType.DESCRIPTION_TEXT, descriptionText);

		// Add IconImage
		ImageData icon = banner.getIcon();
		addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(icon.getUrl(), icon
				.getWidth(), icon.getHeight()));

		ImageData main = banner.getImage();
		addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(main.getUrl(), main
				.getWidth(), main.getHeight()));

		// Add CallToActionText
		String callToActionText = banner.getCtaText();
		addTextAsset(AssetType.CALL_TO_ACTION_TEXT, callToActionText);

		// Add OptionalText
		if (banner.getNavigationType().equals("store")) {
			float rating = banner.getRating();
			addTextAsset(AssetType.RATING, String.valueOf(rating));

			String subtitle = banner.getCategory();
			addTextAsset(AssetType.SUBTITLE_TEXT, subtitle);
		} else if (banner.getNavigationType().equals("web")) {
			String domain = banner.getDomain();
			addTextAsset(AssetType.SUBTITLE_TEXT, domain);
		}

	}

	@Override
	public boolean isHasOwnMediaViewLogic() {
		// Returning false leaves the media slot to the shared media view logic, which is why
		// prepareView releases any third-party view.
		return false;
	}

	@Override
	public boolean waitForShowedMinimalTimeFromSupportNetwork() {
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
		// The view is unregistered before the reference is dropped; calling destroy again does
		// nothing.
		if (myTargetNativeAd != null) {
			myTargetNativeAd.unregisterView();
			myTargetNativeAd = null;
		}
	}

	@Override
	protected void prepareView(@NonNull View view) throws Exception {
		// Any view from a previous network is removed, and a third-party view left in the media
		// slot is released below.
		AdClientNativeAdRenderer.removeAdNetworkAdView(view, true);
		View v = getNativeAd()
				.getRenderer()
				.getViewByType(view,
						AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
		if (v != null && v instanceof AdClientMediaView) {
			AdClientMediaView mv = (AdClientMediaView) v;
			if (mv.hasThirdPartyView()) {
				mv.releaseThirdPartyView();
			}
		}
		if (myTargetNativeAd != null) {
			// The view is remembered before the renderer check, so show and click events can still
			// be forwarded even when nothing gets registered.
			viewWeakReference = new WeakReference<View>(view);
			// The previous registration is dropped, so a reused layout is not bound twice.
			myTargetNativeAd.unregisterView();
			if (getNativeAd() == null || getNativeAd().getRenderer() == null) {
				return;
			}
			List<View> list = getNativeAd().getRenderer().getClickableViews(
					view);
			// When the renderer supplies no clickable views, nothing is registered with the SDK.
			if (list != null && list.size() > 0) {
				myTargetNativeAd.registerView(view, list);
			}
		}

	}
}
