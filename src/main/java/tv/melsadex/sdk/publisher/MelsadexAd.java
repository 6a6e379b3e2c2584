/*
 * Builds and drives one ad placement. MelsadexAdBuilder collects the context, placement id, host
 * view, container type, listener, configuration and optional WebView hooks, and build() hands them
 * to the private constructor. The constructor picks an ad container from the container type and
 * the view's class, then sends an "init" remote event. createAdContent turns loaded ad data into
 * display or full-video content, with this object as its listener. The public methods forward
 * lifecycle and layout events to the container or content; the custom-only ones are gated by
 * requireCustomContainer, and the WebView accessors work only for inRead.
 */
package tv.melsadex.sdk.publisher;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ListView;

import tv.melsadex.adserver.adData.AdContentData;
import tv.melsadex.adserver.adData.DisplayAdContentData;
import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.logger.RemoteLog;
import tv.melsadex.sdk.adContainer.ExpandableAdapterAdContainer;
import tv.melsadex.sdk.adContainer.FullAdContainer;
import tv.melsadex.sdk.adContainer.InReadAdContainer;
import tv.melsadex.sdk.adContainer.InReadTopAdContainer;
import tv.melsadex.sdk.adContainer.SimpleAdContainer;
import tv.melsadex.sdk.adContent.AdContent;
import tv.melsadex.sdk.adContent.AdContentListener;
import tv.melsadex.sdk.adContent.ExternalAdContentListener;
import tv.melsadex.sdk.adContent.FullVideoAdContent;
import tv.melsadex.sdk.adContent.display.DisplayAdContent;
import tv.melsadex.sdk.adContent.video.VideoAdContentListener;
import tv.melsadex.sdk.adContent.views.BaseInReadTopAdView;
import tv.melsadex.sdk.adContent.views.webview.MelsadexJavascriptInterface;
import tv.melsadex.sdk.util.CompatibilityUtils;

/**
 * A MelsadexAd can be added inside a view in order to display an ad.
 * Instances are created through {@link MelsadexAdBuilder}.
 */

@SuppressWarnings("unused")
public class MelsadexAd extends BaseMelsadexAd implements ExternalAdContentListener {
    /**
     * Tag used for every ConsoleLog call in this class.
     */
    private static String TAG = MelsadexAd.class.getSimpleName();

    /**
     * Fixed at construction. It decides which container is built and which public methods act at
     * all: custom enables the attach, move, expand and close relays, and inRead enables the
     * WebView accessors and webviewNotifyLoad.
     */
    private MelsadexContainerType containerType;

    /**
     * Guards melsadexVideoViewAdded so the ad is shown at most once until clean() clears the flag.
     */
    private boolean videoViewAdded;

