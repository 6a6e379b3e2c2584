/*
 * Downloads the files listed in a DownloadSet to local paths on a pool of worker threads and
 * reports each outcome through DownloadSet.fetchDone, with 0 for success and -1 for failure.
 * fetch(DownloadSet) queues one task per item. Each task reuses a cached file of matching size,
 * checks for external storage, sends a GET through one shared, lazily built HTTP client, and
 * streams the body into the item's file, gunzipping it when the response says so. baseDir supplies
 * a hidden folder in the external cache. stop shuts down the pool and drops the singleton, so the
 * next getInstance builds a fresh one.
 */
package com.pelmevex.android.storagemanager;

import android.content.Context;

import com.pelmevex.android.network.StorageManager;
import com.pelmevex.android.utils.Loggy;
import com.pelmevex.android.utils.Utils;
import com.pelmevex.android.workflow.DownloadItem;
import com.pelmevex.android.workflow.DownloadSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class StorageManagerImpl implements StorageManager {

	/**
	 * READ_BUFFER_SIZE is in bytes. KEEP_ALIVE_TIME is counted in TIME_UNIT, so idle threads end
	 * after one second.
	 */
	private static final int READ_BUFFER_SIZE = 16384,
	KEEP_ALIVE_TIME = 1000,
	EXECUTOR_MAX_POOL_SIZE = 8;
	private final static TimeUnit TIME_UNIT = TimeUnit.MILLISECONDS;

	private static StorageManagerImpl instance;
	/**
	 * Static and shared by every instance, so it outlives stop and is built only once per process.
	 */
	private static DefaultHttpClient httpClient;
	private final Context context;
	private final ThreadPoolExecutor executor;


	/**
	 * Later calls ignore their context argument. The first caller's context is kept until stop
	 * clears the instance.
	 */
	public static synchronized StorageManagerImpl getInstance(Context context) {
		if(instance==null) {
			instance = new StorageManagerImpl(context);
		}
		return instance;
	}

	private StorageManagerImpl(Context context) {
		this.context = context;
		// Up to EXECUTOR_MAX_POOL_SIZE downloads run at once and the rest wait in a queue without a
		// bound, so no download of a large set is refused. Idle threads end after KEEP_ALIVE_TIME.
		executor = new ThreadPoolExecutor(EXECUTOR_MAX_POOL_SIZE, EXECUTOR_MAX_POOL_SIZE, KEEP_ALIVE_TIME, TIME_UNIT, new LinkedBlockingQueue<Runnable>());
		executor.allowCoreThreadTimeOut(true);
	}

	/**
	 * Each call builds a new client. The download task calls this only while the shared field is
	 * still null.
	 */
	private DefaultHttpClient getHttpClient() {
		final HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		HttpParams innerHttpParams = new BasicHttpParams();
		// Connecting may take up to 120 s, and each read waits up to 60 s. A read that times out
		// throws into the task's catch, which deletes the partial file.
		HttpConnectionParams.setConnectionTimeout(innerHttpParams, 120 * 1000);
		HttpConnectionParams.setSoTimeout(innerHttpParams, 60 * 1000);

		// Allows up to 1000 pooled connections in total and 100 per host, far more than the 8
		// worker threads.
		ConnManagerParams.setMaxTotalConnections(innerHttpParams, 1000);
		final ConnPerRouteBean perRouteBean = new ConnPerRouteBean(100);
		ConnManagerParams.setMaxConnectionsPerRoute(innerHttpParams, perRouteBean);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
		sslSocketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

		ThreadSafeClientConnManager clientManager = new ThreadSafeClientConnManager(innerHttpParams, schemeRegistry);
		DefaultHttpClient client= new DefaultHttpClient(clientManager, innerHttpParams);
		BasicCookieStore cookieStore = new BasicCookieStore();
		client.setCookieStore(cookieStore);

		// NO_HOST is the library's marker for "no host", so setting it leaves the client with no
		// default proxy.
		HttpHost proxy = new HttpHost(ConnRouteParams.NO_HOST);
		client.getParams().setParameter(ConnRouteParams.DEFAULT_PROXY, proxy);

		return client;
	}

	private boolean isGzipped(HttpResponse httpResponse) {
		Header header = httpResponse.getFirstHeader("Content-Encoding");
		// The check ignores case, so "GZIP" also turns on decompression. Any other encoding is
		// written to disk as received.
		return header!=null && header.getValue().equalsIgnoreCase("gzip");
	}

	/**
	 * Only queues the work and returns at once, before the download ends. The outcome reaches the
	 * caller later through downloads.fetchDone.
	 */
	private synchronized boolean fetch(final DownloadSet downloads, final DownloadItem item) {
		boolean doAfterwards = false;
		executor.execute(new Runnable() {
			FileOutputStream fOut;
			InputStream contentStream;
			InputStream inputStream;
			@Override
			public void run() {
				// All whitespace is removed from the URL, and this stripped form is the url passed
				// to fetchDone.
				final String url = item.url.replaceAll("\\s","");
				final String fileName = item.file;
				final long fileSize = item.size; 
				Loggy.storage("fetching " + url + " to " + fileName);

				// A cached file of the expected size (or any size when none is given) is reused
				File file = new File(fileName);
				if(file.exists()) {
					// For example, with an expected size of 2048, a 2048-byte file on disk skips
					// the download. A 1900-byte file falls through and is overwritten.
					if(file.length() == fileSize || fileSize == 0) {
						Loggy.storage("cached asset validation passed or size defined as zero an file exists... skipping fetch " + fileName);
						downloads.fetchDone(url, fileName, 0);
						return;
					} else {
						Loggy.storage("file size mismatch manifest size " + fileSize + " actual size " + file.length() + " " + url +  " will be redownloaded");
					}
				}

				// This runs after the cache check, so an existing cached file is still reported as
				// done when no card is present.
				if(!Utils.isSdCardPresent()) {
					downloads.fetchDone(url, fileName, -1);
					return;
				}

				// Uses the class lock so that two tasks starting together do not both build a
				// client.
				synchronized (StorageManagerImpl.class) {
					if(httpClient==null) {
						httpClient = getHttpClient();
					}
				}
				HttpResponse httpResponse;
				HttpRequestBase method = new HttpGet(url);
				try {
					httpResponse = httpClient.execute(method);
				} catch (ClientProtocolException e) {
					Loggy.storage("Fetch failed for " + url, e);
					downloads.fetchDone(url, fileName, -1);
					return;
				} catch (IOException e) {
					Loggy.storage("Fetch failed for " + url, e);
					downloads.fetchDone(url, fileName, -1);
					return;
				}

				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					Loggy.storage(url + " failed to download. HttpResponse: " + statusCode);
					// Aborting returns the connection to the pool without reading the body.
					method.abort();
					downloads.fetchDone(url, fileName, -1);
					return;
				}

				try {
					contentStream = httpResponse.getEntity().getContent();
					inputStream = contentStream;
					if(isGzipped(httpResponse)) {
						inputStream = new GZIPInputStream(contentStream);
					}

					long cnt = 0;
					File outFile = new File(fileName);
					fOut = new FileOutputStream(outFile);
					int len = 0;
					byte[] buffer = new byte[READ_BUFFER_SIZE];
					// cnt counts the bytes written after decompression. It is used only in the log
					// and is never compared with item.size.
					while ((len = inputStream.read(buffer)) != -1) {
						cnt += len;
						fOut.write(buffer, 0, len);
					}

					fOut.flush();
					fOut.close();
					inputStream.close();
					contentStream.close();
					Loggy.storage("StorageManager.fetchDone(" + url + ", " + fileName + ", " + cnt + ")");
					downloads.fetchDone(url, fileName, 0);
				} catch (Exception e) {
					Loggy.storage("Fetch failed for " + url, e);
					// fOut and the streams can still be null when the failure came before they
					// were opened. Each close has its own try so that one failure does not skip
					// the others.
					try { fOut.flush(); } catch (Exception e1) {}
					try { fOut.close(); } catch (Exception e1) {}
					method.abort();
					try { inputStream.close(); } catch (Exception e1) {}
					try { contentStream.close(); } catch (Exception e1) {}
					// file and outFile name the same path. Deleting the partial file stops a later
					// run from treating it as cached when no size is given.
					file.delete();
					downloads.fetchDone(url, fileName, -1);
				}
			}
		});
		Loggy.storage("StorageManager.fetch(" + item.url + ", " + item.file + ")");
		return doAfterwards;
	}


	@Override
	public synchronized String baseDir() {
		// An empty string means there is no usable external storage, and getAssetBasePath then
		// wraps it as a File with an empty path.
		String baseDir = "";

		if(!Utils.isSdCardPresent()) {
			return baseDir;
		}

		File f = context.getExternalCacheDir();
		if(f==null) {
			return baseDir;
		}
		// The ".hide" folder sits under the external cache directory, and every call runs mkdirs
		// on it.
		baseDir = context.getExternalCacheDir().toString() + "/.hide";
		f = new File(baseDir);
		f.mkdirs();

		Loggy.storage("StorageManager.baseDir(): " + baseDir);
		return baseDir;
	}
	
	@Override
	public File getAssetBasePath() {
		return new File(baseDir());
	}

	@Override
	public void stop() {
		Loggy.storage("shutting down...");
		if(executor!=null) {
			// shutdownNow interrupts running downloads and discards queued tasks, so the items in
			// those tasks never get a fetchDone call.
			executor.shutdownNow();
		}
		// The next getInstance builds a new executor, while the static httpClient is kept.
		instance = null;
	}

	@Override
	public void fetch(DownloadSet downloads) {
		for (DownloadItem item : downloads) {
			fetch(downloads, item);
			// Tasks run on the pool, so this check only sees results reported before it runs. A
			// failure reported later does not stop items already queued.
			if(downloads.failed()) break;
		}
	}
}
