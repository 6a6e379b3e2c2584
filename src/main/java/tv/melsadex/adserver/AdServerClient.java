/*
 * Fetches one ad for a placement. getAd starts a countdown and parks if the asynchronous
 * parameters are not loaded yet; otherwise it posts the placement to the ad server and hands the
 * first ad of the JSON reply to a content object from AdContentDataFactory. Results arrive by
 * three routes that share the timer, the cancelled flag and the stored response listener: network
 * callbacks, the content object's own callbacks, and asynchronousParametersAvailable resuming a
 * parked call. Once a reply is back, listener callbacks are posted to the main-looper handler.
 * setPlacement must be called before getAd, which otherwise returns without doing anything.
 */
package tv.melsadex.adserver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.melsadex.adserver.adData.AdContentData;
import tv.melsadex.adserver.adData.AdContentDataFactory;
import tv.melsadex.adserver.adData.AdContentListener2;
import tv.melsadex.adserver.parser.json.JsonAdResponse;
import tv.melsadex.adserver.parser.xml.config.SdkConfig;
import tv.melsadex.adserver.parser.xml.display.ConfigHolder;
import tv.melsadex.adserver.playservices.AsynchronousParameterManager;
import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.network.NetworkCall;
import tv.melsadex.network.NetworkCallback;
import tv.melsadex.network.NetworkClient;
import tv.melsadex.network.NetworkFactory;
import tv.melsadex.network.NetworkRequest;
import tv.melsadex.network.NetworkResponse;
import tv.melsadex.utils.DeviceUtility;
import tv.melsadex.utils.MelsadexError;
import tv.melsadex.utils.TimeoutCountdownTimer;

public class AdServerClient implements AdContentListener2, AsynchronousParameterManager.ParametersListener, NetworkCallback {
    protected static final String MELSADEX_BASE_URL_PROD = "https://r.adserver.example";
    protected static final String MELSADEX_URL_PATH = "/rich/";
    protected static final String MELSADEX_QUERY_PARAM = "responseSerialization=v2";
    /**
     * Setting (a system property) that points the SDK at a local stand-in of its servers, e.g.
     * http://127.0.0.1:8080: when set, it takes the place of the outside hosts the SDK calls.
     */
    public static final String SERVER_SETTING = "melsadex.server";
    private static String logTag = "AdServerClient";
    /**
     * Resolved through host when the instance is created, so the system property is read at that
     * point; setCurrentBaseUrl replaces it later.
     */
    private String baseUrl = host(MELSADEX_BASE_URL_PROD);
    /**
     * The constructor overwrites this default. The same value sets both the countdown and the
     * network client's timeout.
     */
    private int timeoutMillis = 7000;
    @Nullable
    private AdContentData adContent;
    @Nullable
    private AdServerResponseListener responseListener;
    @NonNull
    private AdServerListener adServerListener;
    private Handler handler;
    private String tag;
    private String tagType;
    private NetworkCall networkCall;
    private NetworkClient networkClient;
    private NetworkFactory networkFactory;
    private Context context;
    private AsynchronousParameterManager parameterManager;
    /**
     * True while a getAd call is parked until parameters load. It lets
     * asynchronousParametersAvailable resume the call, and tells getAd to keep the countdown
     * already running.
     */
    private boolean waitingForParameters;
    private AdServerRequestInterceptor interceptor;
    private TimeoutCountdownTimer timeoutTimer;
    /**
     * Set by onXmlParseBegin and read when the countdown expires, so a timeout during parsing is
     * reported as VastParseTimeout instead of Timeout.
     */
    private boolean xmlParsing;
    /**
     * Set by cancel and cleared by getAd. The network callbacks check it to drop results of a
     * cancelled request silently.
     */
    private boolean cancelled;

