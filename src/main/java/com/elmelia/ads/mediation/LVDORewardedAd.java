package com.elmelia.ads.mediation;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * <h1>LVDORewardedAd</h1>
 * Wrapper object for rewarded ads.  A rewarded ad will be loaded to watch and a reward will be given to the viewer.
 * This class initializes the SDK if needed before loading.
 */
public class LVDORewardedAd implements ChocolateMarker {

    /**
     * Empty defaults make buildRewardParams fill in its fallback values until showRewardAd sets
     * them.
     */
    private String secret = "";
    private String userId = "";
    private String rewardName = "";
    private String rewardAmount = "";

    private Context context;
    private RewardedAdListener listener;

    private RewardedMediationManager mediationManager;

    //last loaded timestamp
    private static long lastLoadTime;

    //expire time in epoch millis of current ad in memory
    private long expiryTime;

    //adUnitId string
    private String adUnitId = "";

    //prefetched LVDORewardedAd in memory
    private static LVDORewardedAd prefetchedAd;

    //true once the current ad has been shown
    private boolean rewardShown;

    //name of prefetched rewarded ad partner
    private static String prefetchPartner;

    //true after prefetch() until a fresh load from the network
    private static boolean prefetching;

    public LVDORewardedAd(Context context, String adUnitId, RewardedAdListener rewardedAdListener) {
        Chocolate.initialize(context);
        this.context = context;
        this.adUnitId = adUnitId;

        // This wrapper passes every callback to the client, even a null client, under this
        // instance.
        listener = new RewardedAdListener() {
            @Override
            public void onRewardedVideoLoaded(LVDORewardedAd lvdoRewardedAd) {
                // A normal load also becomes the shared prefetchedAd when no ready ad is held.
                // Another instance's load can then take over this ad's mediation manager.
                if (prefetchedAd == null || !prefetchedAd.isReady()) {
                    prefetchedAd = LVDORewardedAd.this;
                }
                if (rewardedAdListener != null) rewardedAdListener.onRewardedVideoLoaded(LVDORewardedAd.this);
            }

            @Override
            public void onRewardedVideoFailed(LVDORewardedAd lvdoRewardedAd, LVDOConstants.LVDOErrorCode errorCode) {
                // lastLoadTime is static. Resetting it lets the next loadAd on any instance skip
                // the 10 second throttle after a failure.
                lastLoadTime = 0;
                if (rewardedAdListener != null) rewardedAdListener.onRewardedVideoFailed(LVDORewardedAd.this, errorCode);
            }

            @Override
            public void onRewardedVideoShown(LVDORewardedAd lvdoRewardedAd) {
                if (rewardedAdListener != null) rewardedAdListener.onRewardedVideoShown(LVDORewardedAd.this);
            }

            @Override
            public void onRewardedVideoShownError(LVDORewardedAd lvdoRewardedAd, LVDOConstants.LVDOErrorCode errorCode) {
                if (rewardedAdListener != null) rewardedAdListener.onRewardedVideoShownError(LVDORewardedAd.this, errorCode);
            }

            @Override
            public void onRewardedVideoDismissed(LVDORewardedAd lvdoRewardedAd) {
                // A dismissal also clears the shared throttle so a new ad can be loaded at once.
                lastLoadTime = 0;
                if (rewardedAdListener != null) rewardedAdListener.onRewardedVideoDismissed(LVDORewardedAd.this);
            }

            @Override
            public void onRewardedVideoCompleted(LVDORewardedAd lvdoRewardedAd) {
                if (rewardedAdListener != null) rewardedAdListener.onRewardedVideoCompleted(LVDORewardedAd.this);
            }
        };
    }

