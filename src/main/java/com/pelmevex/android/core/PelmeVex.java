/*
 * Singleton that runs the SDK. start fetches the manifest on a background thread into a map from
 * each placement to its AdState list. load downloads a placement's first ad through the
 * StorageManager, keeping it in loadingAds under its DownloadSet. onDownloadSetDone moves it to
 * readyAds, and show hands it to AdViewActivity through showingAd. Every listener callback goes
 * through post, which runs it on the main looper against whichever listener is current when it
 * runs. start must come first: until then context is null and load reports the placement
 * unavailable.
 */
package com.pelmevex.android.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelmevex.android.api.IAdEventsListener;
import com.pelmevex.android.network.StorageManager;
import com.pelmevex.android.properties.App;
import com.pelmevex.android.storagemanager.StorageManagerImpl;
import com.pelmevex.android.utils.Loggy;
import com.pelmevex.android.workflow.AdState;
import com.pelmevex.android.workflow.DownloadSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's core. It reads the app's manifest (the ads of each placement), downloads the assets
 * of a placement's ad when it is loaded, and shows a ready ad in an AdViewActivity. Every event
 * reaches the listener on the main thread.
 */
public class PelmeVex implements DownloadSet.Listener {

    private static final String TAG = "PelmeVex";
    /**
     * The same limit applies to connecting and to each read in get, so a slow manifest server can
     * stall the fetch for about 15 seconds at each of those steps.
     */
    private static final int TIMEOUT_MS = 15000;
    private static PelmeVex instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own lock, because readManifest fills it on the manifest thread while load
     * reads it from the caller's thread.
     */
    private final Map<String, List<AdState>> manifest = new HashMap<>();
    private final Map<String, AdState> readyAds = new HashMap<>();
    /**
     * Keyed by DownloadSet so the completion callback, which only gives the set, can find its ad.
     */
    private final Map<DownloadSet, AdState> loadingAds = new HashMap<>();
    @Nullable
    private Context context;
    @Nullable
    private IAdEventsListener listener;
    @Nullable
    private AdState showingAd;

    public static synchronized PelmeVex getInstance() {
        if (instance == null) {
            instance = new PelmeVex();
        }
        return instance;
    }

