/*
 * Loads one ad for a banner or interstitial and reports the outcome. fetchAsync runs fetchAd on a
 * background thread. fetchAd checks connectivity and downloads the first URL into an LVDOAdConfig.
 * The result is posted to the UI thread, where handleAdConfig either fails at once when the
 * network was lost or passes the page to parseAdResponse. parseAdResponse stores priority and
 * price in fields, and handleAdConfig forwards them to the CPM callback before delivering the
 * config to the target and listener. Failures go through notifyLoadFailed, which picks the banner
 * or interstitial callback from the target's runtime type.
 */
package com.elmelia.ads.mediation;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Locale;

class AdFetcherTask {

    private Activity activity;
    private ChocolateMarker target;
    private AdListener2 listener;
    /**
     * Starts true and is cleared only by fetchAd. handleAdConfig reads it afterwards, so it must
     * run after fetchAd on the same task.
     */
    private boolean networkAvailable = true;
    /**
     * Filled by parseAdResponse together with price; -1 means the value was not found or could not
     * be parsed.
     */
    private int priority;
    private float price;
    /**
     * Kept so cancelFetch can interrupt the worker.
     */
    private Thread fetchThread;
    private CpmBidderListener callback;

    AdFetcherTask(Activity activity, ChocolateMarker target, AdListener2 listener, CpmBidderListener obj) {
        this.activity = activity;
        this.target = target;
        this.listener = listener;
        callback = obj;
    }

    /**
     * Returns null on any exception, timeouts included, and handleAdConfig turns that null into
     * INTERNAL_ERROR.
     */
    private LVDOAdConfig fetchAdConfig(String url) {
        ElmeliaLogger.d("LVDOAdFetcherTask", "LVDOAdFetcherTask.fetchAdHtml() " + url);
        try {
            String html = UrlFetcher.fetch(url);
            html = LVDOAdUtil.normalizeHtml(html);
            LVDOAdConfig config = new LVDOAdConfig();
            config.setValue(html);
            
            // The enabled flag records whether the page is an MRAID ad; the config is returned
            // either way.
            if (LVDOAdUtil.isMraidAd(html)) {
            	LVDOAdUtil.log("LVDOAdFetcherTask", "MRAID supported Ad.");
            	config.setEnabled(true);
            } else {
            	LVDOAdUtil.log("LVDOAdFetcherTask", "MRAID unsupported Ad.");
            	config.setEnabled(false);
            }
            
            ElmeliaLogger.i("LVDOAdFetcherTask", "Ad Fetch Request Successful.");
            return config;

        } catch (SocketTimeoutException e) {
            ElmeliaLogger.info("LVDOAdFetcherTask", e);
            ElmeliaLogger.e("LVDOAdFetcherTask", "Response timed out, during fetching ad.");
            LVDOAdUtil.log("LVDOAdFetcherTask", "SocketTimeoutException in AdFetcherTask");
        } catch (Exception e) {
            ElmeliaLogger.info("LVDOAdFetcherTask", e);
            ElmeliaLogger.e("LVDOAdFetcherTask", "Error during fetching ad.");
            LVDOAdUtil.log("LVDOAdFetcherTask", "Error in AdFetcherTask: " + e.getMessage());
        }
        return null;
    }

    @VisibleForTesting
    LVDOAdConfig fetchAd(String... urls) {
        LVDOAdConfig config = null;
        if (LVDOAdUtil.isNetworkAvailable(activity)) {
            config = fetchAdConfig(urls[0]);
        } else {
            networkAvailable = false;
        }
        return config;
    }

