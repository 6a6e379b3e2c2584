/*
 * Runs the ad SDK's one-time startup and keeps small per-device records in the default shared
 * preferences. init stores the app id, then a background thread fetches the init config, groups
 * the partner entries by partner name and hands each group to a mediator before reporting success
 * or error through the stored callback. Network failures restart init, up to two fetch attempts
 * per cycle. The static helpers read and write custom segment properties, A/B test entries, a
 * session counter, and per-ad frequency-cap and pacing records; shouldSkipAd reads the cap and
 * pacing keys that recordImpression writes.
 */
package com.elmelia.ads.mediation;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ChocolateInternal {
    private static boolean receiverRegistered;
    private static ChocolateInternal instance = new ChocolateInternal();

    /**
     * One hour is 3,600,000 ms and one day is 86,400,000 ms; these set the frequency-cap window
     * length in shouldSkipAd and recordImpression.
     */
    private static long HOUR_MS = 3600 * 1000L;
    private static long DAY_MS = 24 * HOUR_MS;

    /**
     * Written both by the caller's thread in init and by the config thread, so it changes from
     * initializing to initialized or failed while callers poll isInitialized or isInitializing.
     */
    private InitState state = InitState.not_initialized;
    /**
     * Counts consecutive IOException retries; set back to 0 after a successful parse or after the
     * retry limit is reached.
     */
    private int retryCount;
    /**
     * Reset by every init call, so each fetch attempt gets its own 7-second budget in loadConfig.
     */
    private long initStartTime;
    private Context appContext;
    /**
     * Partner name to all its config entries; cleared and refilled on every successful fetch, so a
     * later init replaces the earlier set.
     */
    private Map<String, List<Partner>> partnersByName = new HashMap<>(60);
    /**
     * Holds the last non-null callback passed to init; a later call with null keeps the earlier
     * one.
     */
    private InitCallback initCallback;

    private ChocolateInternal() {}

    static ChocolateInternal getInstance() {
        return instance;
    }

    /**
     * Starts at most one config fetch at a time and returns at once; results arrive later through
     * the callback. A retry calls init again from the worker thread, so a callback reached through
     * that path runs on the worker thread rather than the UI thread.
     */
    void init(final Context context, final String appId, final InitCallback callback) {
        // An empty or null appId leaves any previously stored app id in place.
        if (!TextUtils.isEmpty(appId)) {
            LVDOAdUtil.setAppId(context, appId);
        }
        Chocolate.initialize(context);
        ElmeliaLogger.d("ChocolateInternal", "init()");
        // The callback is stored before the in-progress check, so a second call made while
        // initializing still swaps in its callback for the running attempt.
        if (callback != null) {
            initCallback = callback;
        }

        // Trace: first fetch throws IOException, retryCount goes 0 to 1 and init runs again; a
        // second IOException makes it 2, and this next init call resets it to 0, marks failed and
        // reports the error instead of fetching.
        if (retryCount >= 2) {
            retryCount = 0;
            state = InitState.failed;
            if (initCallback != null) {
                initCallback.onError("init failed. please try again.");
            }
            return;
        }

        if (state == InitState.initializing) {
            ElmeliaLogger.w("ChocolateInternal", "init alreadying initializing: " + appId);
            return;
        }

        // If this throws, appContext keeps its previous value, which is null on the very first
        // call.
        try {
            appContext = context.getApplicationContext();
        } catch (Exception e) {
            ElmeliaLogger.e("ChocolateInternal", "init() context failed: " + e);
        }
        initStartTime = System.currentTimeMillis();
        state = InitState.initializing;

        // Fetch the config on a low-priority background thread; I/O failures retry init.
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    ElmeliaLogger.d("ChocolateInternal", "getInitConfig() retryCount: " + retryCount);
                    loadConfig(appContext, appId);
                } catch (IOException e) {
                    // State is dropped back to not_initialized first, otherwise the recursive init
                    // would see initializing and return without retrying.
                    retryCount++;
                    state = InitState.not_initialized;
                    init(appContext, appId, initCallback);
                } catch (Exception e) {
                    ElmeliaLogger.e("ChocolateInternal", "Chocolate.init() failed", e);
                    state = InitState.failed;
                    LVDOAdUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (initCallback != null) {
                                initCallback.onError("init failed. please try again.");
                            }
                        }
                    });
                }
            }
        };
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    /**
     * Fetches the config, enforces the time budget, rebuilds partnersByName from every partner
     * entry except the CHOCOLATE one, and then initializes the mediators. An IOException from the
     * request propagates to init's retry path.
     */
    private void loadConfig(Context context, String appId) throws IOException, JSONException, Exception {
        String configUrl = LVDOConstants.getConfigUrl(context) + "/adserver/ssp/getinitconfig/" + appId + "/";
        String json = new CachedHttpMessage(context, appId, configUrl).get();
        // The budget is measured after the request returns, so a reply arriving 8,000 ms after
        // initStartTime is discarded and reported as an error even though it was received.
        if ((System.currentTimeMillis() - initStartTime) > 7000) {
            ElmeliaLogger.e("ChocolateInternal", "Chocolate.init() timed out: " + (System.currentTimeMillis() - initStartTime));
            state = InitState.failed;
            if (initCallback != null) {
                initCallback.onError("init failed. please try again.");
            }
            return;
        }
        List<JSONObject> partners = parseConfig(json);
        partnersByName.clear();
        for (int i = 0; i < partners.size(); i++) {
            JSONObject partner = partners.get(i);
            // A missing partner_name or ad_format key throws a JSONException here, which fails the
            // whole init.
            if (!partner.getString("partner_name").equals(LVDOConstants.PARTNER.CHOCOLATE.toString())) {
                Partner p = PartnerParser.parsePartner(partner);
                String adType = parseAdType(partner.getString("ad_format"));
                p.setType(adType);
                // Entries sharing a partner name, for example several ad formats of one network,
                // end up in the same list.
                if (partnersByName.containsKey(p.getPartnerName())) {
                    partnersByName.get(p.getPartnerName()).add(p);
                } else {
                    List<Partner> pList = new ArrayList<>(3);
                    pList.add(p);
                    partnersByName.put(p.getPartnerName(), pList);
                }
            }
        }
        // Cleared before initPartners so a later network failure starts a fresh count of two
        // attempts.
        retryCount = 0;
        initPartners(context);
    }

    @VisibleForTesting
    static List<JSONObject> parseConfig(String json) throws Exception {
        JSONObject partners = new JSONObject(json);
        List<JSONObject> list = new ArrayList<JSONObject>(60);
        for(int i = 0; partners.has(Integer.toString(i)); i++) {
            list.add(partners.getJSONObject(Integer.toString(i)));
        }
        return list;
    }

    /**
     * Returns the text before the first '|', so "banner|320x50" gives "banner". With no '|' at
     * all, indexOf returns -1 and substring throws, which fails init through the generic exception
     * path.
     */
    private String parseAdType(String at) {
        int idx = at.indexOf('|');
        return at.substring(0, idx);
    }

    /**
     * Creates one mediator per partner name from the first entry and gives it the whole list. An
     * empty map sets initialized and calls onSuccess without writing the timestamp or registering
     * the receiver.
     */
    private void initPartners(Context context) {
        if(partnersByName.size() == 0) {
            ElmeliaLogger.w("ChocolateInternal", "No partners to initialize, but that's ok.");
            state = InitState.initialized;
            if (initCallback != null) {
                initCallback.onSuccess();
            }
        } else {
            for (Iterator<String> it = partnersByName.keySet().iterator(); it.hasNext();) {
                String name = it.next();
                List<Partner> partners = partnersByName.get(name);
                // The first entry decides which mediator type is built, and the whole list is
                // passed to it.
                Mediator m = PartnerMediatorFactory.createMediator(partners.get(0), context);
                if (m != null) {
                    // init and nativePrefetch are caught separately so a failure in one still lets
                    // the other run and lets the remaining partners be set up.
                    try {
                        m.init(context, partners);
                    } catch (Exception e) {
                        ElmeliaLogger.e("ChocolateInternal", "mediator.init failed: " + MediatorNames.getPartnerName(m), e);
                    }

                    try {
                        m.nativePrefetch(context, partners);
                    } catch (Exception e) {
                        ElmeliaLogger.e("ChocolateInternal", "mediator.nativePrefetch failed: " + MediatorNames.getPartnerName(m), e);
                    }
                }
            }
            // The timestamp is written only when at least one partner was present.
            markInitTimestamp(context);
            state = InitState.initialized;
            if (initCallback != null) {
                initCallback.onSuccess();
            }

            // The flag is static and set before the attempt, so the receiver is registered at most
            // once per process, across re-inits, and a failed registration is not tried again.
            if (!receiverRegistered) {
                receiverRegistered = true;
                try {
                    // Register a receiver for screen-on broadcasts
                    IntentFilter screenOnFilter = new IntentFilter();
                    screenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
                    context.getApplicationContext().registerReceiver(new ScreenStateReceiver(), screenOnFilter);
                } catch (Throwable e) {
                    ElmeliaLogger.e("ChocolateInternal", "failed to register receiver: ", e);
                }
            }
        }
    }

    private void markInitTimestamp(Context context) {
        try {
            // apply writes asynchronously, so the stored value may not yet be on disk when
            // onSuccess runs.
            PreferenceManager.getDefaultSharedPreferences(context).edit().
                    putLong("com.elmelia.ads.lw.INIT_TIMESTAMP", System.currentTimeMillis()).apply();
        } catch (Exception e) {
            ElmeliaLogger.e("ChocolateInternal", "markSuccessTimestamp() failed", e);
        }
    }

    Map<String, List<Partner>> getPartners() {
        return partnersByName;
    }

    boolean isInitialized() {
        return state == InitState.initialized;
    }

    boolean isInitializing() {
        return state == InitState.initializing;
    }

    enum InitState {
        not_initialized,
        initializing,
        initialized,
        failed
    }

    /**
     * All custom segment properties live in one JSON string under a single preference key; each
     * call parses it, changes one key and writes the whole string back.
     */
    static void setCustomSegmentProperty(Context context, String key, String value) {
        try {
            if (key != null && key != "") {
                String csp = PreferenceManager.getDefaultSharedPreferences(context).getString("com.elmelia.ads.lw.CUSTOM_SEGMENT_PROPS", null);
                JSONObject json;
                if (csp != null) {
                    json = new JSONObject(csp);
                } else {
                    json = new JSONObject();
                }
                // With a null value the key is removed either way, since org.json's put also
                // removes a key when given null.
                if (json.has(key) && value == null) {
                    json.remove(key);
                } else {
                    json.put(key, value);
                }
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit()
                        .putString("com.elmelia.ads.lw.CUSTOM_SEGMENT_PROPS", json.toString())
                        .apply();
            }
        } catch (Exception e) {
            ElmeliaLogger.e("ChocolateInternal", "setCustomSegmentProperty() failed", e);
        }
    }

    /**
     * Writes the JSON back even when the key was absent, so a device with no stored properties
     * ends up with an empty object "{}" rather than no entry.
     */
    static void deleteCustomSegmentProperty(Context context, String key) {
        try {
            if (key != null && key != "") {
                String csp = PreferenceManager.getDefaultSharedPreferences(context)
                        .getString("com.elmelia.ads.lw.CUSTOM_SEGMENT_PROPS", null);
                JSONObject json;
                if (csp != null) {
                    json = new JSONObject(csp);
                } else {
                    json = new JSONObject();
                }
                if (json.has(key)) {
                    json.remove(key);
                }
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit()
                        .putString("com.elmelia.ads.lw.CUSTOM_SEGMENT_PROPS", json.toString())
                        .apply();
            }
        } catch (Exception e) {
            ElmeliaLogger.e("ChocolateInternal", "deleteCustomSegmentProperty() failed", e);
        }
    }

    /**
     * Removes the whole JSON string, after which getAllCustomSegmentProperties returns null.
     */
    static void deleteAllCustomSegmentProperties(Context context) {
        try {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .remove("com.elmelia.ads.lw.CUSTOM_SEGMENT_PROPS")
                    .apply();
        } catch (Exception e) {
            ElmeliaLogger.e("ChocolateInternal", "deleteAllCustomSegmentProperties() failed", e);
        }
    }

    static String getCustomSegmentProperty(Context context, String key) {
        String value = null;
        try {
            String csp = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("com.elmelia.ads.lw.CUSTOM_SEGMENT_PROPS", null);
            if (csp != null) {
                JSONObject json = new JSONObject(csp);
                // Returns null when the key is absent; a non-string value is returned in its
                // string form.
                value = json.optString(key, null);
            }
        } catch (Exception e) {
            ElmeliaLogger.e("ChocolateInternal", "getCustomSegmentProperty() failed", e);
        }
        return value;
    }

    /**
     * Returns null, not an empty object, when nothing is stored or the stored string fails to
     * parse.
     */
    static JSONObject getAllCustomSegmentProperties(Context context) {
        JSONObject json = null;
        try {
            String csp = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("com.elmelia.ads.lw.CUSTOM_SEGMENT_PROPS", null);
            if (csp != null) {
                json = new JSONObject(csp);
            }
        } catch (Exception e) {
            ElmeliaLogger.e("ChocolateInternal", "getAllCustomSegmentProperties() failed", e);
        }
        return json;
    }

    /**
     * Each test key gets its own preference entry with the "AB_TEST_" prefix; null when unset or
     * unparsable.
     */
    static JSONObject getABTest(Context context, String key) {
        JSONObject json = null;
        try {
            String value = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("com.elmelia.ads.lw.AB_TEST_" + key, null);
            if(value != null) {
                json = new JSONObject(value);
            }
        } catch (Exception e) {
            ElmeliaLogger.e("ChocolateInternal", "getABTest() failed", e);
        }
        return json;
    }

    /**
     * A null value is ignored. A value whose action field is "clear" deletes the entry; any other
     * value is stored whole, action field included.
     */
    static void setABTest(Context context, String key, JSONObject value) {
        if(value != null) {
            try {
                if(value.optString("action", "").equals("clear")) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .remove("com.elmelia.ads.lw.AB_TEST_" + key)
                            .apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putString("com.elmelia.ads.lw.AB_TEST_" + key, value.toString())
                            .apply();
                }
            } catch (Exception e) {
                ElmeliaLogger.e("ChocolateInternal", "setABTest() failed", e);
            }
        }
    }

    /**
     * Counts a new session only when more than 1,800,000 ms, 30 minutes, have passed since the
     * last counted one. The gap is measured from the last increment, not the last call: an
     * increment at minute 0, a call at minute 20 (no change) and a call at minute 35 give one more
     * session. The first call always counts because the stored time defaults to 0.
     */
    static void incrementSession(Context c) {
        try {
            long lastSession = PreferenceManager.getDefaultSharedPreferences(c)
                    .getLong("com.elmelia.ads.lw.LAST_SESSION", 0L);
            if (System.currentTimeMillis() - lastSession > 1800000L) {
                int sessionCount = PreferenceManager.getDefaultSharedPreferences(c)
                        .getInt("com.elmelia.ads.lw.SESSION_COUNT", 0);
                PreferenceManager.getDefaultSharedPreferences(c)
                        .edit()
                        .putInt("com.elmelia.ads.lw.SESSION_COUNT", sessionCount + 1)
                        .putLong("com.elmelia.ads.lw.LAST_SESSION", System.currentTimeMillis())
                        .apply();
            }
        } catch (Exception e) {
            ElmeliaLogger.e("ChocolateInternal", "incrementSession() failed", e);
        }
    }

    /**
     * Defaults to 1 when never incremented, matching the value after the first incrementSession.
     */
    static int getSessionCount(Context c) {
        int sessionCount = 1;
        try {
            sessionCount = PreferenceManager.getDefaultSharedPreferences(c)
                    .getInt("com.elmelia.ads.lw.SESSION_COUNT", 1);
        } catch (Exception e) {
            ElmeliaLogger.e("ChocolateInternal", "incrementSession() failed", e);
        }
        return sessionCount;
    }

    /**
     * Returns BLKED_AD_CONTROL for any non-default ad, BLKED_CAP or BLKED_PACING when a limit is
     * hit, and null when the ad may be shown, including when reading preferences throws.
     */
    static LVDOConstants.AuctionResult shouldSkipAd(Context c, String chocolateAdId, AuctionResponse.CapInterval capInterval, int capCount, int pacing, boolean isDefaultAd) {
        LVDOConstants.AuctionResult ar = null;
        if (!isDefaultAd) {
            ar = LVDOConstants.AuctionResult.BLKED_AD_CONTROL;
        } else {
            try {
                // Example with hourly cap 3: a window started 40 minutes ago with 3 stored
                // impressions blocks; one started 70 minutes ago has expired, so the stale count
                // is ignored and recordImpression will start a new window.
                if (capInterval != null && capCount > 0) {
                    long windowMs = capInterval == AuctionResponse.CapInterval.hour ? HOUR_MS : DAY_MS;
                    long chocolateAdIntervalStartTs = PreferenceManager.getDefaultSharedPreferences(c)
                            .getLong(chocolateAdId + "_chocolate_start_ts", 0);
                    if (chocolateAdIntervalStartTs > 0) {
                        if ((System.currentTimeMillis() - chocolateAdIntervalStartTs) < windowMs) {
                            int chocolateAdImpressionCount = PreferenceManager.getDefaultSharedPreferences(c)
                                    .getInt(chocolateAdId + "_chocolate_impr_count", 0);
                            if (chocolateAdImpressionCount >= capCount) {
                                return LVDOConstants.AuctionResult.BLKED_CAP;
                            }
                        }
                    }
                }
                // Pacing is in minutes: pacing 5 blocks until 300,000 ms have passed since the
                // last recorded impression. An ad never shown has timestamp 0 and passes.
                if(pacing > 0) {
                    long lastChocoAdTs = PreferenceManager.getDefaultSharedPreferences(c)
                            .getLong(chocolateAdId + "_last_chocolate_ts", 0);
                    getImpressionCount(c, chocolateAdId);
                    if ((System.currentTimeMillis() - lastChocoAdTs) < pacing * 1000 * 60L) {
                        return LVDOConstants.AuctionResult.BLKED_PACING;
                    }
                }
            } catch (Throwable e) {
                ElmeliaLogger.e("ChocolateInternal", "shouldSkipAd() failed", e);
            }
        }
        return ar;
    }

    static int getImpressionCount(Context c, String chocolateAdId) {
        return PreferenceManager.getDefaultSharedPreferences(c)
                .getInt(chocolateAdId + "_chocolate_impr_count", 0);
    }

    /**
     * Updates the same keys shouldSkipAd reads. Within a live window the count goes up by one;
     * with no window or an expired one a new window starts at now with count 1. The pacing
     * timestamp is written on every call, even when no cap applies.
     */
    static void recordImpression(Context c, String chocolateAdId, AuctionResponse.CapInterval capInterval, int capCount) {
        try {
            long now = System.currentTimeMillis();
            if (capInterval != null && capCount > 0) {
                long windowMs = capInterval == AuctionResponse.CapInterval.hour ? HOUR_MS : DAY_MS;
                long chocolateAdIntervalStartTs = PreferenceManager.getDefaultSharedPreferences(c)
                        .getLong(chocolateAdId + "_chocolate_start_ts", 0);
                if (chocolateAdIntervalStartTs > 0) {
                    if ((now - chocolateAdIntervalStartTs) < windowMs) {
                        int chocolateAdImpressionCount = PreferenceManager.getDefaultSharedPreferences(c)
                                .getInt(chocolateAdId + "_chocolate_impr_count", 0);
                        PreferenceManager.getDefaultSharedPreferences(c).edit()
                                .putInt(chocolateAdId + "_chocolate_impr_count", chocolateAdImpressionCount + 1)
                                .apply();
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(c).edit()
                                .putLong(chocolateAdId + "_chocolate_start_ts", now)
                                .putInt(chocolateAdId + "_chocolate_impr_count", 1)
                                .apply();
                    }
                } else {
                    PreferenceManager.getDefaultSharedPreferences(c).edit()
                            .putLong(chocolateAdId + "_chocolate_start_ts", now)
                            .putInt(chocolateAdId + "_chocolate_impr_count", 1)
                            .apply();
                }
            }
            // Written in a separate edit from the cap keys, so a failure in the cap branch above
            // skips this write too.
            PreferenceManager.getDefaultSharedPreferences(c).edit()
                    .putLong(chocolateAdId + "_last_chocolate_ts", now)
                    .apply();
        } catch (Throwable e) {
            ElmeliaLogger.e("ChocolateInternal", "recordImpression() failed", e);
        }
    }
}
