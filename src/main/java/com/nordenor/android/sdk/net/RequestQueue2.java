/*
 * Runs each added Request on a pool of four worker threads. The worker fetches the URL over HTTP
 * and hands the body to the request's parseResponse. It then posts either the result or a
 * RequestError to the main thread, where the request's own canceled flag decides whether its
 * listener is called. Response bodies are collected in buffers from one ByteArrayPool that all
 * workers share.
 */
package com.nordenor.android.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.nordenor.android.sdk.image.ByteArrayPool;
import com.nordenor.android.sdk.image.PooledByteArrayOutputStream;
import com.nordenor.android.sdk.view.AbstractAdClientView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs Requests on a small thread pool and delivers their results on the main thread. Bodies
 * are read into pooled buffers.
 */
public class RequestQueue2 {

	/**
	 * Used as both the connect timeout and the read timeout of each fetch, in milliseconds.
	 */
	private static final int TIMEOUT_MS = 15000;

	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ByteArrayPool pool = new ByteArrayPool(64 * 1024);

	public <T> Request<T> add(final Request<T> request) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// A request canceled before a worker picks it up is dropped here, and none of its
				// listeners is called.
				if (request.isCanceled()) {
					return;
				}
				try {
					// Only RequestError and IOException from the fetch or from parsing are turned
					// into error callbacks below.
					final T result = request.parseResponse(fetch(request.getUrl()));
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							request.deliverResponse(result);
						}
					});
				} catch (final RequestError error) {
					postError(request, error);
				} catch (IOException e) {
					postError(request, new RequestError(e));
				}
			}
		});
		return request;
	}

	public void stop() {
		executor.shutdownNow();
	}

	private void postError(final Request<?> request, final RequestError error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				request.deliverError(error);
			}
		});
	}

	private byte[] fetch(String url) throws IOException, RequestError {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		String userAgent = AbstractAdClientView.getUserAgent();
		if (userAgent != null) {
			connection.setRequestProperty("User-Agent", userAgent);
		}
		try {
			int status = connection.getResponseCode();
			// Any status outside 200 to 299, for example 304 or 404, becomes a RequestError that
			// carries that status.
			if (status < 200 || status > 299) {
				throw new RequestError("HTTP " + status + " for " + url, status);
			}
			InputStream in = connection.getInputStream();
			// An unknown content length (-1) is clamped to 0 and used as the stream's starting
			// size.
			PooledByteArrayOutputStream out = new PooledByteArrayOutputStream(pool, Math.max(connection.getContentLength(), 0));
			byte[] buffer = pool.getBuf(1024);
			try {
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				return out.toByteArray();
			} finally {
				// The read buffer goes back to the shared pool in finally, so it is returned even
				// when reading throws.
				pool.returnBuf(buffer);
				in.close();
				out.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
