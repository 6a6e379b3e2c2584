/*
 * Ties a publisher-facing ad object to an ad-server client, an ad container and an ad content
 * player, and relays their callbacks to an optional MelsadexAdListener and to remote logging. The
 * constructor sets up remote logging, feature flags, a background remote-config fetch, and an
 * AdServerClient whose interceptor adds device and app parameters to each request. A load goes
 * through these steps: load() checks its guards and connectivity, then asks the container to load.
 * The container reports slot availability, and only an available slot triggers requestAd(); on
 * success, the subclass builds the content through createAdContent. The loading, adLoaded and
 * containerReset flags are shared by all these paths. reset() returns the object to a loadable
 * state, while clean() tears it down and leaves context and adContainer null.
 */
package tv.melsadex.sdk.publisher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Map;

import tv.melsadex.adserver.AdServerClient;
import tv.melsadex.adserver.AdServerListener;
import tv.melsadex.adserver.AdServerRequestInterceptor;
import tv.melsadex.adserver.AdServerResponseListener;
import tv.melsadex.adserver.FunnelTracker;
import tv.melsadex.adserver.adData.AdContentData;
import tv.melsadex.adserver.adData.DisplayAdContentData;
import tv.melsadex.adserver.playservices.AsynchronousParameterManager;
import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.logger.LogSettingsInterceptor;
import tv.melsadex.logger.MultipartForm;
import tv.melsadex.logger.RemoteLog;
import tv.melsadex.network.NetworkCall;
import tv.melsadex.network.NetworkCallback;
import tv.melsadex.network.NetworkClient;
import tv.melsadex.network.NetworkFactory;
import tv.melsadex.network.NetworkRequest;
import tv.melsadex.network.NetworkResponse;
import tv.melsadex.sdk.adContainer.AdContainer;
import tv.melsadex.sdk.adContainer.AdContainerCallbacks;
import tv.melsadex.sdk.adContainer.InReadTopAdContainer;
import tv.melsadex.sdk.adContent.AdContent;
import tv.melsadex.sdk.adContent.AdContentListener;
import tv.melsadex.sdk.adContent.video.VideoAdContent;
import tv.melsadex.sdk.adContent.video.VideoAdContentListener;
import tv.melsadex.sdk.featureFlags.FeatureConfigManager;
import tv.melsadex.sdk.util.CompatibilityUtils;
import tv.melsadex.teadsevent.EventTracker;
import tv.melsadex.teadsevent.model.Event;
import tv.melsadex.utils.DeviceUtility;
import tv.melsadex.utils.MelsadexError;
import tv.melsadex.utils.MelsadexRes;

/**
 * Abstract class to factorize common behaviours
 * Implementing PublicInterface
 */
@SuppressWarnings("unused")
public abstract class BaseMelsadexAd implements AdServerListener, AdContainerCallbacks, AdContentListener, VideoAdContentListener, PublicInterface {

    // ======================================
    //  Private attributes
    // ======================================

    public static final String LOG_TAG = BaseMelsadexAd.class.getSimpleName();
    /**
     * Stays null when the platform check in the constructor fails, and becomes null again after
     * clean(); requestAd() and reset() repeat the platform check or test for null before using it.
     */
    private AdServerClient adServerClient;

    /**
     * May be null at any time, so every notification below tests it first.
     */
    @Nullable
    private MelsadexAdListener listener;
    /**
     * Supplies pageUrl for the request referrer and enableEventRetention for tracked URLs; clean()
     * sets it to null.
     */
    @NonNull
    protected MelsadexConfiguration configuration;
    /**
     * Holds the application context taken in the constructor rather than the caller's context;
     * clean() nulls it, which is why so many callbacks test it before logging or tracking.
     */
    protected Context context;

    /**
     * Kept, together with remoteConfigCall, so that clean() can cancel the remote-config request
     * if it is still pending.
     */
    @Nullable
    private NetworkClient networkClient;
    @Nullable
    private NetworkCall remoteConfigCall;
    // ======================================
    //  Protected attributes
    // ======================================
    protected FunnelTracker funnelTracker;
    /**
     * Sent with every remote log event and funnel tracking call, and registered on the ad server
     * client as the placement.
     */
    protected String placementId;
    /**
     * True from load() until adDidLoad, a failure path or reset(); while true, load() returns
     * immediately, so a second load cannot overlap the first.
     */
    protected boolean loading;
    /**
     * True after adDidLoad; blocks both load() and requestAd() until a collapse, a failure,
     * reset() or clean() clears it.
     */
    protected boolean adLoaded;
    /**
     * Set when a load completes or fails, so the next load() restores the container before reusing
     * it.
     */
    protected boolean containerReset;
    /**
     * Built by createAdContent from the last successful ad response; it is null before that and
     * after reset() or clean().
     */
    @Nullable
    protected AdContent adContent;
    /**
     * Provided by subclasses; while it is null, load() and requestAd() do nothing, and most
     * callbacks skip their work.
     */
    @Nullable
    protected AdContainer adContainer;
    /**
     * Passed to adContent.loadAd on every successful response; this class never assigns it, so it
     * keeps its default of false unless a subclass sets it.
     */
    protected boolean playInline;