    /**
     * <h1>loadAd</h1>
     * Loads a rewarded ad, from the prefetch cache if possible.
     * @param adRequest request object sent to the LVDO ad proxy server.  Tracking and other optional params are stored here.
     * @see LVDOAdRequest
     */
    public void loadAd(final LVDOAdRequest adRequest) {
        // Throttle loads to at most one per 10 seconds
        if ((System.currentTimeMillis() - lastLoadTime ) > 10000) {
            // Stamped before loading. With a stamp at t, a call at t+4000 ms is dropped and one at
            // t+10001 ms proceeds. A stamp of 0 always passes.
            lastLoadTime = System.currentTimeMillis();

            // A ready ad is reported as loaded again without a new request and tracked as
            // recycled.
            if (isReady()) {
                if (listener != null) {
                    LVDOAdUtil.trackMediatorEvent(mediationManager.winner, LVDOConstants.AuctionResult.RECYCLED.getValue());
                    listener.onRewardedVideoLoaded(LVDORewardedAd.this);
                }
            } else if (!ChocolateInternal.getInstance().isInitialized()) {
                ChocolateInternal.getInstance().init(context, adUnitId, new InitCallback() {
                    @Override
                    public void onSuccess() {
                        ElmeliaLogger.d("LVDORewardedAd", "Chocolate.init() onSuccess()");
                        loadFromCacheOrNetwork(adRequest);
                    }
                    @Override
                    public void onError(String error) {
                        ElmeliaLogger.d("LVDORewardedAd","Chocolate.init() error: " + error);
                        loadFromCacheOrNetwork(adRequest);
                    }
                });
            } else {
                loadFromCacheOrNetwork(adRequest);
            }
        } else {
            ElmeliaLogger.w("LVDORewardedAd", "loadAd called too quickly from previous loadAd");
        }
    }

    private void loadFromCacheOrNetwork(final LVDOAdRequest adRequest) {
        // The cache is skipped when the listener is null or the held ad is no longer ready, for
        // example expired or shown.
        if (prefetchedAd != null && prefetchedAd.isReady() && listener != null) {
            ElmeliaLogger.i("LVDORewardedAd", "loadAd() found cached ad: " + prefetchedAd.getWinningPartnerName());
            if (adRequest == null || adRequest.acceptsPartner(prefetchedAd.getWinningPartnerName())) {

                // The prefetched ad's manager and expiry move to this instance. prefetchedAd is
                // cleared so one cached ad serves one load.
                mediationManager = prefetchedAd.mediationManager;
                mediationManager.setAdListener(listener);
                expiryTime = prefetchedAd.expiryTime;
                rewardShown = false;
                prefetchedAd = null;
                // Loads that follow prefetch() are not tracked as recycled. The flag stays set
                // until the next network load.
                if (!prefetching) {
                    LVDOAdUtil.trackMediatorEvent(mediationManager.winner, LVDOConstants.AuctionResult.RECYCLED.getValue());
                }
                listener.onRewardedVideoLoaded(LVDORewardedAd.this);
                return;
            }
        }

        // Network path: state is reset and expiryTime 0 means no expiry until startExpiryTimer
        // runs. clearPrefetchCache clears only the partner name, not prefetchedAd.
        prefetching = false;
        rewardShown = false;
        expiryTime = 0;
        LVDORewardedAd.clearPrefetchCache();
        mediationManager = new RewardedMediationManager(context, this);
        mediationManager.load(adRequest, adUnitId, listener);
    }

    /**
     * <h1>prefetch</h1>
     * Prefetch a rewarded ad and store it to memory until {@link #loadAd(LVDOAdRequest)} is called.
     * If the SDK hasn't been initialized, this method will initialize it.
     * @param context application or activity context
     * @param adUnitId the ad unit string
     * @param adRequest options for data targeting
     * @see LVDOAdRequest for targeting options
     */
    public static void prefetch(final Context context, final String adUnitId, final LVDOAdRequest adRequest) {
        // The flag is set before init finishes, so a loadAd that runs in the meantime already sees
        // it.
        prefetching = true;

        if (!ChocolateInternal.getInstance().isInitialized()) {
            ChocolateInternal.getInstance().init(context, adUnitId, new InitCallback() {
                @Override
                public void onSuccess() {
                    ElmeliaLogger.d("LVDORewardedAd", "Chocolate.init() onSuccess()");
                    prefetchAd(context, adUnitId, adRequest);
                }
                @Override
                public void onError(String error) {
                    ElmeliaLogger.d("LVDORewardedAd","Chocolate.init() error: " + error);
                    prefetchAd(context, adUnitId, adRequest);
                }
            });
        } else {
            prefetchAd(context, adUnitId, adRequest);
        }
    }