    private void handleAdConfig(final LVDOAdConfig config) {

        // Checked before config, because an offline fetch also yields null and that case must
        // report NETWORK_ERROR.
        if(!networkAvailable) {
            LVDOAdUtil.log("LVDOAdFetcherTask", "network not available");
            notifyLoadFailed(LVDOConstants.LVDOErrorCode.NETWORK_ERROR);
            return;
        }

        // parseAdResponse reports its own failures, so when it returns false for a non-null config
        // nothing more is sent here.
        if (config != null && parseAdResponse(config.getValue())) {
            // Priority and price are forwarded even when they are -1, that is, when the response
            // had no usable values.
            if (callback != null) {
                LVDOAdUtil.log("LVDOAdFetcherTask","Chocolate Ad Priority and price CPM : "+priority+"..."+price);
                callback.onPriorityReceived(priority);
                callback.onCpmReceived(price);
            }

            if (target instanceof ElmeliaBanner) {
                if (listener != null) {
                    listener.onBannerLoadAdSuccess((ElmeliaBanner) target);
                }
                // The listener hears of success before doAfterFetchAd runs, because that call is
                // posted as a separate UI task.
                LVDOAdUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ElmeliaBanner) target).doAfterFetchAd(config);
                    }
                });
            } else if (target instanceof ElmeliaInterstitial) {
                ((ElmeliaInterstitial) target).onAdFetched(config);
                // Unlike a banner, an interstitial receives its config before the listener is
                // notified.
                if (listener != null) {
                    listener.onInterstitialLoadAdSuccess((ElmeliaInterstitial) target);
                }
            }
        } else if (config == null) {
            LVDOAdUtil.log("LVDOAdFetcherTask", "AdConfig retrieved null value");
            notifyLoadFailed(LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
        }
    }

    /**
     * A target of any other type gets no callback.
     */
    private void notifyLoadFailed(LVDOConstants.LVDOErrorCode code) {
        if (listener != null) {
            if (target instanceof ElmeliaBanner) {
                listener.onBannerLoadAdFailed((ElmeliaBanner) target, code);
            } else if (target instanceof ElmeliaInterstitial) {
                listener.onInterstitialLoadAdFailed((ElmeliaInterstitial) target, code);
            }
        }
    }

    /**
     * Priority and price are read only when a <prioritylevel> tag or a JSON price marker appears;
     * otherwise both become -1. The ad type then decides the result: an xhtml ad returns true. An
     * error ad maps errorCode 201 to INVALID_REQUEST, 203 to NO_FILL and anything else to
     * INTERNAL_ERROR, and any other page also reports INTERNAL_ERROR. Every false return has
     * already notified the listener.
     */
    @VisibleForTesting
    boolean parseAdResponse(String html) {
        // Lower-casing with Locale.ENGLISH makes the tag match case-insensitive whatever the
        // device locale.
        if (html.toLowerCase(Locale.ENGLISH).contains("<prioritylevel>")
                || html.toLowerCase(Locale.ENGLISH).contains("\"price\":\"{")) {
            try {
                HashMap<String, Number> priorityAndPriceMap = AdParser.parsePriority(html);
                // The casts rely on AdParser storing an Integer and a Float under these keys. Any
                // exception while parsing leaves both fields at -1.
                priority = (Integer) priorityAndPriceMap.get("PriorityLevel");
                price = (Float) priorityAndPriceMap.get("Price");
            } catch (Exception e) {
                ElmeliaLogger.e("LVDOAdFetcherTask", "Exception : " + e);
                priority = -1;
                price = -1;
            }
        } else {
            priority = -1;
            price = -1;
        }

        // Both single and double quotes around the type attribute are accepted.
        if (html.toLowerCase(Locale.ENGLISH).contains("<ad type='xhtml'>") ||
                html.toLowerCase(Locale.ENGLISH).contains("<ad type=\"xhtml\">")) {
            LVDOAdUtil.log("LVDOAdFetcherTask", "Ad html is valid");
            return true;
        } else if (html.toLowerCase(Locale.ENGLISH).contains("<ad type='error'>") || html.toLowerCase(Locale.ENGLISH).contains("<ad type=\"error\">")) {
            try {
                // An exception from parseAdError falls through to INTERNAL_ERROR below.
                AdResponse2 errorResponse = AdParser.parseAdError(html);

                if ("201".equals(errorResponse.getErrorCode())) {
                    LVDOAdUtil.log("LVDOAdFetcherTask", "Ad html is not valid 201");
                    notifyLoadFailed(LVDOConstants.LVDOErrorCode.INVALID_REQUEST);
                } else if ("203".equals(errorResponse.getErrorCode())) {
                    LVDOAdUtil.log("LVDOAdFetcherTask", "Ad html is not valid 203");
                    notifyLoadFailed(LVDOConstants.LVDOErrorCode.NO_FILL);
                } else {
                    LVDOAdUtil.log("LVDOAdFetcherTask", "Ad html is not valid unknown");
                    notifyLoadFailed(LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
                }
            } catch (Exception e) {
                ElmeliaLogger.info("LVDOAdFetcherTask", e);
                LVDOAdUtil.log("LVDOAdFetcherTask", "Ad html is not valid exception");
                notifyLoadFailed(LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
            }
            return false;
        } else {
            LVDOAdUtil.log("LVDOAdFetcherTask", "Ad html is not valid other");
            notifyLoadFailed(LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
            return false;
        }
    }

    /**
     * The fetch runs off the UI thread. Its result is handled on the UI thread only while activity
     * is non-null; otherwise it is dropped with no callback.
     */
    void fetchAsync(final String... urls)  {
        fetchThread = LVDOAdUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                final LVDOAdConfig config = fetchAd(urls[0]);
                if (activity != null) {
                    LVDOAdUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleAdConfig(config);
                        }
                    });
                }
            }
        }, 1);
    }

    /**
     * Only sends an interrupt to the worker, so a result already posted to the UI thread is still
     * handled. Calling this before fetchAsync just logs.
     */
    void cancelFetch() {
        try {
            if (fetchThread != null) {
                fetchThread.interrupt();
            } else {
                ElmeliaLogger.i("LVDOAdFetcherTask", "Thread thread is getting null");
            }
        } catch (Exception e) {
            ElmeliaLogger.info("LVDOAdFetcherTask", e);
            ElmeliaLogger.e("LVDOAdFetcherTask", "Exception : " + e.getMessage());
        }
    }
}
