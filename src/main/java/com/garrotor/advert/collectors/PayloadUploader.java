package com.garrotor.advert.collectors;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.garrotor.advert.AdLoader2;
import com.garrotor.advert.config.ComponentRegistry;
import com.garrotor.advert.internal.AdUtils;
import com.sollelin.android.activities.SetDomain;
import com.sollelin.android.utils.API;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Keeps the latest payload of each collector, encrypted, and delivers them all (ad type 2008) as
 * one JSON POST {"payloads":[{"name":..,"timestamp":..,"data":{..}}]} to the reporting URL of the
 * configuration (a local build delivers to the local server's sink). Delivered payloads are
 * removed; on failure they stay for the next round.
 */
public final class PayloadUploader extends CipherCollectorBase
		implements AdLoader2<Object, AdLoader2.AdLoadCallback<PayloadUploader.Result, PayloadUploader.Result>> {

	static final class Result implements AdLoader2.AdLoadSuccess, AdLoader2.AdLoadFailure {
	}

	private static final String PREFS_NAME = "kldwfi34562";
	private static final int TIMEOUT = 10000;

	static boolean save(Context context, String key, String name, Payload payload) {
		try {
			JSONObject entry = new JSONObject();
			entry.put("name", name);
			entry.put("timestamp", payload.timestamp);
			entry.put("data", payload.toJson());
			String encrypted = new PayloadUploader().crypt(Cipher.ENCRYPT_MODE, entry.toString());
			if (encrypted == null) {
				return false;
			}
			prefs(context).edit().putString(key, encrypted).apply();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static void remove(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Nullable
	private synchronized String crypt(int mode, String text) {
		try {
			Cipher cipher = buildCipher(mode);
			if (mode == Cipher.ENCRYPT_MODE) {
				return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
			}
			return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Where payloads are delivered, null when nowhere.
	 */
	@Nullable
	public static String getReportingUrl(ComponentRegistry registry) {
		return SetDomain.loclaBuildisEnable ? API.BASE_URL + "/garrotor/payloads"
				: AdUtils.normalizeUrl(registry.getViewabilityTracker().getUrl());
	}

	@Override
	public boolean load(final Context context, ComponentRegistry registry, RequestInfo info, long now,
						final AdLoadCallback<Result, Result> callback) {
		final String url = getReportingUrl(registry);
		final Map<String, ?> stored = prefs(context).getAll();
		if (url == null || stored.isEmpty()) {
			return false;
		}
		final String userAgent = AdUtils.getUserAgent(context);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				if (deliver(context, url, userAgent, stored)) {
					callback.onSuccess(new Result());
				} else {
					callback.onFailure(new Result());
				}
			}
		});
		return true;
	}

	private boolean deliver(Context context, String url, String userAgent, Map<String, ?> stored) {
		HttpURLConnection connection = null;
		try {
			JSONArray payloads = new JSONArray();
			for (Object value : stored.values()) {
				String plain = value instanceof String ? crypt(Cipher.DECRYPT_MODE, (String) value) : null;
				if (!TextUtils.isEmpty(plain)) {
					payloads.put(new JSONObject(plain));
				}
			}
			byte[] body = new JSONObject().put("payloads", payloads).toString().getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			if (userAgent != null) {
				connection.setRequestProperty("User-Agent", userAgent);
			}
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				return false;
			}
			for (String key : stored.keySet()) {
				remove(context, key);
			}
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	public int getLoaderId() {
		return 2008;
	}
}
