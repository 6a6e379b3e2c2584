/*
 * Lazily created singleton that posts SDK events as form posts to a log server. parseConfig has to
 * run first: until it finds a url, sendEvent drops everything. Each event becomes a MultipartForm
 * passed through the two interceptors in turn, then sent in the background on a client that is
 * made on first use and dropped by release.
 */
package tv.melsadex.logger;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Random;

import tv.melsadex.network.NetworkCall;
import tv.melsadex.network.NetworkCallback;
import tv.melsadex.network.NetworkClient;
import tv.melsadex.network.NetworkFactory;
import tv.melsadex.network.NetworkRequest;
import tv.melsadex.network.NetworkResponse;

/**
 * Posts SDK events to the log server named by the remote config
 * ({"remoteLog": {"url": ..., "sampling": 0..1}}). Without a config nothing is sent; critical
 * events are always sent once a url is known, others by the sampling rate.
 */
public class RemoteLog {

    private static final String TAG = "RemoteLog";
    private static RemoteLog instance;

    private final Random random = new Random();
    private NetworkClient client;
    private String url;
    private double sampling;
    private LogSettingsInterceptor interceptor;
    private LogSettingsInterceptor additionalInterceptor;

    public static synchronized RemoteLog getInstance() {
        if (instance == null) {
            instance = new RemoteLog();
        }
        return instance;
    }

    /**
     * The context is ignored; this returns the same instance as the no-argument form.
     */
    public static RemoteLog getInstance(Context context) {
        return getInstance();
    }

    /**
     * Drops the interceptors, which hold the context of the ad that set them, and the client.
     */
    public synchronized void release() {
        interceptor = null;
        additionalInterceptor = null;
        client = null;
    }

    public void setInterceptor(LogSettingsInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setAdditionalInterceptor(LogSettingsInterceptor additionalInterceptor) {
        this.additionalInterceptor = additionalInterceptor;
    }

    public synchronized void parseConfig(String config) throws JSONException {
        JSONObject remoteLog = new JSONObject(config).optJSONObject("remoteLog");
        // A config without a remoteLog object keeps the url and sampling set by any earlier call.
        if (remoteLog != null) {
            url = remoteLog.optString("url", null);
            // Sampling is the share of non-critical events sent: 0.25 sends about one in four, 1
            // sends all, and 0 or a missing value sends none.
            sampling = remoteLog.optDouble("sampling", 0);
        }
    }

    /**
     * @param keyValues alternating field names and values.
     */
    public synchronized void sendEvent(String event, boolean critical, Object... keyValues) {
        // nextDouble falls in [0, 1), so a non-critical event goes out only when the draw is below
        // sampling; critical events skip the draw.
        if (url == null || (!critical && random.nextDouble() >= sampling)) {
            return;
        }
        MultipartForm form = new MultipartForm();
        // The fixed fields go in before the caller's, so a key of "event" or "critical" in
        // keyValues replaces them, and either interceptor can replace any field.
        form.map.put("event", event);
        form.map.put("critical", String.valueOf(critical));
        // Pairs are read two at a time, and a trailing name without a value is skipped: ("a", 1,
        // "b") sends only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.map.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        if (interceptor != null) {
            interceptor.interceptPostRequest(form);
        }
        if (additionalInterceptor != null) {
            additionalInterceptor.interceptPostRequest(form);
        }
        NetworkFactory factory = new NetworkFactory();
        // The client is kept between events and rebuilt here after release has set it to null.
        if (client == null) {
            client = factory.createNetworkClient();
        }
        try {
            // Building the OkHttp request throws IllegalArgumentException for a url it cannot
            // parse; the event is then logged and dropped.
            NetworkRequest request = factory.createNetworkRequestBuilder().url(url).post(form.map).build();
            client.newCall(request).enqueue(new NetworkCallback() {
                @Override
                public void onFailure(NetworkCall call, Exception e) {
                    ConsoleLog.w(TAG, "Remote log failed: " + e);
                }

                @Override
                public void onResponse(NetworkCall call, NetworkResponse response) throws IOException {
                    // Closing the body releases the connection; the content itself is never read.
                    response.body().close();
                }
            });
        } catch (IllegalArgumentException e) {
            ConsoleLog.w(TAG, "Bad remote log url: " + url);
        }
    }
}
