package com.nordenor.android.sdk.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenor.android.sdk.image.ImageLoader2;
import com.nordenor.android.sdk.location.LocationWatcher;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.net.RequestError;
import com.nordenor.android.sdk.net.RequestQueue2;
import com.nordenor.android.sdk.networks.adapters.nativeads.AdMobNativeAd;
import com.nordenor.android.sdk.networks.adapters.nativeads.AppLovinNativeAdapter;
import com.nordenor.android.sdk.networks.adapters.nativeads.AppnextNativeAdapter;
import com.nordenor.android.sdk.networks.adapters.nativeads.AvocarrotNativeAdapter;
import com.nordenor.android.sdk.networks.adapters.nativeads.FacebookNativeAdapter;
import com.nordenor.android.sdk.networks.adapters.nativeads.FlurryNativeAdAdapter;
import com.nordenor.android.sdk.networks.adapters.nativeads.InLocoMediaNativeAdAdapter;
import com.nordenor.android.sdk.networks.adapters.nativeads.MoPubNativeAdAdapter;
import com.nordenor.android.sdk.networks.adapters.nativeads.MobVistaNativeAdapter;
import com.nordenor.android.sdk.networks.adapters.nativeads.MyTargetNativeAdapter;
import com.nordenor.android.sdk.networks.adapters.nativeads.PubnativeNativeAdAdapter;
import com.nordenor.android.sdk.networks.adapters.nativeads.StartAppNativeAdAdapter;
import com.nordenor.android.sdk.networks.adapters.nativeads.YandexNativeAdapter;
import com.nordenor.android.sdk.type.AdNetworkParams;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.util.Util;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AdResponseParser;
import com.nordenor.android.sdk.view.ParamParser;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Map;

/**
 * One native ad of the publisher: loads through a network adapter, then fills the publisher's
 * layout (bound by an AdClientNativeAdBinder) with the adapter's assets.
 */
public class AdClientNativeAd {

	/** Publisher's callback. */
	public interface NativeAdListener {
		void onReceivedAd(AdClientNativeAd nativeAd);

		void onFailedToReceiveAd(AdClientNativeAd nativeAd, String error);

		void onClickedAd(AdClientNativeAd nativeAd);

		void onImpression(AdClientNativeAd nativeAd);
	}

	private static final AssetType[] TEXTS = {AssetType.TITLE_TEXT, AssetType.DESCRIPTION_TEXT, AssetType.CALL_TO_ACTION_TEXT,
			AssetType.SPONSORED_TEXT, AssetType.WARNING_TEXT, AssetType.AGE_TEXT, AssetType.RATING};
	private static final AdClientNativeAdBinder.ViewType[] TEXT_VIEWS = {AdClientNativeAdBinder.ViewType.TITLE_TEXT_VIEW,
			AdClientNativeAdBinder.ViewType.DESCRIPTION_TEXT_VIEW, AdClientNativeAdBinder.ViewType.CALL_TO_ACTION_VIEW,
			AdClientNativeAdBinder.ViewType.SPONSORED_TEXT_VIEW, AdClientNativeAdBinder.ViewType.WARNING_TEXT_VIEW,
			AdClientNativeAdBinder.ViewType.AGE_TEXT_VIEW, AdClientNativeAdBinder.ViewType.RATING_VIEW};

	private static ImageLoader2 imageLoader;

	private final Context context;
	private final AdClientNativeAdBinder binder;
	private final AdClientNativeAdRenderer renderer;
	private final ParamParser paramParser;
	private final LocationWatcher locationWatcher;
	private NativeAdListener listener;
	private NativeAdMediaCallback mediaCallback;
	private NativeAdNetworkAdapter adapter;
	private boolean loaded;

	private final AbstractNativeAdListener adapterListener = new AbstractNativeAdListener() {
		@Override
		public void onReceivedAd(Context context, AdClientNativeAd nativeAd, boolean isLoaded) {
			loaded = isLoaded;
			if (listener != null) {
				listener.onReceivedAd(AdClientNativeAd.this);
			}
		}

		@Override
		public void onFailedToReceiveAd(Context context, AdClientNativeAd nativeAd, String error) {
			AdClientLog.d("AdClientSDK", "[NATIVE]: failed to receive ad: " + error);
			loaded = false;
			if (listener != null) {
				listener.onFailedToReceiveAd(AdClientNativeAd.this, error);
			}
		}

		@Override
		public void onClickedAd(Context context, AdClientNativeAd nativeAd) {
			if (listener != null) {
				listener.onClickedAd(AdClientNativeAd.this);
			}
		}

		@Override
		public void onShowAdScreen(Context context, AdClientNativeAd nativeAd) {
			if (listener != null) {
				listener.onImpression(AdClientNativeAd.this);
			}
		}
	};

