package com.elmelia.ads.mediation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * <h1>LVDOBannerAd</h1>
 * An LVDOBannerAd is a compact View object that displays a single ad unit in a natural context within a mobile application.
 * This class supports visibility listeners, prefetching, and mediation (caching ads from multiple supply partners).
 */
public class LVDOBannerAd implements View.OnAttachStateChangeListener, View.OnLayoutChangeListener,
        ViewTreeObserver.OnScrollChangedListener, ChocolateMarker {

    //listener that receives the banner ad callbacks
    private LVDOBannerAdListener bannerListener;

    //internal mediation manager does the actual work
    private BannerMediationManager mediationManager;

    //activity context
    private Context context;

    //true if this LVDOBannerAd instance is used for prefetch
    private boolean preloaded;

    //adSize and adUnit used when loading from the network
    private LVDOAdSize adSize;
    private String adUnitId;

    //track visibility and impression flags
    private boolean viewAttached;
    private boolean impressionLogged;
    private boolean paused;
    private boolean resumed;

    //public constructor called by client
    public LVDOBannerAd(final Context context, final LVDOAdSize adSize, final String adUnitId, final LVDOBannerAdListener bannerAdListener) {
        // The SDK is initialized before the arguments are checked, so it runs even when this
        // constructor throws.
        Chocolate.initialize(context);
        this.context = context;
        this.bannerListener = bannerAdListener;
        this.adSize = adSize;
        // A null size is rejected here. The listener is not checked and may be null, which turns
        // off the cache path in loadFromCacheOrNetwork.
        if (this.adSize == null) {
            throw new IllegalArgumentException("AdSize invalid.");
        }
        this.adUnitId = adUnitId;
        // Both a null and an empty ad unit id are rejected with IllegalArgumentException.
        if (this.adUnitId == null || "".equals(this.adUnitId)) {
            throw new IllegalArgumentException("AdUnit invalid.");
        }
    }

    /**
     * <h1>prefetch</h1>
     * Request and store a banner ad for future use.
     * If the SDK hasn't been initialized, this method will initialize it first.
     * @param context e.g. activity context.
     * @param adSize the banner size.
     * @see LVDOAdSize for all size enum options.
     * @param adUnitId id to be used in the fetch request.
     * @param adRequest request object sent to the LVDO ad proxy server.  Tracking and other optional params are stored here.
     * @see LVDOAdRequest for more details.
     */
    public static void prefetch(final Context context, final LVDOAdSize adSize, final String adUnitId, final LVDOAdRequest adRequest) {
        // The prefetch goes ahead whether init succeeds or fails, because both callbacks call
        // prefetch.
        if (!ChocolateInternal.getInstance().isInitialized()) {
            ChocolateInternal.getInstance().init(context, adUnitId, new InitCallback() {
                @Override
                public void onSuccess() {
                    ElmeliaLogger.d("LVDOBannerAd", "Chocolate.init() success");
                    BannerAdCache.getInstance().prefetch(context, adSize, adUnitId, adRequest);
                }

                @Override
                public void onError(String error) {
                    ElmeliaLogger.d("LVDOBannerAd","Chocolate.init() error: " + error);
                    BannerAdCache.getInstance().prefetch(context, adSize, adUnitId, adRequest);
                }
            });
        } else {
            ElmeliaLogger.d("LVDOBannerAd", "Chocolate.init() already initialized.  Do prefetch.");
            BannerAdCache.getInstance().prefetch(context, adSize, adUnitId, adRequest);
        }
    }

    /**
     * Returns the number of prefetched ads in the local cache.
     * @return number of prefetched ads
     */
    public static int getNumPrefetchedAds() {
        return BannerAdCache.getInstance().getCacheCount();
    }

    /**
     * Clears all prefetched ads from the LVDO banner ad cache
     */
    public static void clearPrefetchCache() {
        BannerAdCache.getInstance().clearCache();
    }

    /**
     * Called when no ad is available in the cache
     * @param adRequest the AdRequest object passed in from the client
     * @see LVDOAdRequest
     */
    void loadFromNetwork(LVDOAdRequest adRequest) {
        // Each network load creates a new manager and drops any earlier one. The preloaded flag
        // must be set before this call to mark the load as a prefetch.
        mediationManager = new BannerMediationManager(this.context, this);
        if (this.preloaded) {
            mediationManager.setPrefetch(true);
        }
        mediationManager.load(this.context, adRequest, this.adSize, this.adUnitId, this.bannerListener);
    }

    /**
     * <h1>loadAd</h1>
     * Request a banner ad from ad proxy or the local prefetch ad cache.
     * If the SDK hasn't been initialized, this method will initialize it.
     * @param adRequest request object sent to the LVDO ad proxy server.  Tracking and other optional params are stored here.
     * @see LVDOAdRequest
     */
    public void loadAd(final LVDOAdRequest adRequest) {
        // As with prefetch, a failed init still continues to load.
        if (!ChocolateInternal.getInstance().isInitialized()) {
            ChocolateInternal.getInstance().init(context, adUnitId, new InitCallback() {
                @Override
                public void onSuccess() {
                    ElmeliaLogger.d("LVDOBannerAd", "Chocolate.init() success");
                    loadFromCacheOrNetwork(adRequest);
                }

                @Override
                public void onError(String error) {
                    ElmeliaLogger.d("LVDOBannerAd","Chocolate.init() onError: " + error);
                    loadFromCacheOrNetwork(adRequest);
                }
            });
        } else {
            loadFromCacheOrNetwork(adRequest);
        }
    }

    /**
     * If there is prefetched ad in the cache, use that.  Else request a fresh one from the network.
     * @param adRequest request object sent to the proxy/ad server.
     */
    private void loadFromCacheOrNetwork(final LVDOAdRequest adRequest) {
        // The cache is only used when a listener exists, so a null listener always goes to the
        // network.
        if (bannerListener != null) {
            try {
                LVDOBannerAd bannerAd = BannerAdCache.getInstance().getAd();
                // A cached ad is used only if there is no request or the request accepts its
                // winning partner. Otherwise a fresh network load follows.
                if (bannerAd != null && (adRequest == null
                        || adRequest.acceptsPartner(bannerAd.getWinningPartnerName()))) {
                    // The cached instance stops listening to the view so only this instance tracks
                    // visibility. Removal is posted to the UI thread while this instance adds its
                    // own listeners right away; they are separate listener objects, so the order
                    // does not matter.
                    bannerAd.removeViewListenersOnUiThread();
                    mediationManager = bannerAd.mediationManager;
                    // The adopted manager is rebound so its callbacks reach this client and this
                    // instance, not the prefetching one.
                    mediationManager.setBannerAdListener(bannerListener);
                    mediationManager.setBannerAd(this);
                    addViewListeners(mediationManager.winner.getView());
                    bannerListener.onBannerAdLoaded(mediationManager.winner.getView());
                    return;
                }
            } catch (Exception e) {
                // Any failure while reading the cache falls through to a network load.
                ElmeliaLogger.e("LVDOBannerAd", "loadAd() failed to get from cache ", e);
            }
        }
        loadFromNetwork(adRequest);
    }

    /**
     * Add visibility listeners for scrolling, layouts, and tracking when the view is attached and detached to a window
     * @param view the winning partner's banner view
     */
    void addViewListeners(View view) {
        // A null view gets no listeners, so impressions are never checked for it.
        if (view != null) {
            view.getViewTreeObserver().addOnScrollChangedListener(this);
            view.addOnLayoutChangeListener(this);
            view.addOnAttachStateChangeListener(this);
            ElmeliaLogger.d("medlogs", "Banner Ad has been loaded Successfully: " + view);
        } else {
            ElmeliaLogger.e("medlogs", "Banner Ad created while no ads are available, returning blank view");
        }
    }

    /**
     * <h1>destroyView</h1>
     * On the UI thread, cleans up the mediation manager, removes the view listeners and releases the mediation manager.
     */
    public void destroyView() {
        // Listener changes touch the view, so the work is posted to the UI thread.
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediationManager != null) {
                        mediationManager.clear();
                    }
                } catch (Exception e) {
                    ElmeliaLogger.e("LVDOBannerAd", "destroyView() mediationManager.removeBannerViewListeners() failed", e);
                }

                // This reads the winner view through mediationManager, so it must run before the
                // field is nulled.
                removeViewListeners();
                mediationManager = null;
            }
        });
    }

    /**
     * Remove all view listeners from the winning partner's view
     */
    private void removeViewListeners() {
        // Each link is checked because the manager may already be nulled or may have no winner or
        // view.
        if (mediationManager != null && mediationManager.winner != null && mediationManager.winner.getView() != null) {
            try {
                View view = mediationManager.winner.getView();
                view.getViewTreeObserver().removeOnScrollChangedListener(this);
                view.removeOnLayoutChangeListener(this);
                view.removeOnAttachStateChangeListener(this);
                ElmeliaLogger.d("LVDOBannerAd", "removeBannerViewListeners() Removed listeners");
            } catch (Exception e) {
                ElmeliaLogger.e("LVDOBannerAd", "removeBannerViewListeners() Couldn't remove listeners", e);
            }
        }
    }

    private void removeViewListenersOnUiThread() {
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeViewListeners();
            }
        });
    }

    /**
     * Get name of the SDK wrapper currently loaded to serve the ad
     * @return SDK wrapper name
     */
    public String getWinningPartnerName() {
        // Returns an empty string when no manager exists, which isReady treats as not ready.
        return (mediationManager != null) ? mediationManager.getWinnerName() : "";
    }

    /**
     * True if a winning partner has been chosen for this ad
     */
    public boolean isReady() {
        return !TextUtils.isEmpty(getWinningPartnerName());
    }

    /**
     * Checks how much of the winning view is visible, fires the impression once
     * and pauses or resumes the native banner accordingly.
     * @param tag the event that triggered the check
     */
    private void checkImpression(String tag) {
        // Runs on every scroll and layout event. The impression fires at most once, and the winner
        // is paused or resumed from attachment and visibility.
        if (mediationManager != null && mediationManager.winner != null && mediationManager.winner.getView() != null) {
            View childView = mediationManager.winner.getView();
            View childParent = (View) childView.getParent();
            if (childParent == null) {
                ElmeliaLogger.w("LVDOBannerAd","checkImpression() failed.  winning partner banner view has no parent.  LVDOBannerAd: " + this);
            } else {
                int percentVisible = LVDOAdUtil.getViewDisplayPercentage(childView, childParent);
                // The check needs strictly more than half visible: 51 fires, 50 does not.
                // impressionLogged is never cleared, so an instance logs one impression.
                if (!impressionLogged && viewAttached && percentVisible > 50) {
                    impressionLogged = true;
                    mediationManager.fireBannerImpression(percentVisible, tag);
                }
                // Resume needs attached and over 50% visible. Pause needs only detached. While
                // attached at 50% or less, the banner is left as it is. Both flags start false, so
                // the first qualifying check can resume.
                if (viewAttached && percentVisible > 50 && !resumed) {
                    resumeNativeBanner();
                } else if (!viewAttached && !paused) {
                    pauseNativeBanner();
                }
            }
        } else {
            ElmeliaLogger.w("LVDOBannerAd","checkImpression() failed.  no winning partner. LVDOBannerAd: " + this);
        }
    }

    private void pauseNativeBanner() {
        try {
            // The flags change only after pause succeeds, so a failed pause is tried again on the
            // next check.
            mediationManager.winner.pause();
            paused = true;
            resumed = false;
            ElmeliaLogger.d("LVDOBannerAd","native banner pause.  partner: " + getWinningPartnerName());
        } catch (Exception e) {
            ElmeliaLogger.e("LVDOBannerAd","native banner pause failed", e);
        }
    }

    private void resumeNativeBanner() {
        try {
            // Same rule as pause: flags change only on success.
            mediationManager.winner.resume();
            paused = false;
            resumed = true;
            ElmeliaLogger.d("LVDOBannerAd","native banner resume.  partner: " + getWinningPartnerName());
        } catch (Exception e) {
            ElmeliaLogger.e("LVDOBannerAd","native banner resume failed", e);
        }
    }

    /**
     * Check visibility on scroll changed events
     */
    @Override
    public void onScrollChanged() {
        checkImpression("onScrollChanged");
    }

    /**
     * Check visibility on layout change events
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        checkImpression("onLayoutChange");
    }

    /**
     * Track that the view is attached to a window
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        // Only the flag is updated. The next scroll or layout event applies it.
        viewAttached = true;
    }

    /**
     * Track that the view is detached from a window
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        // Pausing waits for the next scroll or layout check, not for this callback.
        viewAttached = false;
    }

    /**
     * Set the LVDO banner ad listener.
     * @param bannerAdListener listener to receive banner ad lifecycle event callbacks
     */
    void setBannerListener(LVDOBannerAdListener bannerAdListener) {
        this.bannerListener = bannerAdListener;
    }

    /**
     * Default false.  If this is a prefetch, set to true
     * @param isPreloaded true if this is a prefetch
     */
    void setPreloaded(boolean isPreloaded) {
        // Must be set before loadFromNetwork to have any effect.
        this.preloaded = isPreloaded;
    }

}