    /**
     * Reads the manifest at baseUrl + appId; onStarted follows, or onAdUnavailable(appId) when it
     * cannot be read.
     */
    public void start(Context context, final String baseUrl, final String appId, IAdEventsListener listener) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
        App.getInstance().setAppProperties(this.context, appId);
        final App app = App.getInstance();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // appId is appended directly to baseUrl, so baseUrl must end with its own
                // separator. For example, "base/" and "app1" give "base/app1", followed by the
                // bundle, version, session and orientation query parameters.
                String url = Uri.parse(baseUrl + appId).buildUpon()
                        .appendQueryParameter("bundle", app.getAppBundle())
                        .appendQueryParameter("version", app.getAppVersion())
                        .appendQueryParameter("session", app.getSessionId())
                        .appendQueryParameter("orientation", app.getOrientation())
                        .build().toString();
                try {
                    readManifest(new JSONObject(get(url)));
                    Loggy.log(TAG, "manifest read for " + appId);
                    post(new Event() {
                        @Override
                        void send(IAdEventsListener l) {
                            l.onStarted(appId);
                        }
                    });
                } catch (IOException | JSONException e) {
                    // A failed fetch or bad JSON is reported through onAdUnavailable with the app
                    // id in the placement argument.
                    Loggy.log(TAG, "manifest unavailable: " + url, e);
                    post(new Event() {
                        @Override
                        void send(IAdEventsListener l) {
                            l.onAdUnavailable(appId);
                        }
                    });
                }
            }
        }, "PelmeVexManifest").start();
    }

    public void setListener(IAdEventsListener listener) {
        this.listener = listener;
    }

    /**
     * Downloads the assets of the placement's first ad; onAdReady follows, or onAdUnavailable.
     */
    public void load(final String placement) {
        // A placement that is already ready is reported ready again without a new download.
        if (readyAds.containsKey(placement)) {
            post(readyEvent(placement));
            return;
        }
        List<AdState> ads;
        synchronized (manifest) {
            ads = manifest.get(placement);
        }
        StorageManager storage = context != null ? StorageManagerImpl.getInstance(context) : null;
        String baseDir = storage != null ? storage.baseDir() : "";
        // Load fails for an unknown placement, a placement with an empty ad list, or an empty
        // cache folder, which StorageManager returns when there is no external storage.
        if (ads == null || ads.isEmpty() || TextUtils.isEmpty(baseDir)) {
            Loggy.log(TAG, "no ad to load for " + placement);
            post(unavailableEvent(placement));
            return;
        }
        // Only the first ad of the list is ever loaded.
        AdState ad = ads.get(0);
        // downloads also sets the ad's main file path. The set is stored before fetch starts so
        // that even a fast completion finds its ad.
        DownloadSet downloads = ad.downloads(baseDir, this);
        synchronized (loadingAds) {
            loadingAds.put(downloads, ad);
        }
        storage.fetch(downloads);
    }

    @Override
    public void onDownloadSetDone(DownloadSet set, boolean success) {
        AdState ad;
        synchronized (loadingAds) {
            // Removing under the lock means each set is reported at most once. A set that
            // removeAll already dropped returns null, and its result is ignored.
            ad = loadingAds.remove(set);
        }
        if (ad == null) {
            return;
        }
        if (success) {
            synchronized (readyAds) {
                readyAds.put(ad.getPlacement(), ad);
            }
            post(readyEvent(ad.getPlacement()));
        } else {
            post(unavailableEvent(ad.getPlacement()));
        }
    }

    /**
     * Shows the placement's ready ad.
     */
    public void show(Activity activity, String placement) {
        AdState ad;
        synchronized (readyAds) {
            // The ad is removed, so it can be shown once. Showing it again needs another load.
            ad = readyAds.remove(placement);
        }
        if (ad == null) {
            post(unavailableEvent(placement));
            return;
        }
        // Set before the activity starts, because AdViewActivity reads it in onCreate.
        showingAd = ad;
        activity.startActivity(new Intent(activity, AdViewActivity.class));
    }

    @Nullable
    AdState getShowingAd() {
        return showingAd;
    }

    /**
     * Drops every ready and loading ad, so no event of theirs reaches the listener.
     */
    public void removeAll() {
        synchronized (readyAds) {
            readyAds.clear();
        }
        synchronized (loadingAds) {
            loadingAds.clear();
        }
        showingAd = null;
    }

    void notifyShown(final String placement) {
        post(new Event() {
            @Override
            void send(IAdEventsListener l) {
                l.onAdShown(placement);
            }
        });
    }

    void notifyClicked(final String placement) {
        post(new Event() {
            @Override
            void send(IAdEventsListener l) {
                l.onAdClicked(placement);
            }
        });
    }

    void notifyRewarded(final String placement) {
        post(new Event() {
            @Override
            void send(IAdEventsListener l) {
                l.onAdRewardConfirmation(placement);
            }
        });
    }

    void notifyClosed(final String placement) {
        // Cleared so a later AdViewActivity that was not started by show finds no ad and finishes.
        showingAd = null;
        post(new Event() {
            @Override
            void send(IAdEventsListener l) {
                l.onAdClosed(placement);
            }
        });
    }

    /**
     * Clearing first lets a new manifest replace the old one. A missing placements object leaves
     * the map empty. Ads without a url are skipped, yet the placement still gets a list, possibly
     * empty. For example, {"placements":{"p1":[{"url":"a.mp4"},{}]}} gives p1 one AdState.
     */
    private void readManifest(JSONObject json) {
        JSONObject placements = json.optJSONObject("placements");
        synchronized (manifest) {
            manifest.clear();
            if (placements == null) {
                return;
            }
            JSONArray names = placements.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String placement = names.optString(i);
                JSONArray ads = placements.optJSONArray(placement);
                List<AdState> list = new ArrayList<>();
                for (int j = 0; ads != null && j < ads.length(); j++) {
                    JSONObject ad = ads.optJSONObject(j);
                    if (ad != null && !TextUtils.isEmpty(ad.optString("url"))) {
                        list.add(new AdState(placement, ad));
                    }
                }
                manifest.put(placement, list);
            }
        }
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 becomes an IOException, which start reports as
            // unavailable.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            }
            // The body is decoded as UTF-8, and the connection is closed in finally whether or not
            // reading succeeded.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private Event readyEvent(final String placement) {
        return new Event() {
            @Override
            void send(IAdEventsListener l) {
                l.onAdReady(placement);
            }
        };
    }

    private Event unavailableEvent(final String placement) {
        return new Event() {
            @Override
            void send(IAdEventsListener l) {
                l.onAdUnavailable(placement);
            }
        };
    }

    /**
     * The listener is read when the runnable runs on the main thread, not when the event is
     * posted. If there is no listener by then, the event is dropped.
     */
    private void post(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    event.send(listener);
                }
            }
        });
    }

    private abstract static class Event {
        abstract void send(IAdEventsListener listener);
    }
}