    /**
     * When CompatibilityUtils.isCompatible() is false, only playInline and containerType are set,
     * no container is created here, and no exception is thrown for bad arguments.
     */
    private MelsadexAd(@NonNull Context context, ViewGroup view, String placementId, MelsadexContainerType containerType,
                    @Nullable MelsadexAdListener listener, @NonNull MelsadexConfiguration configuration,
                    @Nullable WebViewClient externalWebViewClient, @Nullable ViewGroup externalScrollTargetView,
                    @Nullable ViewGroup externalInsertionParent) {
        super(context, placementId, listener, configuration);
        // Inline playback is the default, and only the inReadTop case turns it off.
        this.playInline = true;
        this.containerType = containerType;
        if (CompatibilityUtils.isCompatible()) {
            this.videoViewAdded = false;

            // A null view is accepted only for custom, whose view can be attached later through
            // attachView.
            if (view == null && this.containerType != MelsadexContainerType.custom) {
                throw new NullPointerException("Given view/FrameLayout is null");
            }

            // A null container type with a non-null view makes this switch throw
            // NullPointerException itself, because switching on a null enum throws in Java.
            switch (this.containerType) {
                case inRead:
                    ConsoleLog.i(TAG, "New inReadAdContainer");
                    // Adapter-backed lists get ExpandableAdapterAdContainer, which does not
                    // receive the external WebViewClient, scroll target or insertion parent. Those
                    // three reach only InReadAdContainer.
                    if (view instanceof ListView || view instanceof RecyclerView) {
                        adContainer = new ExpandableAdapterAdContainer(this.context, this, view, this.configuration);
                    } else {
                        adContainer = new InReadAdContainer(this.context, this, view, this.configuration,
                                externalWebViewClient, externalScrollTargetView, externalInsertionParent);
                    }
                    break;
                case inReadTop:
                    // inReadTop content does not play inline.
                    this.playInline = false;
                    ConsoleLog.i(TAG, "New InReadTopAdContainer");
                    // Only BaseInReadTopAdView subclasses, such as InReadTopAdView, can host
                    // inReadTop. Any other view class fails here.
                    if (view instanceof BaseInReadTopAdView) {
                        adContainer = new InReadTopAdContainer(this.context, this, (BaseInReadTopAdView) view, this.configuration);
                    } else {
                        throw new IllegalArgumentException("Unable to use inReadTop Sticky with this view class. Try using tv.melsadex.sdk.publisher.LiteAdContentVideoView");
                    }
                    break;
                case custom:
                    ConsoleLog.i(TAG, "New SimpleAdContainer");
                    adContainer = new SimpleAdContainer(this.context, this, this.configuration);
                    // A non-null view must be a MelsadexView, or the cast throws
                    // ClassCastException.
                    if (view != null) {
                        ((SimpleAdContainer) adContainer).attachMelsadexView((MelsadexView) view);
                    }
                    break;
                // Any container type not handled above ends construction with a
                // NullPointerException.
                default:
                    throw new NullPointerException("Null NativeVideo container type.");
            }
            // The init event carries the placement id and the chosen container's name.
            if (adContainer != null) {
                RemoteLog.getInstance(this.context).sendEvent("init", true, "pid", this.placementId, "container2", adContainer.getContainerName());
            }
        }
    }

    //region Create AdContent methods

    @Override
    protected AdContent createAdContent(Context context, MelsadexConfiguration configuration, AdContentData adContentData) {
        // DisplayAdContentData yields DisplayAdContent, with this object as both external and
        // ad-content listener. Any other data, including null, yields FullVideoAdContent, with
        // this object as video and ad-content listener. The casts rely on this object also being
        // an AdContentListener and a VideoAdContentListener.
        AdContent theAdContent;
        if (adContentData instanceof DisplayAdContentData) {
            DisplayAdContent displayAdContent = new DisplayAdContent(context, configuration);
            theAdContent = displayAdContent;
            displayAdContent.setExternalListener(this);
            displayAdContent.setAdContentListener((AdContentListener) this);
        } else {
            FullVideoAdContent videoAdContent = new FullVideoAdContent(context, configuration);
            theAdContent = videoAdContent;
            videoAdContent.setListener((VideoAdContentListener) this);
            videoAdContent.setAdContentListener((AdContentListener) this);
        }
        return theAdContent;
    }

    //endregion

    //region Video Ad's lifecycle

    /**
     * Call this method when the position of the view has moved.
     */
    public void containerDidMove() {
        // For non-custom types, requireCustomContainer prints a stack trace and nothing moves. The
        // instanceof check also skips a missing container.
        if (CompatibilityUtils.isCompatible()) {
            if (requireCustomContainer("containerDidMove")) {
                if (this.adContainer != null && this.adContainer instanceof SimpleAdContainer) {
                    ((SimpleAdContainer) this.adContainer).onContainerMoved();
                }
            }
        }
    }

    /**
     * Resumes the ad content.
     * This event should be sent inside an activity's onResume method
     */
    @Override
    public void onResume() {
        super.onResume();
        // After the base resume, the current content is told that playback started. With no
        // content loaded, only the base resume runs.
        if (this.adContent != null) {
            this.adContent.onPlaybackStarted();
        }
    }

    /**
     * Pauses the ad content.
     */
    @Override
    public void onPause() {
        super.onPause();
        // After the base pause, the current content is detached, which the onResume above later
        // follows with onPlaybackStarted.
        if (this.adContent != null) {
            this.adContent.onDetach();
        }
    }

    /**
     * Resets the AdView's state.
     */
    @Override
    public void clean() {
        if (CompatibilityUtils.isCompatible()) {
            // The flag is cleared before the base clean so that the next melsadexVideoViewAdded
            // can show the ad again. When not compatible, nothing is reset at all.
            this.videoViewAdded = false;
            super.clean();
        }
    }

