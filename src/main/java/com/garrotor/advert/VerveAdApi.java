package com.garrotor.advert;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garrotor.advert.internal.AdUtils;
import com.sollelin.android.activities.SetDomain;
import com.sollelin.android.utils.API;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Fetches ads from the ad server. A 2xx answer with markup is one ad, 204 or an empty body is no
 * fill, and anything else is an error.
 */
class VerveAdApi {

    interface AdRequestCallback {
        void onAdResponse(AdResponse response);

        void onAdError(AdError error);
    }

    static final String AD_URL = "https://adcel.adserver.example/adlink";
    private static final int TIMEOUT = 10000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Future<?> pending;

    String buildUrl(Context context, String keyword, AdRequest request, int width, int height) {
        // a local build asks the local server's stand-in
        String adUrl = SetDomain.loclaBuildisEnable ? API.BASE_URL + "/garrotor/adlink" : AD_URL;
        Uri.Builder builder = Uri.parse(adUrl).buildUpon()
                .appendQueryParameter("b", keyword)
                .appendQueryParameter("size", width + "x" + height)
                .appendQueryParameter("ui", context.getPackageName());
        request.appendTo(builder);
        return builder.build().toString();
    }

    /**
     * Sends the request off the main thread; the callback runs on the main thread unless the
     * request was cancelled first.
     */
    void requestAd(final Context context, final String keyword, final AdRequest request,
                   final int width, final int height, final AdRequestCallback callback) {
        cancel();
        final String url = buildUrl(context, keyword, request, width, height);
        final String userAgent = AdUtils.getUserAgent(context);
        pending = ((java.util.concurrent.ExecutorService) AsyncTask.THREAD_POOL_EXECUTOR).submit(new Runnable() {
            @Override
            public void run() {
                AdResponse response = null;
                AdError error = null;
                try {
                    response = fetch(url, userAgent, keyword);
                } catch (IOException ex) {
                    error = new AdError(ex);
                }
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                final AdResponse result = response;
                final AdError failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onAdError(failure);
                        } else {
                            callback.onAdResponse(result);
                        }
                    }
                });
            }
        });
    }

    void cancel() {
        if (pending != null) {
            pending.cancel(true);
            pending = null;
        }
    }

    private AdResponse fetch(String url, String userAgent, String keyword) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("Ad server answered " + status);
            }
            List<Ad> ads = new ArrayList<>();
            if (status != HttpURLConnection.HTTP_NO_CONTENT) {
                String body = readAll(connection.getInputStream());
                if (!TextUtils.isEmpty(body.trim())) {
                    ads.add(new Ad(body, url, keyword));
                }
            }
            return new AdResponse(status, ads);
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
