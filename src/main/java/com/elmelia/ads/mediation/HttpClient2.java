/*
 * Minimal HttpURLConnection client. getWithHeader returns a GET body as a string. post
 * gzip-compresses a body, sends it and returns the reply body with the status code in an
 * HttpResponse2. Both paths open through openConnection, which installs a process-wide TLS socket
 * factory once before the first https connection. Both also use configureConnection, which
 * disables caches and sets 10-second connect and read timeouts. Replies are decompressed whenever
 * any response header value contains "gzip".
 */
package com.elmelia.ads.mediation;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

class HttpClient2 {

	private URL url;
	private boolean secure;

	public HttpClient2(String url) throws MalformedURLException {
		this.url = new URL(url);
		if (url.toLowerCase().startsWith("https://")) {
			secure = true;
		}
	}

	public String get() throws IOException {
		return getWithHeader(null, null);
	}

	/**
	 * The extra header is added only when both name and value are non-null, and get passes two
	 * nulls. An IOException disconnects the connection and is rethrown. The input stream is closed
	 * in every case.
	 */
	public String getWithHeader(String headerName, String headerValue) throws IOException {
		InputStream is = null;

		HttpURLConnection urlConnection = null;
		try {
			URLConnection connection = null;
			connection = openConnection();
			urlConnection = (HttpURLConnection) connection;
			configureConnection(urlConnection, true, false);
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Accept-Encoding", "gzip");
			if (headerName != null && headerValue != null) {
				urlConnection.setRequestProperty(headerName, headerValue);
			}

			is = urlConnection.getInputStream();

			String ret;
			if (isGzipped(connection)) {
				ret = readStream(new GZIPInputStream(is));
			} else {
				ret = readStream(is);
			}
			return ret;
		} catch (IOException e) {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			throw e;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					ElmeliaLogger.e("HttpMessage", "getString()", e);
				}
			}
		}
	}

	private URLConnection openConnection() throws IOException {
		if (secure) {
			initSsl();
		}
		return url.openConnection();
	}

	private static void installSslContext() throws Exception {
		// Install a TLS context that keeps the platform's certificate and host name checks
		SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(null, null, new SecureRandom());
		// Replaces the default factory for every later HttpsURLConnection in the process, not only
		// this client's.
		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
	}

	public HttpResponse2 post(String body) throws IOException {
		return sendRequest(body.getBytes(), "POST");
	}

	private void configureConnection(URLConnection connection, boolean input, boolean output) {
		connection.setUseCaches(false);
		if (input) {
			connection.setDoInput(true);
		}
		if (output) {
			connection.setDoOutput(true);
		}
		int connectionTimeout = 10 * 1000;
		connection.setConnectTimeout(connectionTimeout);
		connection.setReadTimeout(connectionTimeout);
	}

	/**
	 * A DELETE request skips output and sends no body. Any other method writes the whole body
	 * through a gzip stream and closes it, which writes the gzip trailer, before the response is
	 * read.
	 */
	private HttpResponse2 sendRequest(byte[] body, String requestType) throws IOException {
		URLConnection connection = openConnection();
		configureConnection(connection, true, !requestType.equals("DELETE"));
		((HttpURLConnection) connection).setRequestMethod(requestType);
		connection.setRequestProperty("Content-Type", "application/gzip");
		connection.setRequestProperty("Content-Encoding", "gzip");
		connection.setRequestProperty("Accept-Encoding", "gzip");
		((HttpURLConnection) connection).setRequestMethod(requestType);
		GZIPOutputStream outStream = null;
		BufferedReader reader = null;
		try {
			// the body is sent gzip-compressed
			if (!requestType.equals("DELETE")) {
				outStream = new GZIPOutputStream(connection.getOutputStream());
				outStream.write(body);
				outStream.flush();
				outStream.close();
				outStream = null;
			}

			if (isGzipped(connection)) {
				reader = new BufferedReader(
						new InputStreamReader(new GZIPInputStream(connection.getInputStream()), "UTF-8"),
						8 * 1024);
			} else {
				reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream(), "UTF-8"),
						8 * 1024);
			}

			StringBuilder responsebody = new StringBuilder();
			String line;
			// readLine drops line terminators, so a multi-line reply comes back with its lines
			// joined.
			while ((line = reader.readLine()) != null) {
				responsebody.append(line);
			}
			reader.close();
			reader = null;

			HttpResponse2 res = new HttpResponse2();
			res.body = responsebody.toString();
			// HttpURLConnection.getInputStream throws on error statuses, so reaching this point
			// normally means a success code.
			res.code = ((HttpURLConnection) connection).getResponseCode();
			return res;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignore) {
				}
			}
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException ignore) {
				}
			}
		}
	}

	static class HttpResponse2 {

		String body;
		int code;

		@Override
		public String toString() {
			return "httpResponseCode: " + code + "  response: " + body;
		}
	}

	/**
	 * Reads to end of stream in 8 KB chunks and decodes all bytes as UTF-8 at once. This way a
	 * multibyte character split across two chunks still decodes correctly.
	 */
	private String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
		byte[] buffer = new byte[8192];
		while (true) {
			int bytes = is.read(buffer);
			if (bytes == -1) {
				break;
			}
			out.write(buffer, 0, bytes);
		}
		return out.toString("UTF-8");
	}

	/**
	 * Any response header counts, not only Content-Encoding, and every header is logged while
	 * scanning.
	 */
	private boolean isGzipped(URLConnection connection) {
		Map<String, List<String>> headers = connection.getHeaderFields();
		if (headers != null) {
			for (String key : headers.keySet()) {
				for (String value : headers.get(key)) {
					ElmeliaLogger.d("HttpMessage", "header: " + key + " / " + value);
					if (value.contains("gzip")) {
						ElmeliaLogger.d("HttpMessage", "Response contains gzip: " + value);
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Set only after installSslContext succeeds, so a failed install is retried on the next secure
	 * connection.
	 */
	private static volatile boolean sslInitialized = false;

	public static void initSsl() {
		if (!sslInitialized) {
			try {
				installSslContext();
				sslInitialized = true;
			} catch (Exception e) {
				Log.e("HttpMessage", "initializeSSL", e);
			}
		}
	}
}