    /**
     * The view is attached to the SimpleAdContainer first and then initialised, which caches the
     * default display. A null view makes view.init() throw.
     */
    public void attachView(MelsadexView view) {
        if (CompatibilityUtils.isCompatible()) {
            if (this.adContainer != null && requireCustomContainer("attachView")) {
                ((SimpleAdContainer) this.adContainer).attachMelsadexView(view);
                view.init();
            }
        }
    }

    /**
     * Custom-only relay that removes the attached MelsadexView from the SimpleAdContainer.
     */
    public void detachView() {
        if (CompatibilityUtils.isCompatible()) {
            if (this.adContainer != null && requireCustomContainer("detachView")) {
                ((SimpleAdContainer) this.adContainer).detachMelsadexView();
            }
        }
    }

    public void melsadexVideoViewAdded() {
        if (CompatibilityUtils.isCompatible()) {
            if (adContainer != null && requireCustomContainer("melsadexVideoViewAdded")) {
                // Only the first call after construction or clean() acts. If the ad is not loaded
                // yet, the flag is still set, so later calls are ignored until clean().
                if (!this.videoViewAdded) {
                    this.videoViewAdded = true;
                    // Showing needs both a finished load and existing content. onContainerMoved
                    // runs after showAd so the container recomputes the ad's on-screen position.
                    if (this.adLoaded && this.adContent != null) {
                        this.adContainer.showAd();
                        ((SimpleAdContainer) this.adContainer).onContainerMoved();
                    }
                }
            }
        }
    }

    /**
     * Custom-only relay of an expansion to the SimpleAdContainer.
     */
    public void adViewDidExpand() {
        if (CompatibilityUtils.isCompatible()) {
            if (this.adContainer != null && requireCustomContainer("adViewDidExpand")) {
                ((SimpleAdContainer) this.adContainer).onAdViewExpanded();
            }
        }
    }

    /**
     * Custom-only relay of a close to the SimpleAdContainer.
     */
    public void adViewDidClose() {
        if (CompatibilityUtils.isCompatible()) {
            if (this.adContainer != null && requireCustomContainer("adViewDidClose")) {
                ((SimpleAdContainer) this.adContainer).onAdViewClosed();
            }
        }
    }

    /**
     * Restores the ad into a recreated view; requires the persistent view mode.
     */
    public void onViewRecreated(ViewGroup insertionParent) {
        if (CompatibilityUtils.isCompatible()) {
            if (this.adContainer != null) {
                // Restoring needs configuration.persistentView to be true. Otherwise the request
                // is only logged and the new insertionParent is ignored.
                if (this.configuration.persistentView) {
                    adContainer.restoreView(insertionParent);
                } else {
                    ConsoleLog.i(TAG, "Unable to restore view : did you forget so set persistent mode ? ");
                }
            }
        }
    }

    @Nullable
    public MelsadexObservableWebView.OnScrollChangedCallback getWebViewScrollListener() {
        if (CompatibilityUtils.isCompatible()) {
            if (this.adContainer != null) {
                // Returns a callback only when compatible, a container exists, it is a
                // FullAdContainer and the type is inRead. An error is logged only when a container
                // exists but fails the last two checks. The two getters below follow the same
                // rule.
                if (this.adContainer instanceof FullAdContainer && this.containerType == MelsadexContainerType.inRead) {
                    return ((FullAdContainer) this.adContainer).getScrollChangedCallback();
                } else {
                    ConsoleLog.e(TAG, "Unable to get a WebViewScroll listener from this container type");
                }
            }
        }
        return null;
    }

    @Nullable
    public MelsadexWebViewClientListener getWebViewClientListener() {
        if (CompatibilityUtils.isCompatible()) {
            if (this.adContainer != null) {
                if (this.adContainer instanceof FullAdContainer && this.containerType == MelsadexContainerType.inRead) {
                    return ((FullAdContainer) this.adContainer).getWebViewClientListener();
                } else {
                    ConsoleLog.e(TAG, "Unable to get a WebViewClient listener from this container type");
                }
            }
        }
        return null;
    }

