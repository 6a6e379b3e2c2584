package com.elmelia.ads.mediation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET of an ad URL, with the timeouts the ad fetchers expect.
 */
class UrlFetcher {

	private static final int TIMEOUT_MS = 10000;

	/**
	 * Opens the URL and returns its body stream. A reply other than 2xx throws IOException.
	 */
	static InputStream openStream(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		connection.setRequestMethod("GET");
		int code = connection.getResponseCode();
		if (code < 200 || code >= 300) {
			connection.disconnect();
			throw new IOException("HTTP " + code + " for " + url);
		}
		return connection.getInputStream();
	}

	/**
	 * Returns the body of the URL as text.
	 */
	static String fetch(String url) throws IOException {
		InputStream is = openStream(url);
		try {
			return LVDOAdUtil.readStream(is);
		} finally {
			is.close();
		}
	}
}
