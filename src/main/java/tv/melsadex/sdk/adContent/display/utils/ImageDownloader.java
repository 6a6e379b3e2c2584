/*
 * Fetches an image over HTTP on a shared pool of two worker threads and decodes it into a Bitmap.
 * A download ends in the callback's success method with the bitmap or its failure method with the
 * exception. The callback is called on the worker thread, so callers move to the main thread
 * themselves.
 */
package tv.melsadex.sdk.adContent.display.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


/**
 * Downloads images of ads (brand logos, display creatives) on a background thread. The callback
 * is called on that thread.
 */
public class ImageDownloader {

    /**
     * Used for both connecting and reading, so a stalled request fails after 15 s in either phase.
     */
    private static final int TIMEOUT_MS = 15000;
    private static ImageDownloader instance;

    /**
     * With two threads, at most two downloads run at once and later ones wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * A lazily built singleton. It is synchronized so that concurrent first calls share one
     * instance and one thread pool.
     */
    public static synchronized ImageDownloader getInstance() {
        if (instance == null) {
            instance = new ImageDownloader();
        }
        return instance;
    }

    public void download(final String url, final ImageDownloaderCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setInstanceFollowRedirects(true);
                    int code = connection.getResponseCode();
                    // Any status outside 200–299, such as 404 or 500, becomes an IOException and
                    // goes to the failure callback.
                    if (code < 200 || code >= 300) {
                        throw new IOException("HTTP " + code + " for " + url);
                    }
                    Bitmap bitmap;
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    // decodeStream returns null for data it cannot decode, and that is reported as
                    // a failure.
                    if (bitmap == null) {
                        throw new IOException("Not an image: " + url);
                    }
                    callback.onBrandLogoDownloaded(bitmap);
                } catch (IOException | RuntimeException e) {
                    callback.onBrandLogoDownloadFailed(e);
                } finally {
                    // Runs on every path, including failures after the connection opened.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Result of a download.
     */
    public interface ImageDownloaderCallback {
        void onBrandLogoDownloaded(Bitmap bitmap);

        void onBrandLogoDownloadFailed(Exception exception);
    }
}