    @Nullable
    public MelsadexJavascriptInterface getMelsadexJavascriptInterface() {
        if (CompatibilityUtils.isCompatible()) {
            if (this.adContainer != null) {
                if (this.adContainer instanceof FullAdContainer && this.containerType == MelsadexContainerType.inRead) {
                    return ((FullAdContainer) this.adContainer).getJavascriptInterface();
                } else {
                    ConsoleLog.e(TAG, "Unable to get a MelsadexJavascriptInterface from this container type");
                }
            }
        }
        return null;
    }

    public void webviewNotifyLoad() {
        if (CompatibilityUtils.isCompatible()) {
            if (this.adContainer != null) {
                // Unlike the getters above, only the container type is checked here, not the
                // container's class.
                if (this.containerType == MelsadexContainerType.inRead) {
                    this.adContainer.publisherNotifyLoad();
                } else {
                    ConsoleLog.e(TAG, "Unable to publisherNotifyLoad from this container type");
                }
            }
        }
    }

    /**
     * @param customContainerEventName A text message labeling the event currently passing through here.
     * @return true if this ad uses a custom container
     */
    private boolean requireCustomContainer(String customContainerEventName) {
        // Returns true only for custom. For other types the exception is built and its stack trace
        // printed but never thrown, so callers just skip their work, and the event name only
        // labels that message.
        boolean isCustomContainer;
        switch (this.containerType) {
            case custom:
                isCustomContainer = true;
                break;
            default:
                new IllegalArgumentException("You can only call " + customContainerEventName + " on a custom MelsadexAd.").printStackTrace();
                isCustomContainer = false;
                break;
        }
        return isCustomContainer;
    }
    //endregion

    public static class MelsadexAdBuilder {

        /**
         * Optional, so build() passes null when eventListener() was never called.
         */
        private MelsadexAdListener listener;

        private MelsadexConfiguration adConfiguration;

        private WebViewClient client;

        private String pid;

        /**
         * Has no default: if containerType() is never called, build() passes null, and the
         * constructor throws NullPointerException when compatible.
         */
        private MelsadexContainerType containerKind;

        private ViewGroup adViewGroup;

        /**
         * Public and mutable, so it can be set directly as well as through scrollTargetView().
         * Like mInsertionParent, it reaches only InReadAdContainer.
         */
        @Nullable
        public ViewGroup mScrollTargetView;

        @Nullable
        public ViewGroup mInsertionParent;

        private Context context;

        public MelsadexAdBuilder(Context context, String pid) {
            // The application context of the given context is kept and passed to the ad, not the
            // context itself.
            this.context = context.getApplicationContext();
            this.pid = pid;
            // A default configuration is set up front so that calling configuration() is optional.
            this.adConfiguration = new MelsadexConfiguration();
        }

        public MelsadexAdBuilder viewGroup(ViewGroup adViewGroup) {
            this.adViewGroup = adViewGroup;
            return this;
        }

        public MelsadexAdBuilder containerType(MelsadexContainerType containerKind) {
            this.containerKind = containerKind;
            return this;
        }

        public MelsadexAdBuilder eventListener(MelsadexAdListener adEventListener) {
            this.listener = adEventListener;
            return this;
        }

        public MelsadexAdBuilder configuration(@NonNull MelsadexConfiguration adConfiguration) {
            this.adConfiguration = adConfiguration;
            return this;
        }

        public MelsadexAdBuilder webViewClient(WebViewClient client) {
            this.client = client;
            return this;
        }

        public MelsadexAdBuilder scrollTargetView(ViewGroup view) {
            this.mScrollTargetView = view;
            return this;
        }

        public MelsadexAdBuilder insertionParent(ViewGroup view) {
            this.mInsertionParent = view;
            return this;
        }

        public MelsadexAd build() {
            // Covers configuration(null), which would otherwise reach the constructor despite the
            // @NonNull annotation.
            if (adConfiguration == null) {
                adConfiguration = new MelsadexConfiguration();
            }
            return new MelsadexAd(this.context, adViewGroup, this.pid, containerKind, this.listener, adConfiguration, client, mScrollTargetView, mInsertionParent);
        }

    }
}
