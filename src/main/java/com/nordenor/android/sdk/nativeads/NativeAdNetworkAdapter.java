package com.nordenor.android.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.asset.VideoAsset;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.util.AdClientLog;

import java.util.EnumMap;
import java.util.Map;

/**
 * Base of the native ad adapters: one adapter loads one ad from one network, fills in its
 * assets and binds the publisher's views for clicks and impressions.
 */
public abstract class NativeAdNetworkAdapter {

	private final AdNetworkType adNetworkType;
	private final Context context;
	private final AdClientNativeAd nativeAd;
	protected final AbstractNativeAdListener abstractNativeAdListener;

	private final Map<AssetType, String> textAssets = new EnumMap<>(AssetType.class);
	private final Map<AssetType, ImageAsset> imageAssets = new EnumMap<>(AssetType.class);
	private VideoAsset videoAsset;
	private String clickUrl;

	private boolean impressionsSentBySupportNetwork;
	private boolean showedMinimalTimeFromSupportNetwork;
	private boolean supportNetworkHasPrivacyIcon;

	public NativeAdNetworkAdapter(AdNetworkType adNetworkType, Context context, AdClientNativeAd nativeAd) {
		this.adNetworkType = adNetworkType;
		this.context = context;
		this.nativeAd = nativeAd;
		this.abstractNativeAdListener = nativeAd != null ? nativeAd.getAdapterListener() : null;
	}

	protected abstract boolean loadInUiThread();

	protected abstract void load() throws Exception;

	protected abstract void pause();

	protected abstract void resume();

	public abstract void destroy();

	/** True when the network itself decides when the ad counts as seen. */
	public abstract boolean waitForShowedMinimalTimeFromSupportNetwork();

	protected abstract void prepareView(View view) throws Exception;

	protected boolean isHasOwnMediaViewLogic() {
		return false;
	}

	/**
	 * Starts loading, on the main thread when the network needs it. A failure to start is
	 * reported as a failed load.
	 */
	public void startLoading() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					load();
				} catch (Exception e) {
					AdClientLog.e("AdClientSDK", "[" + adNetworkType + "] [NATIVE]: load failed", e);
					abstractNativeAdListener.onFailedToReceiveAd(context, nativeAd, e.getMessage());
				}
			}
		};
		if (loadInUiThread() && Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(task);
		} else {
			task.run();
		}
	}

	public void bindView(View view) throws Exception {
		prepareView(view);
	}

	/** Networks that count impressions themselves send them here once the ad is on screen. */
	public synchronized void sendImpressionsFromSupportNetwork(View view) {
	}

	public boolean isImpressionsSentBySupportNetwork() {
		return impressionsSentBySupportNetwork;
	}

	public void setImpressionsSentBySupportNetwork(boolean sent) {
		this.impressionsSentBySupportNetwork = sent;
	}

	public boolean isShowedMinimalTimeFromSupportNetwork() {
		return showedMinimalTimeFromSupportNetwork;
	}

	public void setShowedMinimalTimeFromSupportNetwork(boolean showed) {
		this.showedMinimalTimeFromSupportNetwork = showed;
	}

	/** Whether every view the network needs is bound; a network with required views checks them. */
	public boolean isRequiredViewsPresent() {
		return true;
	}

	public boolean isSupportNetworkHasPrivacyIcon() {
		return supportNetworkHasPrivacyIcon;
	}

	public void setSupportNetworkHasPrivacyIcon(boolean hasPrivacyIcon) {
		this.supportNetworkHasPrivacyIcon = hasPrivacyIcon;
	}

	/** Called by AdClientMediaView when the ad's own video starts playing. */
	public void onMediaStarted(boolean firstStart, int position) {
		NativeAdMediaCallback callback = getNativeAdMediaControllerCallback();
		if (callback != null) {
			if (firstStart) {
				callback.onVideoStart();
			} else {
				callback.onVideoPlay();
			}
		}
	}

	/** Called by AdClientMediaView when the ad's own video stops. */
	public void onMediaStopped(boolean firstStart, int position) {
		NativeAdMediaCallback callback = getNativeAdMediaControllerCallback();
		if (callback != null) {
			callback.onVideoPause();
		}
	}

	public NativeAdMediaCallback getNativeAdMediaControllerCallback() {
		return nativeAd != null ? nativeAd.getMediaCallback() : null;
	}

	public AdNetworkType getAdNetworkType() {
		return adNetworkType;
	}

	public Context getContext() {
		return context;
	}

	public AdClientNativeAd getNativeAd() {
		return nativeAd;
	}

	protected void addTextAsset(AssetType type, String text) {
		if (text != null) {
			textAssets.put(type, text);
		}
	}

	protected void addImageAsset(AssetType type, ImageAsset asset) {
		if (asset != null) {
			imageAssets.put(type, asset);
		} else {
			imageAssets.remove(type);
		}
	}

	protected void addVideoAsset(VideoAsset asset) {
		this.videoAsset = asset;
	}

	protected void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getTextAsset(AssetType type) {
		return textAssets.get(type);
	}

	public ImageAsset getImageAsset(AssetType type) {
		return imageAssets.get(type);
	}

	public VideoAsset getVideoAsset() {
		return videoAsset;
	}

	public String getClickUrl() {
		return clickUrl;
	}
}