    /**
     * Any early return below leaves the object able to report state but unable to request ads,
     * because adServerClient is only created after the platform check.
     */
    protected BaseMelsadexAd(@NonNull Context ctx, String placementId, @Nullable MelsadexAdListener melsadexAdListener, @NonNull MelsadexConfiguration configuration) {
        context = ctx.getApplicationContext();
        this.placementId = placementId;
        this.configuration = configuration;
        listener = melsadexAdListener;

        // Looks up the string resource by name at run time through MelsadexRes; the value is then
        // sent as sdkType in both log forms and ad requests.
        final String flavorName = context.getString(MelsadexRes.getResId(context, "string", "melsadex_flavor_name"));

        // remote log settings initialise
        RemoteLog.getInstance(context);
        // The two singletons are created before the fetch starts, and the fetch callback later
        // updates both with the downloaded body.
        FeatureConfigManager.getInstance(context);
        loadRemoteConfig(context);
        // This first interceptor adds only appId to each form that RemoteLog posts.
        RemoteLog.getInstance(context).setInterceptor(new LogSettingsInterceptor() {
            @Override
            public void interceptPostRequest(MultipartForm form) {
                form.map.put("appId", DeviceUtility.getAppId(context));
            }
        });

        // This second interceptor adds device, network and build details to each log form, using
        // the flavorName captured from the constructor.
        RemoteLog.getInstance(context).setAdditionalInterceptor(new LogSettingsInterceptor() {
            @Override
            public void interceptPostRequest(MultipartForm form) {
                form.map.put("appVersion", DeviceUtility.getAppVersion(context));
                // The carrier is added only when it is non-empty, so on a device without one the
                // form has no carrier key at all.
                if (!TextUtils.isEmpty(DeviceUtility.getCarrier(context)))
                    form.map.put("carrier", DeviceUtility.getCarrier(context));
                form.map.put("country", DeviceUtility.getCountry(context));
                form.map.put("locale", DeviceUtility.getDeviceLocale(context));
                form.map.put("network", DeviceUtility.getNetworkType(context));

                // Matches the sdkVersion value that the ad request interceptor below sends.
                form.map.put("sdkVersion", "2.5.12");
                form.map.put("deviceType", DeviceUtility.getDeviceType());
                form.map.put("deviceFamily", DeviceUtility.getAppDeviceFamily(context));
                form.map.put("deviceModel", DeviceUtility.getDeviceModel());
                form.map.put("osVersion", DeviceUtility.getPlatformVersion());
                form.map.put("service", "sdk");
                form.map.put("sdkType", flavorName);
            }
        });

        // Compatibility check
        if (!CompatibilityUtils.isSupported()) {
            // Reported with the flag set to true, unlike most events here; the placement id and
            // the concrete subclass name identify which ad hit the unsupported platform.
            RemoteLog.getInstance(context).sendEvent("unsupported", true, "pid", this.placementId, "type", getClass().getSimpleName());
            ConsoleLog.w(LOG_TAG, "This android version is not supported by Adwave Android SDK (<16)");

            // Returning here skips creating adServerClient and setting the placement, so the
            // public methods depend on their own isSupported checks from then on.
            return;
        }
        // AdServerClient initialisation
        // and device info interceptor
        String adServerVpaidReg = "";
        // Reads the flag at the moment the constructor runs; the remote config fetch started above
        // is asynchronous, so the result may reflect state from before that fetch updates
        // FeatureConfigManager.
        if (FeatureConfigManager.getInstance(context).isFeatureEnabled("VPAID")) {
            // Matches JavaScript media types case-insensitively, for example
            // "application/JavaScript" or "application/x-javascript"; when the feature is off, the
            // empty string set above is passed instead.
            adServerVpaidReg = "application/(?i)(javascript|x-javascript)";
            // The feature state is logged in both branches, so every constructed ad leaves one
            // feature event.
            RemoteLog.getInstance(context).sendEvent("feature", false, "pid", this.placementId, "enable", true, "featureName", "VPAID", "type", getClass().getSimpleName());
        } else
            RemoteLog.getInstance(context).sendEvent("feature", false, "pid", this.placementId, "enable", false, "featureName", "VPAID", "type", getClass().getSimpleName());

        // This object is the AdServerListener. Because (?i) applies to the group, the media regex
        // accepts "video/MP4" as well as "video/webm" and "video/x-matroska".
        adServerClient = new AdServerClient(context, this, 7000, "video/.*(?i)(mp4|webm|matroska)", adServerVpaidReg, "parallax|classic");
        // The interceptor runs on each ad request, so values such as the network type, location
        // and advertising id are read when the request is made, not when the ad is constructed.
        adServerClient.setInterceptor(new AdServerRequestInterceptor() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void interceptPostRequest(Map<String, String> requestParameters) {
                requestParameters.put("appId", DeviceUtility.getAppId(context));
                requestParameters.put("appVersion", DeviceUtility.getAppVersion(context));
                // Like the log form, the request gets a carrier parameter only when the carrier is
                // non-empty.
                if (!TextUtils.isEmpty(DeviceUtility.getCarrier(context)))
                    requestParameters.put("carrier", DeviceUtility.getCarrier(context));
                requestParameters.put("country", DeviceUtility.getCountry(context));
                requestParameters.put("locale", DeviceUtility.getDeviceLocale(context));
                requestParameters.put("network", DeviceUtility.getNetworkType(context));
                // Location is added only once AsynchronousParameterManager holds a non-empty
                // value; until then, requests go out without it.
                if (!TextUtils.isEmpty(AsynchronousParameterManager.sLocation))
                    requestParameters.put("location", AsynchronousParameterManager.sLocation);
                requestParameters.put("sdkVersion", "2.5.12");
                requestParameters.put("deviceType", DeviceUtility.getDeviceType());
                requestParameters.put("deviceFamily", DeviceUtility.getAppDeviceFamily(context));
                requestParameters.put("deviceModel", DeviceUtility.getDeviceModel());
                requestParameters.put("osVersion", DeviceUtility.getPlatformVersion());
                requestParameters.put("service", "sdk");
                requestParameters.put("sdkType", flavorName);
                // Unlike location, the advertising id is put without an emptiness check.
                requestParameters.put("userId", AsynchronousParameterManager.sAdvertisingId);
                requestParameters.put("os", "Android");
                requestParameters.put("screenHeight", String.valueOf(DeviceUtility.getDisplayMetrics(context).widthPixels));
                requestParameters.put("screenWidth", String.valueOf(DeviceUtility.getDisplayMetrics(context).heightPixels));
                requestParameters.put("env", DeviceUtility.getEnvironement());
                // Uses the configured pageUrl when it is set; otherwise it uses "mobileappid:"
                // followed by the app id, for example "mobileappid:com.example.app".
                requestParameters.put("windowReferrerUrl", configuration.pageUrl != null ? configuration.pageUrl : "mobileappid:" + DeviceUtility.getAppId(context));
            }
        });

