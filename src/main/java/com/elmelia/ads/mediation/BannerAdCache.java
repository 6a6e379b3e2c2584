/*
 * Holds preloaded banner ads in a shared singleton so a later request can take one without
 * waiting. prefetch starts a low-priority worker only when getCacheCount finds no ready ad and no
 * fetch is running. The worker loads a banner and waits on a latch until its listener reports
 * success, which adds the ad to the list, or failure. getCacheCount removes ads that are no longer
 * ready, and getAd calls it before taking the oldest entry.
 */
package com.elmelia.ads.mediation;

import android.content.Context;
import android.view.View;

import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

class BannerAdCache {

	private LinkedList<LVDOBannerAd> cache = new LinkedList<LVDOBannerAd>();
	private int cacheSize = 1;
	/**
	 * Volatile because the worker thread clears it outside the lock while prefetch reads it under
	 * the lock.
	 */
	private volatile boolean fetching;
	private static BannerAdCache instance;

	private BannerAdCache() {
		// singleton, use getInstance()
	}

	static BannerAdCache getInstance() {
		if (instance == null) {
			instance = new BannerAdCache();
		}
		return instance;
	}


	// keeps at most one prefetched banner
	synchronized void prefetch(final Context context, final LVDOAdSize size, final String adUnitId, final LVDOAdRequest prmRequest) {
		final int count = getCacheCount();
		// count comes from getCacheCount, which first drops ads that are no longer ready.
		if (count != 1 && !fetching) {

			fetching = true;
			LVDOAdUtil.runAsync(new Runnable() {
				@Override
				public void run() {
					// With count 0 this gives 1, so one banner is loaded per prefetch.
					cacheSize = 1 - count;
					for (int i = 0; i < cacheSize; i++) {
						final CountDownLatch latch = new CountDownLatch(1);
						final LVDOBannerAd ad = new LVDOBannerAd(context,size, adUnitId, null);
						ad.setBannerListener(new LVDOBannerAdListener() {
							@Override
							public void onBannerAdLoaded(View ad1) {
								// Locks the cache instance because this callback runs outside
								// prefetch's synchronized block.
								synchronized (BannerAdCache.this) {
									cache.add(ad);
									ElmeliaLogger.d("LVDOBannerAdHelper",
											"banner prefetch onBannerAdLoaded() count: "
											+ cache.size());
								}
								latch.countDown();
							}

							@Override
							public void onBannerAdFailed(
									View ad1, LVDOConstants.LVDOErrorCode errorCode) {
								ElmeliaLogger.d("LVDOBannerAdHelper", "banner prefetch onBannerAdFailed() count: "
												+ cache.size());
								latch.countDown();
							}

							@Override
							public void onBannerAdClicked(View ad1) {
							}

							@Override
							public void onBannerAdClosed(View ad1) {
							}
						});
						ad.setPreloaded(true);
						ad.loadFromNetwork(prmRequest);
						try {
							// The worker waits here, not the caller, so loads happen one at a
							// time. An interrupt ends the wait and the loop moves on.
							latch.await();
							ElmeliaLogger.d("LVDOBannerAdHelper","banner prefetch complete: "	+ cacheSize);
						} catch (InterruptedException ex) {
							ElmeliaLogger.w("LVDOBannerAdHelper", "banner prefetch exception: " + ex);
						}
					}
					// Cleared whether the load succeeded or failed, which lets the next prefetch
					// start.
					fetching = false;
				}
			}, Thread.MIN_PRIORITY);
		}else{
			ElmeliaLogger.d("LVDOBannerAdHelper", "prefetch() isAlreadyFetching: " + fetching + " Current cache count: " + count +" max: 1");
		}
		
	}

	synchronized int getCacheCount() {
		int count = 0;
		try {
			if (cache.size() == 0) {
				count = 0;
			} else {
				// Walks backward so that removing by index does not shift entries not yet visited.
				for (int i = cache.size() - 1; i >= 0; i--) {
					if (!cache.get(i).isReady()) {
						cache.get(i).destroyView();
						cache.remove(i);
						continue;
					}
					count += 1;
				}
			}
		} catch (Exception ex) {
			// Any error is reported as an empty cache.
			count = 0;
			ElmeliaLogger.e("LVDOBannerAdHelper", "getCacheCount failed: " + ex);
		}
		return count;
	}

	synchronized void clearCache() {
		try {
			for (int index = 0; index < cache.size(); index++) {
				cache.get(index).destroyView();
			}
			cache.clear();
		} catch (Exception ex) {
			ElmeliaLogger.e("LVDOBannerAdHelper", "clearCache failed: " + ex);
		}
	}

	synchronized LVDOBannerAd getAd() {
		try {
			if (getCacheCount() > 0) {
				// The entry leaves the cache here, so a later clearCache will not destroy it.
				return cache.removeFirst();
			} 
		} catch (Exception ex) {
			ElmeliaLogger.e("LVDOBannerAdHelper", "getAdFromCache failed: " + ex);
		}
		return null;
	}

}