	public AdClientNativeAd(Context context, AdClientNativeAdBinder binder, Map<ParamsType, Object> configuration) {
		this.context = context;
		this.binder = binder;
		this.renderer = new AdClientNativeAdRenderer(binder);
		this.paramParser = new ParamParser(configuration);
		this.locationWatcher = new LocationWatcher(context, System.identityHashCode(this));
	}

	public void setListener(NativeAdListener listener) {
		this.listener = listener;
	}

	public void setMediaCallback(NativeAdMediaCallback mediaCallback) {
		this.mediaCallback = mediaCallback;
	}

	/**
	 * Asks the ad server (ParamsType.AD_SERVER_URL) which network serves the placement
	 * (ParamsType.AD_PLACEMENT_KEY) and loads through that network's adapter. A failed request, no
	 * ad or a network without a native adapter is reported as onFailedToReceiveAd.
	 */
	public void load() {
		final String server = paramParser.getString(ParamsType.AD_SERVER_URL);
		final String placement = paramParser.getString(ParamsType.AD_PLACEMENT_KEY);
		if (server == null || placement == null) {
			adapterListener.onFailedToReceiveAd(context, this, "AD_SERVER_URL and AD_PLACEMENT_KEY must be configured");
			return;
		}
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject response = new JSONObject(AbstractAdClientView.fetch(Util.getBaseUrl(server, Util.ADS_API, false)
							+ "?" + ParamsType.AD_PLACEMENT_KEY.getUrlField() + "=" + URLEncoder.encode(placement, "UTF-8")
							+ "&" + ParamsType.ADTYPE.getUrlField() + "=NATIVE&test=" + AbstractAdClientView.isTestMode()));
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								NativeAdNetworkAdapter adapter = createAdapter(AdResponseParser.parse(response).getAdNetworkInfo());
								if (adapter == null) {
									adapterListener.onFailedToReceiveAd(context, AdClientNativeAd.this, "No native adapter for " + response.optString("AD_NETWORK"));
								} else {
									load(adapter);
								}
							} catch (Exception e) {
								adapterListener.onFailedToReceiveAd(context, AdClientNativeAd.this, e.toString());
							}
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							adapterListener.onFailedToReceiveAd(context, AdClientNativeAd.this, e.toString());
						}
					});
				}
			}
		}, "AdClientNativeRequest").start();
	}

	/**
	 * The adapter of the network the ad server named, with its keys: PUBLISHER_ID (the network's
	 * app id, key or token), ADSPASE_ID (its ad unit, placement, block or slot) and API_KEY.
	 */
	private NativeAdNetworkAdapter createAdapter(AdResponseParser.AdNetworkInfo info) throws Exception {
		JSONObject params = info.getParameters();
		String publisher = params.optString(AdNetworkParams.PUBLISHER_ID.name(), null);
		String adSpace = params.optString(AdNetworkParams.ADSPASE_ID.name(), null);
		switch (AdNetworkType.valueOf(info.getNetworkName())) {
			case AD_MOB:
				return new AdMobNativeAd(context, this, publisher, adSpace);
			case APPLOVIN:
				return new AppLovinNativeAdapter(context, this, publisher);
			case APPNEXT:
				return new AppnextNativeAdapter(context, this, adSpace);
			case AVOCARROT:
				return new AvocarrotNativeAdapter(context, this, adSpace);
			case FACEBOOK:
				return new FacebookNativeAdapter(context, this, adSpace);
			case FLURRY:
				return new FlurryNativeAdAdapter(context, this, publisher, adSpace);
			case IN_LOCO_MEDIA:
				return new InLocoMediaNativeAdAdapter(context, this, publisher, adSpace);
			case MO_PUB:
				return new MoPubNativeAdAdapter(context, this, adSpace);
			case PUBNATIVE_SDK:
				return new PubnativeNativeAdAdapter(context, this, publisher, adSpace);
			case START_APP:
				return new StartAppNativeAdAdapter(context, this, publisher, false);
			case YANDEX:
				return new YandexNativeAdapter(context, this, publisher, adSpace);
			case MOBVISTA:
				return new MobVistaNativeAdapter(context, this, publisher, params.optString(AdNetworkParams.API_KEY.name(), null), adSpace);
			case MY_TARGET:
				return new MyTargetNativeAdapter(context, this, Integer.parseInt(adSpace));
			default:
				return null;
		}
	}

	/**
	 * Loads through the given adapter, made for this ad. An earlier adapter is destroyed.
	 */
	public void load(NativeAdNetworkAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.destroy();
		}
		this.adapter = adapter;
		loaded = false;
		adapter.startLoading();
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Fills the container's bound views with the loaded assets and lets the adapter register it.
	 */
	public void renderAdView(View container) throws Exception {
		if (!loaded || adapter == null) {
			return;
		}
		for (int i = 0; i < TEXTS.length; i++) {
			View view = renderer.getViewByType(container, TEXT_VIEWS[i]);
			String text = adapter.getTextAsset(TEXTS[i]);
			if (view instanceof TextView && text != null) {
				((TextView) view).setText(text);
			}
		}
		showImage(renderer.getViewByType(container, AdClientNativeAdBinder.ViewType.ICON_IMAGE_VIEW), adapter.getImageAsset(AssetType.ICON_IMAGE));
		showImage(renderer.getViewByType(container, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_IMAGE_VIEW), adapter.getImageAsset(AssetType.PRIVACY_ICON_IMAGE));
		View main = renderer.getViewByType(container, AdClientNativeAdBinder.ViewType.MAIN_IMAGE_VIEW);
		if (main == null && !adapter.isHasOwnMediaViewLogic()) {
			View media = renderer.getViewByType(container, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
			if (media instanceof AdClientMediaView) {
				main = ((AdClientMediaView) media).getImageView();
			}
		}
		showImage(main, adapter.getImageAsset(AssetType.MAIN_IMAGE));
		adapter.bindView(container);
		// a network that does not tell when its ad was seen is told once the ad is shown
		if (!adapter.waitForShowedMinimalTimeFromSupportNetwork()) {
			adapter.sendImpressionsFromSupportNetwork(container);
		}
	}

	public void pause() {
		if (adapter != null) {
			adapter.pause();
		}
		locationWatcher.stop();
	}

	public void resume() {
		locationWatcher.start();
		if (adapter != null) {
			adapter.resume();
		}
	}

	public void destroy() {
		locationWatcher.stop();
		if (adapter != null) {
			adapter.destroy();
			adapter = null;
		}
	}

	private void showImage(View view, ImageAsset asset) {
		if (!(view instanceof ImageView) || asset == null) {
			return;
		}
		final ImageView imageView = (ImageView) view;
		if (asset.getBitmap() != null) {
			imageView.setImageBitmap(asset.getBitmap());
		} else if (asset.getUrl() != null && asset.getUrl().length() > 0) {
			getImageLoader().get(asset.getUrl(), new ImageLoader2.ImageListener() {
				@Override
				public void onResponse(ImageLoader2.ImageContainer response, boolean isImmediate) {
					if (response.getBitmap() != null) {
						imageView.setImageBitmap(response.getBitmap());
					}
				}

				@Override
				public void onErrorResponse(RequestError error) {
					AdClientLog.d("AdClientSDK", "[NATIVE]: image failed: " + error.getMessage());
				}
			}, asset.getWidth(), asset.getHeight());
		}
	}

	private static synchronized ImageLoader2 getImageLoader() {
		if (imageLoader == null) {
			final LruCache<String, Bitmap> cache = new LruCache<>(32);
			imageLoader = new ImageLoader2(new RequestQueue2(), new ImageLoader2.ImageCache() {
				@Override
				public Bitmap getBitmap(String key) {
					return cache.get(key);
				}

				@Override
				public void putBitmap(String key, Bitmap bitmap) {
					cache.put(key, bitmap);
				}
			});
		}
		return imageLoader;
	}

	public boolean isViewBound(AdClientNativeAdBinder.ViewType type) {
		return binder.getViewId(type) != null;
	}

	public AdClientNativeAdRenderer getRenderer() {
		return renderer;
	}

	public ParamParser getParamParser() {
		return paramParser;
	}

	public LocationWatcher getLocationWatcher() {
		return locationWatcher;
	}

	AbstractNativeAdListener getAdapterListener() {
		return adapterListener;
	}

	NativeAdMediaCallback getMediaCallback() {
		return mediaCallback;
	}

	public Context getContext() {
		return context;
	}
}