    public AdServerClient(Context context, @NonNull AdServerListener adServerListener, int timeout, @NonNull String videoMimeTypeRegex, @NonNull String vpaidMimeTypeRegex, @NonNull String displayTypeRegex) {
        // These are static fields, so every instance shares them and the most recently constructed
        // client's regexes apply to all.
        SdkConfig.videoMimeTypeRegex = videoMimeTypeRegex;
        SdkConfig.vpaidMimeTypeRegex = vpaidMimeTypeRegex;
        ConfigHolder.displayTypeRegex = displayTypeRegex;
        this.context = context;
        this.adServerListener = adServerListener;
        DeviceUtility.getDeviceUserAgent(this.context);

        // Bound to the main looper, so the listener callbacks posted below run on the main thread.
        handler = new Handler(this.context.getMainLooper());

        parameterManager = new AsynchronousParameterManager(this.context, this);
        // Loading starts here, so parameters may already be ready by the first getAd. Completion
        // arrives in asynchronousParametersAvailable on this instance.
        parameterManager.load();

        waitingForParameters = false;
        xmlParsing = false;
        timeoutMillis = timeout;

        networkFactory = new NetworkFactory();
    }

    private String buildUrl() {
        return baseUrl + MELSADEX_URL_PATH + tag + "?" + MELSADEX_QUERY_PARAM;
    }

