package com.elmelia.ads.mediation;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Class to handle all prereoll ad behaviour.
 */
public class PreRollVideoAd extends RelativeLayout implements ChocolateMarker {

	private Context context;
	private PrerollAdListener prerollListener;
	private PrerollMediationManager mediationManager;
	private boolean alreadyShown;
	private long expireTime;
	private String videoPath;
	private MediaController mediaController;
	private LVDOAdRequest adRequest;
	private String adUnitId;
	private LVDOAdSize adSize;
	
	private boolean mainContentFullscreen;

	/**
	 * A timestamp for the previous load of preroll. This is to avoid multiple concurrent requests within a small window.
	 */
    private static long lastLoadTime;

	public static final String TAG = "PreRollVideoAd";

	static PreRollVideoAd cachedAd;
	
	/**
	 * Set to true when prefetching starts; loadAd then skips the recycled-auction tracking for the cached ad.
	 */
	private static boolean prefetched;

	public PreRollVideoAd(final Context context) {
		super(context);
		Chocolate.initialize(context);
		this.context = context;
		configureLayout();
	}

	private void configureLayout() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(CENTER_IN_PARENT, TRUE);
		setLayoutParams(layoutParams);
	}

	private void playMainContent() {
		if (mediationManager == null) {
			mediationManager = new PrerollMediationManager(context, this, mainContentFullscreen);
		}
		mediationManager.initialize(context, adSize, videoPath, mediaController, prerollListener);
		mediationManager.playMainContent();

	}

	/**
	 * Check if a preroll ad is ready for playback.
	 * 
	 * @return true if mediation manager has a winner and the ad is neither expired nor already shown.
	 */
	public boolean isReady() {
		return mediationManager != null
				&& !TextUtils.isEmpty(mediationManager.getWinnerName())
				&& !isExpired() && !alreadyShown;
	}

	/**
	 * @hide
	 */
	public void loadAd(final LVDOAdRequest adRequest, String adUnitId, LVDOAdSize adSize,
                       final PrerollAdListener listener, boolean mainContentFullscreen) {
	    // Loads are throttled across all instances because lastLoadTime is static. A call within
	    // 10000 ms of the last accepted load is dropped with only a warning, and its listener is
	    // never called. For example, a load at t=0 blocks another one at t=4000.
	    if (System.currentTimeMillis() - lastLoadTime > 10000) {
            lastLoadTime = System.currentTimeMillis();

            this.adRequest = adRequest;
            this.adSize = adSize;
            this.adUnitId = adUnitId;
            this.mainContentFullscreen = mainContentFullscreen;

            // If this instance still holds an unexpired, unshown winner, it is reported again as a
            // recycled auction and no new fetch is made.
            if (isReady()) {
                if (listener != null) {
                    LVDOAdUtil.trackMediatorEvent(mediationManager.winner,
                            LVDOConstants.AuctionResult.RECYCLED.getValue());
                    listener.onPrerollAdLoaded(PreRollVideoAd.this);
                }
            } else {

                // This wrapper reports every event with this instance as the view, so the caller
                // always gets the PreRollVideoAd and never the inner view.
                prerollListener = new PrerollAdListener() {
                    @Override
                    public void onPrerollAdLoaded(View prerollAd) {
                        // A cached ad that is still ready is kept. Only an empty or stale cache is
                        // replaced.
                        if (cachedAd == null || !cachedAd.isReady()) {
                            cachedAd = PreRollVideoAd.this;
                        }
                        if (listener != null) {
                            listener.onPrerollAdLoaded(PreRollVideoAd.this);
                        }
                    }

                    @Override
                    public void onPrerollAdFailed(View prerollAd,
                                                  LVDOConstants.LVDOErrorCode errorCode) {
                        if (listener != null) {
                            listener.onPrerollAdFailed(PreRollVideoAd.this, errorCode);
                        }
                    }

                    @Override
                    public void onPrerollAdShown(View prerollAd) {
                        if (listener != null) {
                            listener.onPrerollAdShown(PreRollVideoAd.this);
                        }

                    }

                    @Override
                    public void onPrerollAdClicked(View prerollAd) {
                        if (listener != null) {
                            listener.onPrerollAdClicked(PreRollVideoAd.this);
                        }

                    }

                    @Override
                    public void onPrerollAdCompleted(View prerollAd) {
                        if (listener != null) {
                            listener.onPrerollAdCompleted(PreRollVideoAd.this);
                        }

                    }

                    @Override
                    public void onPrepareMainContent(MediaPlayer mediaPlayer) {
                        if (listener != null) {
                            listener.onPrepareMainContent(mediaPlayer);
                        }
                    }

                    @Override
                    public void onErrorMainContent(MediaPlayer mp, int what) {
                        if (listener != null) {
                            listener.onErrorMainContent(mp, what);
                        }
                    }

                    @Override
                    public void onCompleteMainContent(MediaPlayer mp) {
                        if (listener != null) {
                            listener.onCompleteMainContent(mp);
                        }
                    }
                };

                // Adopt the cached ad's manager and expiry. cachedAd is cleared so the same
                // auction cannot be handed to a second load.
                if (cachedAd != null && cachedAd.isReady() && prerollListener != null) {
                    ElmeliaLogger.i(TAG, "loadAd() found cached ad: " + cachedAd.getWinningPartnerName());

                    mediationManager = cachedAd.mediationManager;
                    mediationManager.setAdListener(prerollListener);
                    mediationManager.setPrerollAd(this);
                    mediationManager.mainContentFullscreen = mainContentFullscreen;
                    expireTime = cachedAd.expireTime;
                    alreadyShown = false;
                    cachedAd = null;

                    // Track that we use the cached auction
                    if (!prefetched) {
                        LVDOAdUtil.trackMediatorEvent(mediationManager.winner, LVDOConstants.AuctionResult.RECYCLED.getValue());
                    }
                    if (listener != null) {
                        listener.onPrerollAdLoaded(PreRollVideoAd.this);
                    }
                } else {
                    // New auction. expireTime 0 means no expiry until refreshExpiry sets one.
                    prefetched = false;

                    alreadyShown = false;
                    expireTime = 0;
                    mediationManager = new PrerollMediationManager(context, this, mainContentFullscreen);
                    mediationManager.load(context, adRequest, adUnitId,
                            adSize, videoPath, mediaController,
                            prerollListener);
                }
            }
        } else {
	        ElmeliaLogger.w(TAG, "loadAd called too quickly from previous loadAd");
        }
	}
	
	/**
	 * Prefetch the preroll ad, to allow quicker transition to it when a call to {@link #loadAd(LVDOAdRequest, String, LVDOAdSize, PrerollAdListener, boolean)} is made
	 * @param context A valid context
	 * @param adRequest The ad request
	 * @param adSize The requested ad size
	 */
	public static void prefetch(Context context, String adUnitId, LVDOAdRequest adRequest, LVDOAdSize adSize, boolean mainContentFullscreen) {
		// This is set even when the cache already holds a ready ad, so the next loadAd skips
		// recycled tracking either way.
		prefetched = true;
		// A new auction starts only when there is no ready cached ad.
		if (cachedAd == null || !cachedAd.isReady()) {
			PrerollAdListener listener = new PrerollAdListener() {
				@Override
				public void onPrerollAdLoaded(View prerollAd) {
					PreRollVideoAd ad = (PreRollVideoAd) prerollAd;
					ElmeliaLogger.i(TAG, "prefetch() preroll ad success. saved " + ad.getWinningPartnerName());
					cachedAd = ad;
				}

				@Override
				public void onPrerollAdFailed(View prerollAd, LVDOConstants.LVDOErrorCode errorCode) {
					ElmeliaLogger.i(TAG, "prefetch() preroll ad failed: " + errorCode);
				}

				@Override
				public void onPrerollAdShown(View prerollAd) {}

				@Override
				public void onPrerollAdClicked(View prerollAd) {}

				@Override
				public void onPrerollAdCompleted(View prerollAd) {}

				@Override
				public void onPrepareMainContent(MediaPlayer mediaPlayer) {}

				@Override
				public void onErrorMainContent(MediaPlayer mp, int what) {}

				@Override
				public void onCompleteMainContent(MediaPlayer mp) {}
			};
			// A detached instance with no video path or media controller. Only a successful load
			// stores it in cachedAd; a failure is only logged.
			PreRollVideoAd ad = new PreRollVideoAd(context);
			ad.mediationManager = new PrerollMediationManager(context, ad, mainContentFullscreen);
			ad.mediationManager.setPrefetch(true);
			ad.mediationManager.load(context, adRequest, adUnitId, adSize, null, null, listener);
		} else {
			ElmeliaLogger.i(TAG, "prefetch() preroll ad already in cache: " + cachedAd.getWinningPartnerName());
		}

	}

	/**
	 * Initiates rendering of a preroll ad. Please detach this View from the
	 * Parent View before loading.
	 */
	public void showAd() {

		// The manager is told about the expiry before the readiness check. isReady also returns
		// false here because isExpired is true.
		if (isExpired() && mediationManager != null) {
			mediationManager.expire();
		}

		// If the ad is not ready, the main content plays instead of an ad. The existing manager is
		// reused or a new one is made, and then it plays the main content.
		if (!isReady()) {
			ElmeliaLogger.e(TAG, "Ad not ready. winner: [" + getWinningPartnerName() + "]  isExpired? " + isExpired() + " manager: " + mediationManager + " this: " + this + " expireDate: " + new Date(expireTime) + " isAlreadyShown: " + alreadyShown);
			playMainContent();
		} else {
			try {
				// alreadyShown is set before the request. If showAd throws, this ad
				// still counts as shown and the main content plays.
				alreadyShown = true;
				this.mediationManager.showAd();

			} catch (Exception e) {
				ElmeliaLogger.e(TAG, "PreRoll not good", e);
				playMainContent();
			}
		}

	}

	/*
	 * Sets the local cache path of video file.
	 *
	 * @param videoStreamPath The local cache path of video file.
	 */
	public void setVideoPath(String videoStreamPath) {
		videoPath = videoStreamPath;
		// The new path goes to the existing manager now. Otherwise it is used at the next
		// playMainContent or loadAd.
		if (mediationManager != null) {
			mediationManager.initialize(context, adSize, videoPath, mediaController, prerollListener);
		}
	}

	@SuppressWarnings("unused")
	public void setMediaController(MediaController mediaController) {
		this.mediaController = mediaController;
		if (mediationManager != null) {
			mediationManager.setMediaController(mediaController);
		}
	}

	/**
	 * Expiry is 60 minutes from now, which is 3,600,000 ms.
	 */
	void refreshExpiry() {
		// set ad expire time to 60 mins.
		expireTime = System.currentTimeMillis()	+ TimeUnit.MINUTES.toMillis(60);
	}

	/**
	 * Zero means expiry is unset, so the ad never counts as expired.
	 */
	private boolean isExpired() {
		return expireTime != 0 && System.currentTimeMillis() > expireTime;
	}

	public String getWinningPartnerName() {
		// Returns an empty string when there is no manager, which isReady treats as having no
		// winner.
		return mediationManager != null ? mediationManager.getWinnerName() : "";
	}

	/**
	 * Runs on the UI thread. If the ad is not ready, the manager is cleared first. Any exception
	 * there is only logged, and the child views are removed anyway.
	 */
	public void destroyView() {
		LVDOAdUtil.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (!isReady() && mediationManager != null) {
					try {
						mediationManager.clear();
					} catch (Exception e) {
						ElmeliaLogger.e(TAG, "mediationManager.clear() failed", e);
					}
				}
				removeAllViews();
			}
		});

	}
	
	Mediator getWinningMediator() {
		// Returns null when there is no manager or no winner yet.
		return mediationManager != null && mediationManager.winner != null ? mediationManager.winner : null;
	}
	
	PrerollMediationManager getMediationManager() {
		return mediationManager;
	}

}
