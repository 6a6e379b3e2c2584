package com.elmelia.ads.mediation;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers of the SDK: threads, device and network facts, ad markup checks, and the
 * tracking of auction results and ad events.
 *
 * Tracking follows the getconfig mode. With the JSON body request (LVDOConstants.isBodyRequest)
 * results are stored by TrackingHelper and posted to the auction's tracker endpoint; with the
 * path request they are sent at once as GET pixels built from the auction's trk_url (results)
 * and tracker (events) templates.
 */
public final class LVDOAdUtil {

	private static final String TAG = "LVDOAdUtil";

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** One worker, so tasks given to execute() run one after another in order. */
	private static final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();
	private static final ExecutorService poolExecutor = Executors.newCachedThreadPool();

	private LVDOAdUtil() {
	}

	// ---- threads

	/**
	 * Runs the task now when called on the main thread, otherwise posts it there.
	 */
	public static void runOnUiThread(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			mainHandler.post(task);
		}
	}

	static void postDelayed(Runnable task, long delayMillis) {
		mainHandler.postDelayed(task, delayMillis);
	}

	/**
	 * Runs the task on a new low-priority thread.
	 */
	static void runInBackground(Runnable task) {
		runAsync(task, Thread.MIN_PRIORITY);
	}

	/**
	 * Starts the task on a new thread of the given priority and returns the thread, so the caller
	 * can interrupt it.
	 */
	static Thread runAsync(Runnable task, int priority) {
		Thread thread = new Thread(task, "ChocolateAsync");
		thread.setPriority(priority);
		thread.start();
		return thread;
	}

	/**
	 * Runs the task on the SDK's single background worker, after the tasks given before it.
	 */
	static void execute(Runnable task) {
		serialExecutor.execute(task);
	}

	/**
	 * Runs the task on a pooled background thread, alongside others.
	 */
	static void executeAsync(Runnable task) {
		poolExecutor.execute(task);
	}

	static void log(String tag, String msg) {
		ElmeliaLogger.d(tag, msg);
	}

	// ---- device and network

	static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
			return info != null && info.isConnected();
		} catch (Exception e) {
			ElmeliaLogger.e(TAG, "isNetworkAvailable() failed", e);
			return false;
		}
	}

	/**
	 * "wifi", "cellular", "other", or "none" when there is no connection.
	 */
	static String getConnectionType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
			if (info == null || !info.isConnected()) {
				return "none";
			}
			switch (info.getType()) {
				case ConnectivityManager.TYPE_WIFI:
				case ConnectivityManager.TYPE_ETHERNET:
					return "wifi";
				case ConnectivityManager.TYPE_MOBILE:
					return "cellular";
				default:
					return "other";
			}
		} catch (Exception e) {
			ElmeliaLogger.e(TAG, "getConnectionType() failed", e);
			return "none";
		}
	}

	/**
	 * True when less than 5% of the heap the VM may grow to is left.
	 */
	static boolean isLowMemory() {
		Runtime rt = Runtime.getRuntime();
		long used = rt.totalMemory() - rt.freeMemory();
		long left = rt.maxMemory() - used;
		return left < rt.maxMemory() / 20;
	}

	/**
	 * A device whose smallest screen side is 600dp or more counts as a tablet.
	 */
	static boolean isTablet(Context context) {
		Configuration config = context.getResources().getConfiguration();
		return config.smallestScreenWidthDp >= 600;
	}

	static String getDeviceType(Context context) {
		return isTablet(context) ? "tablet" : "phone";
	}

	/**
	 * The Android id of the device, kept in LVDOConstants.deviceId after the first read.
	 */
	static String getDeviceId(Context context) {
		if (TextUtils.isEmpty(LVDOConstants.deviceId)) {
			try {
				LVDOConstants.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				ElmeliaLogger.e(TAG, "getDeviceId() failed", e);
			}
		}
		return LVDOConstants.deviceId == null ? "" : LVDOConstants.deviceId;
	}

	/**
	 * Reads the advertising id from Google Play services; blocks, so call it off the main thread.
	 * The user's limit-ad-tracking choice becomes the do-not-track flag of ad URLs.
	 */
	static String getAdvertisingId(Context context) throws Exception {
		AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
		LVDOConstants.doNotTrack = info.isLimitAdTrackingEnabled();
		return info.getId();
	}

	/**
	 * Keeps the app id (the ad unit the SDK was first set up with) in the default preferences.
	 */
	static void setAppId(Context context, String appId) {
		try {
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("com.elmelia.ads.lw.APP_ID", appId).apply();
		} catch (Exception e) {
			ElmeliaLogger.e(TAG, "setAppId() failed", e);
		}
	}

	// ---- request data

	/**
	 * Keeps the digits of an age given as text ("25 years" gives "25"); "0" when there are none,
	 * which the request leaves out.
	 */
	static String formatAge(String age) {
		String digits = age == null ? "" : age.replaceAll("[^0-9]", "");
		return digits.length() == 0 || digits.length() > 3 ? "0" : digits;
	}

	/**
	 * Targeting data of the request as a JSON object string, "{}" when there is none: age,
	 * gender (m/f), location, and the advertising id unless the user limits ad tracking.
	 */
	static String getPrivacyParams(LVDOAdRequest adRequest, Context context) {
		JSONObject params = new JSONObject();
		try {
			if (adRequest != null) {
				String age = formatAge(adRequest.getAge());
				if (!"0".equals(age)) {
					params.put("age", age);
				}
				if (adRequest.getGender() == LVDOAdRequest.LVDOGender.MALE) {
					params.put("gender", "m");
				} else if (adRequest.getGender() == LVDOAdRequest.LVDOGender.FEMALE) {
					params.put("gender", "f");
				}
				Location location = adRequest.getLocation();
				if (location != null) {
					params.put("lat", location.getLatitude());
					params.put("lon", location.getLongitude());
				}
			}
			if (!TextUtils.isEmpty(LVDOConstants.advertisingId) && !LVDOConstants.limitAdTrackingEnabled) {
				params.put("ifa", LVDOConstants.advertisingId);
			}
		} catch (JSONException e) {
			ElmeliaLogger.e(TAG, "getPrivacyParams() failed", e);
		}
		return params.toString();
	}

	// ---- markup

	static String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = is.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	/**
	 * Trims the markup and drops a leading byte order mark.
	 */
	static String normalizeHtml(String html) {
		if (html == null) {
			return null;
		}
		String value = html.trim();
		if (value.startsWith("\uFEFF")) {
			value = value.substring(1).trim();
		}
		return value;
	}

	/**
	 * An ad is an MRAID ad when its markup loads mraid.js.
	 */
	public static boolean isMraidAd(String html) {
		return html != null && html.toLowerCase().contains("mraid.js");
	}

	// ---- views

	/**
	 * The view's parent, or null when it has none or the parent is not a View.
	 */
	public static View getViewParent(View view) {
		ViewParent parent = view == null ? null : view.getParent();
		return parent instanceof View ? (View) parent : null;
	}

	/**
	 * Percent (0-100) of the view's area that is on screen inside its parent.
	 */
	public static int getViewDisplayPercentage(View view, View parent) {
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return 0;
		}
		Rect visible = new Rect();
		if (!view.getGlobalVisibleRect(visible)) {
			return 0;
		}
		if (parent != null) {
			Rect parentRect = new Rect();
			if (!parent.getGlobalVisibleRect(parentRect) || !visible.intersect(parentRect)) {
				return 0;
			}
		}
		long visibleArea = (long) visible.width() * visible.height();
		long area = (long) view.getWidth() * view.getHeight();
		return (int) Math.min(100, visibleArea * 100 / area);
	}

	// ---- digest and time

	static byte[] hash(String input) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(input.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	static String getTimestamp() {
		return Long.toString(System.currentTimeMillis());
	}

	// ---- auction tracking

	/**
	 * A partner that failed on the network counts as timed out; any other failure as no ad.
	 */
	static LVDOConstants.AuctionResult toAuctionResult(LVDOConstants.LVDOErrorCode errorCode) {
		return errorCode == LVDOConstants.LVDOErrorCode.NETWORK_ERROR
				? LVDOConstants.AuctionResult.TIMEOUT : LVDOConstants.AuctionResult.AD_NOT_AVAILABLE;
	}

	private static boolean storesTracking() {
		return LVDOConstants.useAuctionServer && LVDOConstants.isBodyRequest;
	}

	/**
	 * Reports the mediator's current auction status.
	 */
	static void fireTracking(final Mediator mediator) {
		if (mediator == null || mediator.getStatus() == null) {
			return;
		}
		if (storesTracking()) {
			TrackingHelper.trackMediator(mediator.mContext, mediator);
		} else {
			sendInBackground(new UrlSource() {
				@Override
				public String url() {
					return mediator.buildNotifyUrl();
				}
			});
		}
	}

	/**
	 * Ends an auction's tracking: partners that never answered are reported as timed out, then
	 * the stored results are sent (TrackingHelper sends them only when no partner won).
	 */
	static void fireFinalTracking(List<Mediator> mediators, boolean prefetch, String adType) {
		if (mediators == null || mediators.isEmpty()) {
			return;
		}
		ElmeliaLogger.d(TAG, "fireFinalTracking: " + adType + " prefetch: " + prefetch + " mediators: " + mediators.size());
		for (int i = 0; i < mediators.size(); i++) {
			Mediator mediator = mediators.get(i);
			if (mediator.getStatus() == null) {
				mediator.setStatus(LVDOConstants.AuctionResult.TIMEOUT);
				fireTracking(mediator);
			}
		}
		if (storesTracking()) {
			TrackingHelper.sendTrackingBatch(mediators.get(0).mContext, new ArrayList<>(mediators));
		}
	}

	/**
	 * Reports an event of the auction (for example the ad expired) with the given measure.
	 */
	static void fireEvent(final Mediator mediator, final String measure) {
		if (mediator == null) {
			return;
		}
		if (storesTracking()) {
			TrackingHelper.trackMediatorWithId(mediator.mContext, mediator, measure);
		} else {
			sendInBackground(new UrlSource() {
				@Override
				public String url() {
					return mediator.buildNotifyUrl(measure);
				}
			});
		}
	}

	/**
	 * Reports a view or click of the shown ad and sends it at once.
	 */
	static void trackEvent(final Mediator mediator, final String measure) {
		if (mediator == null) {
			return;
		}
		if (storesTracking()) {
			TrackingHelper.trackEvent(mediator.mContext, mediator.getAuctionId(), measure, mediator.mPartner.getPartnerId(),
					mediator.mPartner.getYield() + "", mediator.mPartner.getPriority() + "", mediator.getResponseTime() + "",
					mediator.getAuctionSecret(), mediator.getTrackerEndpoint());
		} else {
			sendTrackingPixel(mediator, measure);
		}
	}

	/**
	 * Reports a view or click of a mediator's ad with the auction's other results.
	 */
	static void trackMediatorEvent(final Mediator mediator, final String measure) {
		if (mediator == null) {
			return;
		}
		if (storesTracking()) {
			TrackingHelper.trackMediatorWithId(mediator.mContext, mediator, measure);
		} else {
			sendTrackingPixel(mediator, measure);
		}
	}

	private static void sendTrackingPixel(final Mediator mediator, final String measure) {
		sendInBackground(new UrlSource() {
			@Override
			public String url() {
				return mediator.buildTrackingUrl(measure);
			}
		});
	}

	/**
	 * Calls the partner's reward URL after a completed rewarded video. With server-to-server
	 * rewards on, the URL carries a digest that the app's server can check with its secret.
	 * params are user id, reward name, amount and secret; the auction id is added as the fifth
	 * digest input.
	 */
	static void sendRewardCallback(final Mediator mediator, List<String> params, final boolean s2sEnabled) {
		if (mediator == null || params == null) {
			return;
		}
		final List<String> rewardParams = new ArrayList<>(params);
		rewardParams.add(mediator.getAuctionId() == null ? "" : mediator.getAuctionId());
		sendInBackground(new UrlSource() {
			@Override
			public String url() {
				return mediator.buildRewardUrl(rewardParams, s2sEnabled);
			}
		});
	}

	/**
	 * GETs a tracker URL on the calling thread; any 2xx answer is enough.
	 */
	static void sendRequest(String url, String source, String userAgent) throws IOException {
		HttpClient2 client = new HttpClient2(url);
		if (userAgent != null) {
			client.getWithHeader("User-Agent", userAgent);
		} else {
			client.get();
		}
		ElmeliaLogger.d(TAG, "tracker sent for " + source + ": " + url);
	}

	/**
	 * GETs a tracker URL in the background.
	 */
	static void fireTrackingUrl(final String url, final String source, final String userAgent) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		executeAsync(new Runnable() {
			@Override
			public void run() {
				try {
					sendRequest(url, source, userAgent);
				} catch (Exception e) {
					ElmeliaLogger.e(TAG, "fireTrackingUrl() failed: " + url, e);
				}
			}
		});
	}

	private interface UrlSource {
		String url();
	}

	/**
	 * Builds the URL and GETs it in the background; a missing template (the auction sent none)
	 * or a failed request is only logged.
	 */
	private static void sendInBackground(final UrlSource source) {
		executeAsync(new Runnable() {
			@Override
			public void run() {
				String url = null;
				try {
					url = source.url();
					if (!TextUtils.isEmpty(url)) {
						sendRequest(url, "chocolate", null);
					}
				} catch (Exception e) {
					ElmeliaLogger.e(TAG, "tracking failed: " + url, e);
				}
			}
		});
	}

	// ---- teardown

	/**
	 * Tears down the mediators of a finished rewarded, interstitial or preroll auction.
	 */
	static void destroyMediators(List<Mediator> mediators) {
		for (int i = 0; mediators != null && i < mediators.size(); i++) {
			try {
				mediators.get(i).clear();
			} catch (Exception e) {
				ElmeliaLogger.e(TAG, "clear() failed: " + mediators.get(i), e);
			}
		}
	}

	/**
	 * Tears down the mediators of a banner auction: their banner views stop reporting to the
	 * manager, then each is cleared.
	 */
	static void destroyBannerMediators(List<Mediator> mediators) {
		for (int i = 0; mediators != null && i < mediators.size(); i++) {
			mediators.get(i).setBannerListener(null);
		}
		destroyMediators(mediators);
	}
}