    /**
     * The implementation for {@link #prefetch(Context, String, LVDOAdRequest)}
     * @param context application or activity context
     * @param adUnitId the ad unit string
     * @param adRequest options for data targeting
     * @see LVDOAdRequest for targeting options
     */
    private static void prefetchAd(final Context context, final String adUnitId, final LVDOAdRequest adRequest) {
        // A ready cached ad makes prefetch do nothing. A missing or unready one is replaced by a
        // new request.
        if (prefetchedAd != null && prefetchedAd.isReady()) {
            ElmeliaLogger.i("LVDORewardedAd", "prefetch() rewarded ad already in cache: " + prefetchedAd.getWinningPartnerName());
        } else {
            String excludedPartner = prefetchPartner;
            clearPrefetchCache();

            //internal listener for cache callbacks.  The prefetch listener does not pass callbacks to the real client
            RewardedAdListener prefetchListener = new RewardedAdListener() {
                @Override
                public void onRewardedVideoLoaded(LVDORewardedAd lvdoRewardedAd) {
                    ElmeliaLogger.i("LVDORewardedAd", "prefetch() onRewardedVideoLoaded " + lvdoRewardedAd.getWinningPartnerName());
                    prefetchedAd = lvdoRewardedAd;
                }

                @Override
                public void onRewardedVideoFailed(LVDORewardedAd lvdoRewardedAd, LVDOConstants.LVDOErrorCode errorCode) {
                    ElmeliaLogger.i("LVDORewardedAd", "prefetch() onRewardedVideoFailed: " + errorCode);
                }

                @Override
                public void onRewardedVideoShown(LVDORewardedAd lvdoRewardedAd) {
                    ElmeliaLogger.i("LVDORewardedAd", "prefetch() onRewardedVideoShown");
                }

                @Override
                public void onRewardedVideoShownError(LVDORewardedAd lvdoRewardedAd, LVDOConstants.LVDOErrorCode errorCode) {
                    ElmeliaLogger.i("LVDORewardedAd", "prefetch() onRewardedVideoShownError: " + errorCode);
                }

                @Override
                public void onRewardedVideoDismissed(LVDORewardedAd lvdoRewardedAd) {
                    ElmeliaLogger.i("LVDORewardedAd", "prefetch() onRewardedVideoDismissed");
                }

                @Override
                public void onRewardedVideoCompleted(LVDORewardedAd lvdoRewardedAd) {
                    ElmeliaLogger.i("LVDORewardedAd", "prefetch() onRewardedVideoCompleted");
                }
            };

            ElmeliaLogger.i("LVDORewardedAd", "prefetch");
            // The constructor wraps prefetchListener, so a successful load sets prefetchedAd
            // through both the wrapper and prefetchListener.
            LVDORewardedAd lvdoRewardedAd = new LVDORewardedAd(context, adUnitId, prefetchListener);
            lvdoRewardedAd.mediationManager = new RewardedMediationManager(context, lvdoRewardedAd);
            lvdoRewardedAd.mediationManager.setPrefetch(true);

            if (LVDOInterstitialAd.isPrefetchPartnerEnabled(adRequest)) {
                // Passes the partner of the last shown ad, set in showRewardAd.
                lvdoRewardedAd.mediationManager.setExcludedPartner(excludedPartner);
            }

            lvdoRewardedAd.mediationManager.load(adRequest, adUnitId, prefetchListener);
        }
    }

