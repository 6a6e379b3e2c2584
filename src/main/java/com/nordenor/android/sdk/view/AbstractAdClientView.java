package com.nordenor.android.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.nordenor.android.sdk.location.LocationTracker;
import com.nordenor.android.sdk.location.LocationWatcher;
import com.nordenor.android.sdk.managers.AdClientManagerHelper;
import com.nordenor.android.sdk.managers.TrackingManager;
import com.nordenor.android.sdk.networks.adapters.AdNetworkAdapter;
import com.nordenor.android.sdk.listeners.ClientAdListener;
import com.nordenor.android.sdk.synchronization.SyncData;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.type.SyncType;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.util.Util;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the ad views: asks the ad server (ParamsType.AD_SERVER_URL) which network serves the
 * placement, lets that network's adapter load the ad, and reports to the ClientAdListeners.
 */
public abstract class AbstractAdClientView extends RelativeLayout {

	private static final int TIMEOUT_MS = 15000;
	private static boolean testMode = false;
	private static boolean admobGeographyEea = false;
	private static String userAgent;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<ClientAdListener> listeners = new ArrayList<>();
	private final TrackingManager trackingManager = new TrackingManager();
	private final LocationWatcher locationWatcher;
	private ParamParser paramParser = new ParamParser(null);
	private AdNetworkAdapter adapter;
	private SyncData syncData;
	private boolean loading;
	private boolean adLoaded;