        //placement initialisation with the current context
        adServerClient.setPlacement(this.placementId, AdContent.PlacementAdType.PlacementAdTypeNativeVideo.toString());

    }

    // ======================================
    //  Private Methods
    // ======================================

    /**
     * request ad to the ad server
     */
    private void requestAd() {
        // Called only from onSlotAvailability when a slot is available; it returns without any
        // callback if an ad is already loaded, the platform is unsupported, or there is no
        // container.
        if (!adLoaded && CompatibilityUtils.isSupported() && adContainer != null) {

            ConsoleLog.i(LOG_TAG, "requestAd");
            if (context != null)
                RemoteLog.getInstance(context).sendEvent("requestAd", false, "pid", placementId, "type", getClass().getSimpleName());

            // The response arrives asynchronously, so the container, context and funnel tracker
            // may have been cleared by reset() or clean() by the time either callback runs.
            adServerClient.getAd(new AdServerResponseListener() {
                @Override
                public void onSuccess(AdContentData data) {

                    // If clean() ran while the request was in flight, the response is dropped
                    // silently.
                    if (adContainer != null) {

                        // An in-read top container cannot show display data, so that combination
                        // is treated as a load failure instead of building content.
                        if (adContainer instanceof InReadTopAdContainer && data != null && data instanceof DisplayAdContentData) {
                            //Specific InRead type. DisplayAd is not compatible
                            // we clean the container and report the failure
                            adContainer.clearContent();
                            // The same code 405 is also attached to the InternalError passed to
                            // the funnel tracker and the listener.
                            if (context != null) data.trackErrorCode(context, 405);
                            MelsadexError incompatibleAdType = MelsadexError.InternalError;
                            incompatibleAdType.setAdditionalError("405");
                            if (context != null && funnelTracker != null)
                                funnelTracker.trackError(context, placementId, incompatibleAdType);
                            // Goes through the shared failure path, which clears the flags, sets
                            // containerReset and notifies the listener.
                            adLoadingFailed(incompatibleAdType);

                        } else {
                            // The subclass decides the content type from the configuration and the
                            // ad data.
                            if (context != null)
                                adContent = createAdContent(context, configuration, data);

                            // The funnel event, the content load and the success log happen only
                            // when the subclass returned content.
                            if (adContent != null) {
                                if (context != null && funnelTracker != null)
                                    funnelTracker.trackAdAvailable(context, placementId);
                                // Starts loading the content with the inline flag; completion is
                                // reported later through the listener callbacks below, such as
                                // adDidLoad or adPlayerError.
                                adContent.loadAd(data, playInline);
                                // The success event is sent only when the data carries a media
                                // file, and it includes that file's type.
                                if (context != null && data != null && data.getMediaFile() != null) {
                                    RemoteLog.getInstance(context).sendEvent("adRequestResult", false, "pid", placementId, "mediaType", data.getMediaFile().type, "type", getClass().getSimpleName(), "success", true, "mediafile", data.getMediaFile());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(MelsadexError error) {
                    ConsoleLog.i(LOG_TAG, "Fail to load the Ad : " + error.toString());

                    // Clears both flags right away, before clearing the container and reporting
                    // the error.
                    loading = adLoaded = false;
                    // Clears the container so that nothing from the failed attempt stays in it.
                    if (adContainer != null) adContainer.clearContent();

                    if (context != null && funnelTracker != null)
                        funnelTracker.trackError(context, placementId, error);
                    adLoadingFailed(error);
                }
            });
        }
    }


    // ======================================
    //  PUBLIC INTERFACES OVERRIDE
    // ======================================

    public void setMelsadexAdListener(@Nullable MelsadexAdListener melsadexAdListener) {
        // Passing null stops all listener notifications without affecting loading.
        this.listener = melsadexAdListener;
    }

    public void onPause() {
        // Forwarded only once content exists, so pausing before any ad has arrived does nothing.
        if (adContent != null && adContainer != null)
            adContainer.onPause();
    }

    public void onResume() {
        // Mirrors onPause: the resume is skipped while there is no content.
        if (adContent != null && adContainer != null)
            adContainer.onResume();
    }

    /**
     * The load is refused without notice when one is already running or loaded, when the platform
     * is unsupported, or after clean(); only a missing connection is reported as a failure.
     */
    @Override
    public void load() {

        //The container is mandatory, no container, no ad
        if (loading || adLoaded || !CompatibilityUtils.isSupported() || context == null || adContainer == null)
            return;


        // The connection is checked here so that no slot or ad request starts while offline.
        ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // getActiveNetworkInfo returns null when there is no active network, so that case is
        // handled together with a network that is not connected.
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        //Test if connection is available before sending
        if (netInfo == null || !netInfo.isConnected()) {
            // The listener is told of a ConnectionError even though nothing was sent, and
            // containerReset is set for the next attempt.
            adLoadingFailed(MelsadexError.ConnectionError);
            return;
        }

        ConsoleLog.i(LOG_TAG, "Load...");

        // After a completed or failed load the container is restored before reuse, and the flag is
        // cleared so this happens only once per cycle.
        if (containerReset) {
            //if the container has been cleaned, we restore it
            adContainer.restore();
            containerReset = false;
        }
        // A fresh FunnelTracker per load ties funnel events to this attempt; reset() and clean()
        // drop it, which is why the callbacks test it for null.
        funnelTracker = new FunnelTracker(this);
        // Set before the container is asked to load, so any load() call made during that work
        // returns at the guard.
        loading = true;
        funnelTracker.trackPlacementCallSDK(context, placementId);

        // The container then reports through onSlotAvailability, which is where the ad request
        // actually starts.
        adContainer.load();
        RemoteLog.getInstance(context).sendEvent("load", false, "pid", placementId, "type", getClass().getSimpleName());

    }

    /**
     * Gives playback control back to the player (AUTOMATIC) and resumes only when the container
     * allows it; non-video content is left alone.
     */
    @Override
    public void requestResume() {

        if (CompatibilityUtils.isSupported() && adContainer != null) {

            ConsoleLog.d(LOG_TAG, "requestResume");
            if (adContainer.getAdContent() != null && CompatibilityUtils.isSupported() && adContainer.getAdContent() instanceof VideoAdContent) {
                ((VideoAdContent) adContainer.getAdContent()).setPlaybackControl(AdContent.PlaybackControl.AUTOMATIC);
                if (adContainer.canResume()) {
                    ((VideoAdContent) adContainer.getAdContent()).requestResumeDefault();
                }
            }
        }
    }

    /**
     * Switching to EXTERNAL control before pausing keeps the video under the caller's control
     * until requestResume switches it back.
     */
    @Override
    public void requestPause() {

        if (CompatibilityUtils.isSupported() && adContainer != null) {

            ConsoleLog.d(LOG_TAG, "requestPause");

            if (adContainer.getAdContent() != null && CompatibilityUtils.isSupported() && adContainer.getAdContent() instanceof VideoAdContent) {
                ((VideoAdContent) adContainer.getAdContent()).setPlaybackControl(AdContent.PlaybackControl.EXTERNAL);
                ((VideoAdContent) adContainer.getAdContent()).requestPause();
            }
        }

    }

    /**
     * Cancels any pending ad request and resets the content, then clears the flags so load() can
     * run again; the listener, configuration and context are kept.
     */
    @Override
    public void reset() {

        if (CompatibilityUtils.isSupported() && adContainer != null) {
            StringBuilder log = new StringBuilder();
            log.append("reset # hash ").append(hashCode());
            // A container without a registry id is logged as not in the registry.
            if (adContainer.getRegistryId() == null) {
                log.append(" #not in registry");
            } else {
                log.append(" #").append(adContainer.getRegistryId());
            }

            ConsoleLog.d(LOG_TAG, log.toString());

            if (adServerClient != null)
                adServerClient.cancel();
            if (adContent != null)
                adContent.reset();

            // The container is restored on every reset, whether or not an ad was shown.
            adContainer.restore();
            adContent = null;
            funnelTracker = null;

            // containerReset is left unchanged, so a later load() may restore the container a
            // second time.
            loading = adLoaded = false;
        }
    }

    /**
     * Permanent teardown: cancels the remote-config and ad requests, releases the ad server
     * client, resets the content and the container, notifies the listener, and then drops every
     * reference.
     */
    @Override
    public void clean() {
        if (CompatibilityUtils.isSupported() && adContainer != null) {
            if (adContainer.getAdContent() != null) {
                ConsoleLog.d(LOG_TAG, "clean hash #" + hashCode());
            }

            if (CompatibilityUtils.isSupported()) {
                // lets clean objects
                if (remoteConfigCall != null)
                    remoteConfigCall.cancel(networkClient);
                // After release the client is set to null, and requestAd cannot reach it again
                // because adContainer is also set to null below.
                if (adServerClient != null) {
                    adServerClient.cancel();
                    adServerClient.release();
                    adServerClient = null;
                }
                //Clean last ad content
                if (adContent != null)
                    adContent.reset();

                if (adContainer != null)
                    adContainer.clean();

                adDidClean();

                // The listener is cleared after adDidClean() has run above.
                listener = null;
                // With context and adContainer null, load() returns at its guard, and the
                // callbacks that check them become no-ops.
                configuration = null;
                adContainer = null;
                adContent = null;
                loading = adLoaded = false;
                context = null;
                funnelTracker = null;


                // The no-argument getInstance can return null here, so release is called only on
                // an existing logger.
                RemoteLog remoteLog = RemoteLog.getInstance();
                if (remoteLog != null) {
                    remoteLog.release();
                }
            }
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isLoaded() {
        return adLoaded;
    }

    @Override
    public boolean isSoundEnable() {
        // True only for loaded video content that is not muted on a supported platform; display
        // content always reports false.
        return adContent != null && adContent instanceof VideoAdContent && CompatibilityUtils.isSupported() &&
                !adContent.isMuted() && adLoaded;
    }

    // ======================================
    //  DEFINED CALLBACK TO PUBLIC INTERFACES OVERRIDE
    // ======================================


    @Override
    public void adWillLoad() {
        // Only forwards the event; no flags change before the load completes.
        ConsoleLog.i(LOG_TAG, "adWillLoad");
        if (listener != null) listener.melsadexAdWillLoad();
    }

    @Override
    public void adDidLoad() {
        // Marks the load as complete and sets containerReset, so the next load() restores the
        // container first.
        ConsoleLog.i(LOG_TAG, "adDidLoad");
        loading = false;
        containerReset = true;
        adLoaded = true;

        if (adContent != null && adContainer != null) {

            // The content is attached only when the container has none, so content the container
            // already holds is not replaced.
            if (adContainer.getAdContent() == null)
                adContainer.setAdContent(adContent);

            StringBuilder log = new StringBuilder();
            log.append("didLoad registry #");
            log.append(adContainer.getRegistryId());
            log.append(" hash:").append(hashCode());

            ConsoleLog.d(LOG_TAG, log.toString());

            // The flags above are updated even when content or the container is missing, but the
            // listener hears of the load only when both exist.
            if (listener != null) listener.melsadexAdDidLoad();

        }
    }

    @Override
    public void adIsReady() {
        // The container is marked ready here and marked not ready again in videoSurfaceDestroyed.
        if (adContainer != null)
            adContainer.setAdReady(true);
    }

    /**
     * The shared failure path used by requestAd, by load()'s connectivity check, by an unavailable
     * slot and by an incompatible ad type; it leaves the object ready for another load().
     */
    public void adLoadingFailed(MelsadexError error) {
        ConsoleLog.i(LOG_TAG, "adLoadingFailed");
        loading = adLoaded = false;
        containerReset = true;

        if (listener != null) listener.melsadexAdDidFailLoading(error);
        // The failure event carries the error's name and its additional error code, for example
        // "405" for the in-read display mismatch.
        if (context != null && adContainer != null)
            RemoteLog.getInstance(context).sendEvent("adRequestResult", false, "pid", placementId, "type", getClass().getSimpleName(), "success", false, "error", error.getName(), "codeError", error.getAdditionalError(), "desc", error);
    }

    @Override
    public void adDidOpenBrowser() {
        ConsoleLog.i(LOG_TAG, "melsadexVideoDidOpenBrowser");
        // The listener is notified before the browser event is logged; the log is skipped after
        // clean().
        if (listener != null) listener.melsadexAdDidOpenInternalBrowser();
        if (context != null && adContainer != null)
            RemoteLog.getInstance(context).sendEvent("browser", false, "pid", placementId, "type", getClass().getSimpleName(), "state", "open");
    }

    @Override
    public void adDidCloseBrowser() {
        ConsoleLog.i(LOG_TAG, "melsadexVideoDidCloseBrowser");
        // Mirrors adDidOpenBrowser, with the state "close".
        if (listener != null) listener.melsadexAdDidClickBrowserClose();
        if (context != null && adContainer != null)
            RemoteLog.getInstance(context).sendEvent("browser", false, "pid", placementId, "type", getClass().getSimpleName(), "state", "close");
    }

    @Override
    public void adWillExpand() {
        ConsoleLog.i(LOG_TAG, "adWillExpand");

        if (listener != null) listener.melsadexAdWillExpand();
    }

    @Override
    public void adDidExpand() {
        ConsoleLog.i(LOG_TAG, "adDidExpand");

        if (listener != null) listener.melsadexAdDidExpand();
        // An expanded ad is logged as a show event.
        if (context != null && adContainer != null)
            RemoteLog.getInstance(context).sendEvent("show", false, "pid", placementId, "type", getClass().getSimpleName());
    }

    @Override
    public void adRequestShowContainer() {
        ConsoleLog.i(LOG_TAG, "melsadexVideoRequestShowContainer");
        // Container visibility is driven by the content through this callback and
        // adRequestHideContainer.
        if (adContainer != null) adContainer.showContainer();
    }

    @Override
    public void adRequestHideContainer() {
        ConsoleLog.i(LOG_TAG, "melsadexVideoRequestHideContainer");
        if (adContainer != null) adContainer.hideContainer();
    }

    @Override
    public void adWillCollapse() {
        ConsoleLog.i(LOG_TAG, "adWillCollapse");
        if (listener != null) listener.melsadexAdWillCollapse();
    }

    /**
     * Restores the container and clears only adLoaded, so a later load() is allowed; the playback
     * time is logged with the hide event.
     */
    @Override
    public void adDidCollapse(int playbackTime) {
        ConsoleLog.i(LOG_TAG, "adDidCollapse");
        if (adContainer != null)
            adContainer.restore();
        adLoaded = false;
        if (listener != null) listener.melsadexAdDidCollapse();
        if (context != null && adContainer != null)
            RemoteLog.getInstance(context).sendEvent("hide", false, "pid", placementId, "type", getClass().getSimpleName(), "playbackTime", playbackTime);
    }

    public void adDidClean() {
        ConsoleLog.i(LOG_TAG, "melsadexAdDidClean");
        // Runs from clean() while the listener is still set.
        if (listener != null) listener.melsadexAdDidClean();
    }

    /**
     * The listener always receives InternalError, not the exception; the exception's message goes
     * only to the remote log, and an empty string is sent when there is no exception.
     */
    @Override
    public void adPlayerError(@Nullable Exception e) {
        ConsoleLog.i(LOG_TAG, "videoDidFailPlayingVideo");

        // The container is hidden, not cleared; the next load() restores it because containerReset
        // is set below.
        if (adContainer != null)
            adContainer.hideContainer();

        loading = adLoaded = false;
        containerReset = true;

        if (listener != null)
            listener.melsadexAdDidFailLoading(MelsadexError.InternalError);
        if (context != null && adContainer != null)
            RemoteLog.getInstance(context).sendEvent("error", true, "pid", placementId, "type", getClass().getSimpleName(), "method", "DidFailReadMedia", "message", e != null ? e.getMessage() : "");

    }

    @Override
    public void videoSurfaceDestroyed() {
        // Only a loaded ad with content is marked not ready; a later adIsReady marks it ready
        // again.
        if (adLoaded && adContainer != null && adContent != null) {
            adContainer.setAdReady(false);
        }
    }

    /**
     * Forwards the start event to the listener without changing any state.
     */
    public void videoWillStart() {
        ConsoleLog.i(LOG_TAG, "melsadexAdWillStart");
        if (listener != null) listener.melsadexAdWillStart();
    }

    @Override
    public void videoDidStart() {
        ConsoleLog.i(LOG_TAG, "melsadexAdDidStart");
        if (listener != null) listener.melsadexAdDidStart();
    }

    @Override
    public void videoWillStop() {
        ConsoleLog.i(LOG_TAG, "melsadexAdWillStop");
        if (listener != null) listener.melsadexAdWillStop();
    }

    @Override
    public void videoDidStop() {
        ConsoleLog.i(LOG_TAG, "melsadexAdDidStop");
        if (listener != null) listener.melsadexAdDidStop();
    }

    @Override
    public void videoDidPause() {
        ConsoleLog.i(LOG_TAG, "melsadexAdDidPause");
        if (listener != null) listener.melsadexAdDidPause();
    }

    @Override
    public void videoDidResume() {
        ConsoleLog.i(LOG_TAG, "melsadexAdDidResume");
        if (listener != null) listener.melsadexAdDidResume();
    }

    @Override
    public void videoDidMute() {
        ConsoleLog.i(LOG_TAG, "melsadexAdDidMute");
        if (listener != null) listener.melsadexAdDidMute();
    }

    @Override
    public void videoDidUnmute() {
        ConsoleLog.i(LOG_TAG, "melsadexAdDidUnmute");
        if (listener != null) listener.melsadexAdDidUnmute();
    }

    @Override
    public void videoWillEnterFullscreen() {
        ConsoleLog.i(LOG_TAG, "videoWillEnterFullscreen");
        // The container is prepared before the listener hears about fullscreen.
        if (adContainer != null) adContainer.onFullscreenWillEnter();
        if (listener != null) listener.melsadexAdWillTakerOverFullScreen();
    }

    @Override
    public void videoDidEnterFullscreen() {
        ConsoleLog.i(LOG_TAG, "videoDidEnterFullscreen");

        // The remote event is logged after the listener is notified, so the listener sees the
        // change first.
        if (listener != null) listener.melsadexAdDidTakeOverFullScreen();
        if (context != null && adContainer != null)
            RemoteLog.getInstance(context).sendEvent("fullscreen", false, "pid", placementId, "type", getClass().getSimpleName(), "state", "open");
    }

    @Override
    public void videoWillDismissFullscreen() {
        ConsoleLog.i(LOG_TAG, "melsadexAdWillDismissFullscreen");

        // Forwarded without touching the container; the container update waits for
        // videoDidDismissFullscreen.
        if (listener != null) listener.melsadexAdWillDismissFullscreen();
    }

    @Override
    public void videoDidDismissFullscreen(boolean destroy) {
        ConsoleLog.i(LOG_TAG, "melsadexAdDidDismissFullscreen");

        // When destroy is true, the container's fullscreen-dismiss handling is skipped, but the
        // listener and the log are still notified.
        if (!destroy && adContainer != null) adContainer.onFullscreenDismissed();
        if (listener != null) listener.melsadexAdDidDismissFullscreen();
        if (context != null && adContainer != null)
            RemoteLog.getInstance(context).sendEvent("fullscreen", false, "pid", placementId, "type", getClass().getSimpleName(), "state", "close");
    }

    @Override
    public void adDidSkip() {
        ConsoleLog.i(LOG_TAG, "melsadexVideoDidSkip");
        // Reports the tap on the skip button; no ad state changes here.
        if (listener != null) listener.melsadexAdSkipButtonTapped();
    }

    public void videoDidSkipEnable() {
        ConsoleLog.i(LOG_TAG, "videoDidSkipEnable");
        // Not an override; it tells the listener when the skip button appears.
        if (listener != null) listener.melsadexAdSkipButtonDidShow();
    }


    @Override
    public void onContainerError(MelsadexError error) {
        // Container errors are only logged; the listener is not told and the flags stay as they
        // are.
        ConsoleLog.w(LOG_TAG, "onContainerError: " + error);
        if (context != null && adContainer != null)
            RemoteLog.getInstance(context).sendEvent("error", true, "pid", placementId, "type", getClass().getSimpleName(), "error", error);
    }

    // slotAvailability: 1 = slot available, 0 = slot will be requested, -1 = no slot available
    @Override
    public void onSlotAvailability(int slotAvailability) {
        // After clean(), slot reports are ignored entirely.
        if (context != null && adContainer != null) {

            StringBuilder log = new StringBuilder();
            log.append("onSlotAvailability");

            if (slotAvailability == 1)
                log.append(" SLOT_AVAILABLE");
            else if (slotAvailability == 0)
                log.append(" SLOT_WILL_REQUEST");
            else
                log.append(" SLOT_NOT_AVAILABLE");

            ConsoleLog.d(LOG_TAG, log.toString());
            // A slot that will be requested is only logged; the container is expected to report
            // again with 1 or -1.
            if (slotAvailability == 0) {
                RemoteLog.getInstance(context).sendEvent("requestSlot", false, "pid", placementId, "type", getClass().getSimpleName());

            } else {
                // Any value other than 0 produces a found event, and only 1 counts as found; for
                // example, 2 is logged as SLOT_NOT_AVAILABLE with found=false and nothing else
                // happens.
                RemoteLog.getInstance(context).sendEvent("found", false, "pid", placementId, "type", getClass().getSimpleName(), "found", slotAvailability == 1);
                if (slotAvailability == 1) {
                    // The ad is requested before the funnel tracking. An in-read top container
                    // counts the slot as reached immediately, but only while a funnel tracker
                    // exists.
                    requestAd();
                    if (funnelTracker != null) {
                        funnelTracker.trackSlotSDKAvailability(context, placementId, true);
                        if (adContainer instanceof InReadTopAdContainer)
                            onSlotReached();
                    }

                } else if (slotAvailability == -1) {
                    // The listener receives melsadexAdDidFailLoading with NoSlotAvailable first,
                    // then melsadexAdNoSlotAvailable.
                    adLoadingFailed(MelsadexError.NoSlotAvailable);
                    if (listener != null)
                        listener.melsadexAdNoSlotAvailable();
                    if (funnelTracker != null)
                        funnelTracker.trackSlotSDKAvailability(context, placementId, false);
                }
            }
        }
    }

    @Override
    public void onSlotReached() {
        // The funnel call is skipped when no load is in progress, but the remote event is still
        // sent as long as context and the container exist.
        if (funnelTracker != null && context != null)
            funnelTracker.trackAdCallSDK(context, placementId);
        if (context != null && adContainer != null)
            RemoteLog.getInstance(context).sendEvent("slotReached", false, "pid", placementId, "type", getClass().getSimpleName());
    }

    @Override
    public void onTrackUrl(String url) {
        // Tracked URLs are dropped after clean() because context is then null.
        if (context != null) {
            Event event = new Event(url);
            // When event retention is disabled, the event is sent with the SQL store bypassed.
            event.setByPassSQL(!configuration.enableEventRetention);
            EventTracker.getInstance().sendEvent(context, event);
        }
    }

    /**
     * Subclasses build the content for their format from the ad data; returning null makes a
     * successful response produce no content.
     */
    abstract protected AdContent createAdContent(Context context, MelsadexConfiguration config, AdContentData data);

    /**
     * Fetches the remote config in the background; if the factory returns no client or no request
     * builder, nothing is fetched and the defaults stay in place.
     */
    private void loadRemoteConfig(final Context appContext) {
        NetworkFactory factory = new NetworkFactory();
        networkClient = factory.createNetworkClient();

        NetworkRequest.Builder requestBuilder = factory.createNetworkRequestBuilder();

        if (requestBuilder != null && networkClient != null) {

            // The host comes from AdServerClient.host, with a fixed path appended.
            NetworkRequest request = requestBuilder.url(AdServerClient.host("https://cdn.adwave.example") + "/media/sdk/1.0.3/remote_config.json").build();
            // Kept in a field so that clean() can cancel the call.
            remoteConfigCall = networkClient.newCall(request);

            if (remoteConfigCall != null)
                remoteConfigCall.enqueue(new NetworkCallback() {

                    @Override
                    public void onFailure(NetworkCall call, Exception e) {
                        ConsoleLog.w(LOG_TAG, "Could not load remote config: " + e);
                    }

                    @Override
                    public void onResponse(NetworkCall call, NetworkResponse response) {
                        try {
                            // A failed response only has its body closed; no config is applied.
                            if (!response.isSuccessful()) {
                                response.body().close();
                            } else {
                                try {
                                    // The body is read once as a string and passed to both
                                    // RemoteLog and FeatureConfigManager; the finally block closes
                                    // it even if parsing throws.
                                    String bodyString = response.body().string();
                                    RemoteLog.getInstance(appContext).parseConfig(bodyString);
                                    FeatureConfigManager.getInstance(appContext).updateConfig(bodyString);
                                } finally {
                                    response.body().close();
                                }

                            }
                        } catch (Throwable throwable) {
                            // Any failure while reading or parsing the config body is logged
                            // like onFailure.
                            ConsoleLog.w(LOG_TAG, "Could not load remote config: " + throwable);
                        }
                    }

                    // rethrows any throwable without declaring it
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
        }

    }
}