    /**
     * Builds the client lazily and reuses it for later requests. cancel nulls it, so the next
     * request gets a fresh client. Throws NullPointerException if the factory cannot create one.
     */
    private void ensureNetworkClient() {
        // Init network client
        if (networkClient == null) {
            networkClient = networkFactory.createNetworkClient();
            if (networkClient == null) {
                throw new NullPointerException("Unable to instantiate a " + NetworkClient.class.getSimpleName());
            }
            networkClient.setTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The interceptor runs first, so the tag and tagType put afterwards overwrite any entries it
     * added under those keys.
     */
    Map<String, String> buildPostParams() {
        HashMap<String, String> postParams = new HashMap<>();

        // Interceptor
        if (interceptor != null) {
            interceptor.interceptPostRequest(postParams);
        }

        // Default values
        postParams.put("tag", tag);
        postParams.put("tagType", this.tagType);

        ConsoleLog.d(logTag, "Call to createMultipartForm with url: " + this.buildUrl() + " & params: " + postParams.toString());

        return postParams;
    }

    /**
     * Any decoding or parsing failure is logged and turned into a null return, and processResponse
     * maps null to AdServerBadResponse.
     */
    JsonAdResponse parseResponse(byte[] body) {
        Gson gson = new Gson();
        JsonAdResponse response = null;
        try {
            response = gson.fromJson(new String(body, "UTF-8"), JsonAdResponse.class);
        } catch (Exception e) {
            ConsoleLog.e(logTag, "Unable to parse the json", e);
        }

        return response;
    }

    /**
     * Returns false only when no connected network exists; getAd turns that into ConnectionError.
     * It returns true in every other case, including when the failure is reported through the
     * callback because no request builder could be created.
     */
    boolean sendRequest(final NetworkCallback callback) {
        // check Network Connection
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            ConsoleLog.e(logTag, "No network connection");
            return false;
        }

        NetworkRequest.Builder requestBuilder = networkFactory.createNetworkRequestBuilder();
        if (requestBuilder == null) {
            callback.onFailure(null, new NullPointerException("Unable to instantiate a " + NetworkRequest.Builder.class.getSimpleName()));
            return true;
        }
        boolean isOptoutEnable;
        // The shared opt-out flag is a nullable Boolean; until it is set, the request is sent with
        // the cookie "optout=false".
        if (AsynchronousParameterManager.sIsOptout == null) {
            isOptoutEnable = false;
        } else {
            isOptoutEnable = AsynchronousParameterManager.sIsOptout;
        }

        NetworkRequest request = requestBuilder
                .url(buildUrl())
                .post(buildPostParams())
                .header("User-Agent", DeviceUtility.getDeviceUserAgent(context))
                .header("Cookie", "optout=" + isOptoutEnable)
                .build();

        // Run after the request is built, so a client nulled by cancel is recreated here.
        ensureNetworkClient();

        // Execute the request
        networkCall = networkClient.newCall(request);
        // Asynchronous: the outcome comes back through onResponse or onFailure(NetworkCall,
        // Exception).
        networkCall.enqueue(callback);

        return true;
    }

    @Override
    public void asynchronousParametersAvailable() {
        // The failure goes to whatever listener is stored, whether or not a call is parked; if
        // none is stored, only the timer is stopped.
        if (!parameterManager.isAllRessourcesAvailable() || !parameterManager.isAllRessourcesValid()) {
            ConsoleLog.e(logTag, "All parameters ressources are not available");

            if (this.timeoutTimer != null) {
                this.timeoutTimer.cancel();
            }

            if (this.responseListener != null) {
                this.responseListener.onFailure(MelsadexError.InternalError);
            }
            return;
        }
        // getAd then sees waitingForParameters still true and keeps the countdown that started
        // when the call was parked.
        if (waitingForParameters) {
            getAd(this.responseListener);
        }
    }

    /**
     * Stops the request in flight, the countdown and any parked wait. The network callbacks then
     * see cancelled and return without notifying the listener.
     */
    public void cancel() {
        ConsoleLog.d(logTag, "Cancel AdServer call");
        cancelled = true;

        if (networkCall != null) {
            final NetworkCall callToCancel = networkCall;
            final NetworkClient clientToCancel = networkClient;
            networkClient = null;
            // The call is cancelled on a new background thread, and the client is detached first
            // so the next request does not reuse it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        callToCancel.cancel(clientToCancel);
                    } catch (Exception e) {
                        ConsoleLog.e(logTag, "Error while cancelling request", e);
                    }
                }
            }).start();
        }

        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
        }

        waitingForParameters = false;
        xmlParsing = false;
    }

    public void getAd(AdServerResponseListener listener) {
        cancelled = false;

        // No listener is stored and no callback fires on this early return.
        if (tag == null || tagType == null) {
            return;
        }
        responseListener = listener;

        // Start timeout counter
        if (timeoutTimer == null || !waitingForParameters) {
            // Rebuilt for each new call. A call resumed after waiting for parameters keeps its
            // running countdown.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
            timeoutTimer = new TimeoutCountdownTimer(timeoutMillis) {
                @Override
                protected void onTimeout() {
                    // Fire a Failed callback to the SDK
                    if (responseListener != null) {
                        if (xmlParsing) {
                            responseListener.onFailure(MelsadexError.VastParseTimeout);
                        } else {
                            responseListener.onFailure(MelsadexError.Timeout);
                        }
                    }

                    xmlParsing = false;
                    // Nulling the timer makes onAdAvailable, onFailure(MelsadexError) and
                    // onResponse ignore anything that arrives after the timeout.
                    timeoutTimer = null;
                }
            };
            timeoutTimer.start();
        }

        // No request is sent while parked, but the countdown keeps running, so the listener gets
        // Timeout if the parameters never arrive.
        if (!parameterManager.isAllRessourcesAvailable()) {
            ConsoleLog.i(logTag, "Waiting for additionals parameters to succed");
            waitingForParameters = true;
            return;
        }

        if (!parameterManager.isAllRessourcesValid()) {
            MelsadexError melsadexError = MelsadexError.InternalError;
            melsadexError.setAdditionalError("All ressources not available");

            if (this.responseListener != null) {
                this.responseListener.onFailure(melsadexError);
            }

            this.timeoutTimer.cancel();
            return;
        }

        // Cleared before sending, so a later parameters callback does not issue a second request.
        waitingForParameters = false;
        if (!sendRequest(this)) {
            ConsoleLog.e(logTag, "Server not reachable");

            if (this.responseListener != null) {
                this.responseListener.onFailure(MelsadexError.ConnectionError);
            }
            this.timeoutTimer.cancel();
        }
    }

    @Override
    public void onAdAvailable() {
        // Ignores results that arrive after the timeout, or when no countdown exists.
        if (timeoutTimer == null || timeoutTimer.isTimeout()) {
            return;
        }
        xmlParsing = false;
        timeoutTimer.cancel();

        handler.post(new Runnable() {

            @Override
            public void run() {
                if (responseListener != null) {
                    // The listener gets WrongSettings if the content is missing or fails its own
                    // validity check.
                    if (adContent != null && adContent.isValidData()) {
                        responseListener.onSuccess(adContent);
                    } else {
                        responseListener.onFailure(MelsadexError.WrongSettings);
                    }
                }
            }
        });
    }

    @Override
    public void onFailure(NetworkCall call, final Exception exception) {
        // The timer is left alone here because cancel already stopped it.
        if (cancelled) {
            ConsoleLog.i(logTag, "Request cancelled");
            return;
        }

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        ConsoleLog.e(logTag, "Ad server fail to respond", exception);
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (responseListener != null) {
                    // A socket timeout from the network layer is reported as Timeout, the same
                    // error the countdown gives; any other exception becomes AdServerError.
                    if (exception instanceof SocketTimeoutException) {
                        responseListener.onFailure(MelsadexError.Timeout);
                    } else {
                        responseListener.onFailure(MelsadexError.AdServerError);
                    }
                }
            }
        });
    }

    @Override
    public void onFailure(final MelsadexError error) {
        // Called by the content object and by processResponse. It uses the same guard as
        // onAdAvailable, so errors after a timeout are dropped.
        if (timeoutTimer == null || timeoutTimer.isTimeout()) {
            return;
        }
        xmlParsing = false;
        timeoutTimer.cancel();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (responseListener != null)
                    responseListener.onFailure(error);
            }
        });
    }

    @Override
    public void onResponse(NetworkCall call, final NetworkResponse response) throws IOException {
        // The body is closed even when the result is dropped.
        if (cancelled || timeoutTimer == null || timeoutTimer.isTimeout()) {
            response.body().close();
            return;
        }

        if (!response.isSuccessful()) {
            ConsoleLog.e(logTag, "The server return an invalid response");

            handler.post(new Runnable() {

                @Override
                public void run() {
                    MelsadexError error = MelsadexError.AdServerBadResponse;
                    if (!response.isSuccessful()) {
                        error = MelsadexError.AdServerError;
                    }

                    if (AdServerClient.this.responseListener != null) {
                        AdServerClient.this.responseListener.onFailure(error);
                    }

                    if (AdServerClient.this.timeoutTimer != null) {
                        AdServerClient.this.timeoutTimer.cancel();
                    }
                }
            });

            // The body is closed without being read, right after the failure is posted.
            response.body().close();
            return;
        }

        // Parsing and content setup run inside this callback, not through the handler.
        processResponse(response.body().bytes());
    }

    @Override
    public void onTrackEvent(String url) {
        this.adServerListener.onTrackUrl(url);
    }

    @Override
    public void onXmlParseBegin() {
        this.xmlParsing = true;
    }

    /**
     * Only the first ad is used. Failure mapping: an unparseable reply gives AdServerBadResponse,
     * no ad gives NotFilled, and an ad the factory cannot turn into content also gives
     * AdServerBadResponse.
     */
    public void processResponse(byte[] responseBody) {
        JsonAdResponse adResponse = parseResponse(responseBody);
        if (adResponse != null && adResponse.hasAd()) {

            ConsoleLog.d(logTag, "adResponse parsed : " + adResponse.toString());
            adContent = AdContentDataFactory.createAdContentData(tag, adResponse.getAds().get(0), this);
            if (adContent != null) {
                // init reports back through onXmlParseBegin, onAdAvailable or
                // onFailure(MelsadexError).
                adContent.init(this.context);
                return;
            }
        }

        MelsadexError melsadexError;
        if (adResponse == null) {
            melsadexError = MelsadexError.AdServerBadResponse;
            ConsoleLog.e(logTag, "Ad Server bad response");
        } else if (!adResponse.hasAd()) {
            melsadexError = MelsadexError.NotFilled;
            ConsoleLog.e(logTag, "Not filled");
        } else {
            melsadexError = MelsadexError.AdServerBadResponse;
            ConsoleLog.e(logTag, "Not compatible ad type");
        }
        // Goes through the guarded onFailure, so a timed-out call reports nothing more.
        onFailure(melsadexError);

    }

    /**
     * Later callbacks reach no listener. The placement, timer and cancelled flag are left as they
     * are.
     */
    public void release() {
        responseListener = null;
        interceptor = null;
    }

    /**
     * @return the local server of SERVER_SETTING when it is set, else the given outside host
     */
    public static String host(String outsideHost) {
        // The property is read on every call and used exactly as given, with nothing appended or
        // checked.
        String localServer = System.getProperty(SERVER_SETTING);
        return localServer != null ? localServer : outsideHost;
    }

    /**
     * Overrides both the production host and the system-property host chosen at construction.
     */
    public void setCurrentBaseUrl(String currentBaseUrl) {
        this.baseUrl = currentBaseUrl;
    }

    public void setInterceptor(AdServerRequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Both values must be non-null before getAd will send anything.
     */
    public void setPlacement(String tag, String melsadexTagType) {
        this.tagType = melsadexTagType;
        this.tag = tag;
    }
}