	public AbstractAdClientView(Context context) {
		super(context);
		locationWatcher = new LocationWatcher(context, System.identityHashCode(this));
		if (userAgent == null) {
			try {
				userAgent = WebSettings.getDefaultUserAgent(context);
			} catch (Exception e) {
				userAgent = System.getProperty("http.agent");
			}
		}
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static void setTestMode(boolean testMode) {
		AbstractAdClientView.testMode = testMode;
	}

	/** In test mode: whether AdMob's consent acts as inside the EEA. */
	public static boolean isADMOB_GEOGRAPHY_EEA() {
		return admobGeographyEea;
	}

	public static void setADMOB_GEOGRAPHY_EEA(boolean eea) {
		admobGeographyEea = eea;
	}

	public static String getUserAgent() {
		return userAgent;
	}

	public void setConfiguration(Map<ParamsType, Object> configuration) {
		paramParser = new ParamParser(configuration);
	}

	public void addClientAdListener(ClientAdListener listener) {
		listeners.add(listener);
	}

	public ParamParser getParamParser() {
		return paramParser;
	}

	public LocationWatcher getLocationWatcher() {
		return AdClientManagerHelper.isLocationAvailable(getContext()) ? locationWatcher : null;
	}

	public boolean isAdLoaded() {
		return adLoaded;
	}

	protected AdNetworkAdapter getAdapter() {
		return adapter;
	}

	/** The format this view asks for when the configuration names none. */
	protected abstract AdType getDefaultAdType();

	/** Lets the chosen network's adapter load the ad. */
	protected abstract void loadFromAdapter(AdNetworkAdapter adapter, AdType adType) throws Exception;

	protected AdType getAdType() {
		String type = paramParser.getString(ParamsType.ADTYPE);
		try {
			return type != null ? AdType.valueOf(type) : getDefaultAdType();
		} catch (IllegalArgumentException e) {
			return getDefaultAdType();
		}
	}

	/**
	 * Requests an ad. The answer names a network and its parameters; a failed request, an
	 * empty answer or a network the SDK can't show is reported as onFailedToReceiveAd.
	 */
	public void load() {
		if (loading) {
			return;
		}
		final String server = paramParser.getString(ParamsType.AD_SERVER_URL);
		final String placement = paramParser.getString(ParamsType.AD_PLACEMENT_KEY);
		if (server == null || placement == null) {
			notifyFailedToReceiveAd("AD_SERVER_URL and AD_PLACEMENT_KEY must be configured");
			return;
		}
		loading = true;
		adLoaded = false;
		final AdType adType = getAdType();
		for (ClientAdListener listener : new ArrayList<>(listeners)) {
			listener.onLoadingAd(this, "Loading ad");
		}
		if (AdClientManagerHelper.isLocationAvailable(getContext())) {
			locationWatcher.start();
		}
		final String url = buildRequestUrl(server, placement, adType);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject response = new JSONObject(fetch(url));
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							onAdResponse(response, adType);
						}
					});
				} catch (final Exception e) {
					AdClientLog.e("AdClientSDK", "Ad request failed: " + url, e);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							notifyFailedToReceiveAd(e.toString());
						}
					});
				}
			}
		}, "AdClientRequest").start();
	}

	private String buildRequestUrl(String server, String placement, AdType adType) {
		StringBuilder url = new StringBuilder(Util.getBaseUrl(server, Util.ADS_API, false));
		try {
			url.append('?').append(ParamsType.AD_PLACEMENT_KEY.getUrlField()).append('=').append(URLEncoder.encode(placement, "UTF-8"))
					.append('&').append(ParamsType.ADTYPE.getUrlField()).append('=').append(adType.name())
					.append("&test=").append(testMode);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		if (AdClientManagerHelper.isLocationAvailable(getContext())) {
			url.append(LocationTracker.getInstance(getContext()).buildLocationParams());
		}
		return url.toString();
	}

	/** GETs an ad server answer; no content (no ad) and an HTTP error throw. */
	public static String fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		if (userAgent != null) {
			connection.setRequestProperty("User-Agent", userAgent);
		}
		try {
			int status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_NO_CONTENT) {
				throw new Exception("No ad");
			}
			if (status < 200 || status > 299) {
				throw new Exception("HTTP " + status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	private void onAdResponse(JSONObject response, AdType adType) {
		try {
			syncData = trackingManager.getSyncData(response);
			AdResponseParser parsed = AdResponseParser.parse(response);
			AdNetworkType networkType = AdNetworkType.valueOf(parsed.getAdNetworkInfo().getNetworkName());
			releaseAdapter();
			adapter = AdNetworkAdapter.create(networkType, parsed.getAdNetworkInfo().getParameters());
			if (adapter == null) {
				notifyFailedToReceiveAd("Network " + networkType + " is not supported");
				return;
			}
			trackingManager.sync(getContext(), paramParser.getString(ParamsType.AD_SERVER_URL), syncData, SyncType.AD_OPPORTUNITY_BEACONS_SYNCHRONIZATION);
			loadFromAdapter(adapter, adType);
		} catch (Exception e) {
			AdClientLog.e("AdClientSDK", "Can't show the ad response", e);
			notifyFailedToReceiveAd(e.toString());
		}
	}

	public void notifyReceivedAd() {
		loading = false;
		adLoaded = true;
		sync(SyncType.IMPRESSION_BEACONS_SYNCHRONIZATION);
		for (ClientAdListener listener : new ArrayList<>(listeners)) {
			listener.onReceivedAd(this);
		}
		for (ClientAdListener listener : new ArrayList<>(listeners)) {
			listener.onLoadingAd(this, "Ad loaded");
		}
	}

	public void notifyFailedToReceiveAd(String error) {
		AdClientLog.d("AdClientSDK", "Failed to receive ad: " + error);
		loading = false;
		adLoaded = false;
		sync(SyncType.NO_IMPRESSION_BEACONS_SYNCHRONIZATION);
		for (ClientAdListener listener : new ArrayList<>(listeners)) {
			listener.onFailedToReceiveAd(this);
		}
	}

	public void notifyClickedAd() {
		sync(SyncType.CLICK_BEACONS_SYNCHRONIZATION);
		for (ClientAdListener listener : new ArrayList<>(listeners)) {
			listener.onClickedAd(this);
		}
	}

	public void notifyClosedAd() {
		adLoaded = false;
		for (ClientAdListener listener : new ArrayList<>(listeners)) {
			listener.onClosedAd(this);
		}
	}

	/** A full screen video was watched to its end; only rewarded ads act on it. */
	public void notifyWatched() {
	}

	protected List<ClientAdListener> getClientAdListeners() {
		return listeners;
	}

	private void sync(SyncType type) {
		if (syncData != null) {
			trackingManager.sync(getContext(), paramParser.getString(ParamsType.AD_SERVER_URL), syncData, type);
		}
	}

	public void pause() {
		locationWatcher.stop();
	}

	public void resume() {
		if (AdClientManagerHelper.isLocationAvailable(getContext())) {
			locationWatcher.start();
		}
	}

	protected void releaseAdapter() {
		adapter = null;
	}

	public void destroy() {
		locationWatcher.stop();
		releaseAdapter();
		listeners.clear();
	}
}