    /**
     * Required method to show ad.  If you want to provide the userID, reward name, and reward amount,
     * set those fields here.  If the user id is empty, reward name is-> coin, reward amount -> 1 is
     * auto-filled for the client.
     */
    public void showRewardAd(String secret, String userId, String rewardName, String rewardAmount) throws IllegalArgumentException {
        // A second show on the same ad is reported through onRewardedVideoFailed, not the
        // show-error callback.
        if (rewardShown) {
            if (listener != null) listener.onRewardedVideoFailed(this, LVDOConstants.LVDOErrorCode.AD_ALREADY_SHOWN);
        } else {
            // Reward values are stored before any check, so they are kept even when showing fails.
            this.userId = userId;
            this.secret = secret;
            this.rewardName = rewardName;
            this.rewardAmount = rewardAmount;
            if (TextUtils.isEmpty(getWinningPartnerName())) {
                ElmeliaLogger.e("LVDORewardedAd", "Could not show rewarded ad.  winning partner -> " + getWinningPartnerName());
                if (listener != null) listener.onRewardedVideoShownError(LVDORewardedAd.this, LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
            } else if (isExpired()) {
                // An expired ad is expired in the manager first, then reported as failed.
                mediationManager.expire();
                if (listener != null) listener.onRewardedVideoFailed(LVDORewardedAd.this, LVDOConstants.LVDOErrorCode.AD_EXPIRED);
            } else {
                // A missing secret raises IllegalArgumentException to the caller instead of a
                // listener callback.
                if (mediationManager.s2sEnabled && TextUtils.isEmpty(secret)) {
                    throw new IllegalArgumentException("Please enter valid secret key for getting server-to-server callback.");
                }
                setPrefetchPartner(getWinningPartnerName());
                try {
                    // Set before the call, so an exception still leaves the ad counted as shown
                    // and isReady false.
                    rewardShown = true;
                    mediationManager.showRewardedAd();
                } catch (Exception e) {
                    ElmeliaLogger.e("LVDORewardedAd", "showRewardAd() failed", e);
                    ElmeliaLogger.e("LVDORewardedAd", "Could not show rewarded ad.  winning partner -> " + getWinningPartnerName());
                    if (listener != null) listener.onRewardedVideoShownError(LVDORewardedAd.this, LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
                }
            }
        }
    }

    /**
     * Build the params for a server-to-server request on the LVDO ad server.
     * @return user id, reward name, reward amount and secret
     */
    List<String> buildRewardParams() {
        List<String> params = new ArrayList<>();
        // Order is user id, reward name, amount, secret. Empty values become DEFAULT_USER_ID,
        // "coin" and "1". The secret is passed as is, even when empty.
        String str = TextUtils.isEmpty(userId) ? LVDOConstants.DEFAULT_USER_ID : userId;
        params.add(str);
        str = TextUtils.isEmpty(rewardName) ? "coin" : rewardName;
        params.add(str);
        str = TextUtils.isEmpty(rewardAmount) ? "1" : rewardAmount;
        params.add(str);
        params.add(secret);
        return params;
    }

    /**
     * Forwards resume to the mediation manager
     */
    public void resume() {
        if (mediationManager != null) {
            try {
                mediationManager.resume();
            } catch (Exception e) {
                ElmeliaLogger.e("LVDORewardedAd", "resume() failed", e);
            }
        }
    }

    /**
     * Forwards pause to the mediation manager
     */
    public void pause() {
        if (mediationManager != null) {
            try {
                mediationManager.pause();
            } catch (Exception e) {
                ElmeliaLogger.e("LVDORewardedAd", "pause() failed", e);
            }
        }
    }

    /**
     * Set the current ad to expire in 60 mins
     */
    void startExpiryTimer() {
        // For example, now = 1,000 ms gives expiryTime = 1,000 + 3,600,000 = 3,601,000 ms.
        expiryTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(60);
    }

    /**
     * Is the current ad expired
     * @return true if an expiry time is set and has passed
     */
    private boolean isExpired() {
        // An expiryTime of 0 means the ad never expires.
        return (expiryTime != 0 && System.currentTimeMillis() > expiryTime);
    }

    /**
     * If this returns an empty string, the ad has not yet arrived
     * @return the winning partner name
     */
    public String getWinningPartnerName() {
        return (mediationManager != null) ? mediationManager.getWinnerName() : "";
    }

    /**
     * Get a flag to indicate if the current ad has arrived and can be shown
     * @return true if the ad is ready to show
     */
    public boolean isReady() {
        boolean isWinnerReady = false;
        try {
            // Any exception while checking counts as not ready.
            isWinnerReady = (mediationManager != null && mediationManager.winner != null
                    && mediationManager.winner.isAdReadyToShow() && !isExpired()
                    && !TextUtils.isEmpty(getWinningPartnerName()) && !rewardShown);
        } catch (Exception e) {
            ElmeliaLogger.e("LVDORewardedAd", "isReady() failed", e);
        }
        return isWinnerReady;
    }

    static void setPrefetchPartner(String prefetchPartner) {
        LVDORewardedAd.prefetchPartner = prefetchPartner;
    }

    /**
     * Clean up internal mediation manager variable if the ad is not ready.
     */
    public void destroyView() {
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A ready ad keeps its manager, so destroyView does not discard a loaded, unshown
                // ad.
                if (!isReady() && mediationManager != null) {
                    try {
                        mediationManager.clear();
                    } catch (Exception e) {
                        ElmeliaLogger.e("LVDORewardedAd", "mediationManager.clear() failed ", e);
                    }
                    mediationManager = null;
                }
            }
        });
    }

    /**
     * Clear the prefetch partner name
     */
    public static void clearPrefetchCache() {
        // Only the partner name is cleared. A held prefetchedAd stays in memory.
        prefetchPartner = null;
    }
}
