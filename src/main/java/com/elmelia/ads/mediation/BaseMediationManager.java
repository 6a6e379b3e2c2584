/*
 * Runs one ad request from configuration fetch to the choice of a winner. A request* method first
 * fills the context, ad unit, size and request, then sends a config or auction request; onResponse
 * hands a successful AuctionResponse to processAuction. processAuction filters the partners,
 * applies the server's ad controls, builds one Mediator per usable partner and dispatches them all
 * on the UI thread while a Timer runs. Mediator callbacks (onMediatorFill, onMediatorNoFill,
 * onAdResponse) and the timer thread share state under this object's lock. onAuctionDone ends the
 * auction exactly once, whichever of "all responded" or "timeout" comes first, and subclasses
 * receive the result through onWinnerSelected.
 */
package com.elmelia.ads.mediation;

import android.content.Context;
import android.os.Build;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.elmelia.ads.mediation.LVDOAdRequest.COPPA;
import com.elmelia.ads.mediation.LVDOAdRequest.LVDOGender;
import com.elmelia.ads.mediation.LVDOConstants.AuctionResult;
import com.elmelia.ads.mediation.LVDOConstants.LVDOErrorCode;
import com.elmelia.ads.mediation.LVDOConstants.PARTNER;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import static com.elmelia.ads.mediation.LVDOConstants.LVDOErrorCode.NETWORK_ERROR;
import static com.elmelia.ads.mediation.LVDOConstants.LVDOErrorCode.NO_FILL;

abstract class BaseMediationManager implements RemoteResponseHandler {
    /**
     * Replaced with a new list on each processAuction. It is read by the UI-thread dispatch, the
     * timer thread and the mediator callbacks.
     */
    List<Mediator> mediators;
    /**
     * The size string sent to the server. The request* methods set it, and it can differ from
     * adSize for full-screen formats.
     */
    private String size;
    /**
     * Used in the config URL, in the per-partner in-progress keys and in final tracking.
     */
    String adType = "interstitial";

    Context context;
    String adUnitId;
    LVDOAdSize adSize;
    LVDOAdRequest adRequest;
    /**
     * Selects the auction timeout (35000 ms when true, 6000 ms otherwise) and is copied onto every
     * mediator.
     */
    private boolean prefetch;
    /**
     * Name of a partner that getPartners drops from the next response.
     */
    private String excludedPartner;
    String contentUri;
    MediaController mediaController;
    private TimeoutTask timeoutTask;
    private Timer timer;

    /**
     * Set just before the timer starts. Every mediator's response time is measured from it.
     */
    long startTime;
    /**
     * Set once by onAuctionDone. After that, fill and no-fill callbacks are tracked as
     * after-auction results instead of auction results.
     */
    boolean done;

    boolean s2sEnabled;
    protected abstract void clear();
    protected abstract void onWinnerSelected(Mediator winner);

    boolean mainContentFullscreen;
    /**
     * Set only inside onAuctionDone. While it is non-null, onAdResponse does nothing further.
     */
    Mediator winner;
    int capLimit;
    AuctionResponse.CapInterval capInterval;

    /**
     * Starts the advertising-id lookup right away, so the id is often already cached by the time
     * buildConfigRequest reads it.
     */
    BaseMediationManager(Context context) {
        this.context = context;
        initAdvertisingId(context);
    }

    /**
     * Runs in the background because AdvertisingIdClient.getAdvertisingIdInfo must not be called
     * on the main thread. Each step catches Throwable, so a device without Play Services only gets
     * a log line.
     */
    private void initAdvertisingId(final Context context) {
        LVDOAdUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The id is fetched only when it is null or empty and is then kept for later
                // managers. The limit-ad-tracking flag below is refreshed on every construction.
                if (LVDOConstants.advertisingId == null || (LVDOConstants.advertisingId != null && LVDOConstants.advertisingId.length() <= 0)) {
                    try {
                        LVDOConstants.advertisingId = LVDOAdUtil.getAdvertisingId(context.getApplicationContext());
                        ElmeliaLogger.d("MediationManager", "ADIDENTIFIER : " + LVDOConstants.advertisingId);
                    } catch (Throwable e) {
                        ElmeliaLogger.e("MediationManager", "Error getting Google Play Services AD ID : " + e);
                    }
                }

                try {
                    LVDOConstants.limitAdTrackingEnabled = AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled();
                    ElmeliaLogger.d("MediationManager", "AdvertisingIdClient.getAdvertisingIdInfo. IS_DEVICE_DO_NOT_TRACK: " + LVDOConstants.limitAdTrackingEnabled);
                } catch (Throwable e) {
                    ElmeliaLogger.e("MediationManager", "AdvertisingIdClient.getAdvertisingIdInfo failed: " + e);
                }
            }
        });

    }

    protected abstract void onMediatorAdded(Partner partner, Mediator mediator);
    /**
     * Clears the per-partner in-progress flag only for a non-null mediator. Every call in this
     * class passes null, so here it only reports the error code to subclasses that override it.
     */
    protected void releaseMediator(LVDOErrorCode errorCode, Mediator mediator) {
        if (mediator != null) {
            MediationStateManager.setAdRequestInProgress(MediatorNames.getPartnerName(mediator),adType, false);
        }
    }


    /**
     * A null adRequest is replaced by a fresh LVDOAdRequest, so setCoppa and filterPartners can
     * read it without null checks.
     */
    private void initRequest(final Context context, final String adUnitId, LVDOAdSize adSize, final LVDOAdRequest adRequest) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adSize = adSize;

        if (adRequest != null) {
            this.adRequest = adRequest;
        } else {
            this.adRequest = new LVDOAdRequest(context);
        }
    }

    void requestAd(Context context, final LVDOAdRequest adRequest, final LVDOAdSize adSize, final String adUnitId) {
        initRequest(context, adUnitId, adSize, adRequest);

        size = this.adSize.toString();
        startConfigFetch();
    }

    /**
     * The size comes from the device, not from LVDOAdSize.INTERSTITIAL: "768x1024" on a tablet,
     * "320x480" otherwise.
     */
    void requestInterstitial(Context context, final LVDOAdRequest adRequest, final String adUnitId) {
        initRequest(context, adUnitId, LVDOAdSize.INTERSTITIAL, adRequest);

        boolean isTablet = LVDOAdUtil.isTablet(context);
        ElmeliaLogger.d("MediationManager", "Tablet Loading : " + isTablet);

        if (isTablet) {
            size = "768x1024";
        } else {
            size = "320x480";
        }

        startConfigFetch();
    }

    void requestAdWithController(Context context, final LVDOAdRequest lvdoAdRequest, final String adUnitId, LVDOAdSize adSize, String contentUri, MediaController mediaController) {
        initRequest(context, adUnitId, adSize, lvdoAdRequest);
        size = this.adSize.toString();

        this.contentUri = contentUri;
        this.mediaController = mediaController;

        // Only the two full-screen sizes are adjusted to the device. For example, 768x1024
        // requested on a phone becomes 320x480, while any other size string is sent as given.
        if (size.equalsIgnoreCase("320x480")
                || size.equalsIgnoreCase("768x1024")) {

            boolean isTablet = LVDOAdUtil.isTablet(context);
            ElmeliaLogger.d("MediationManager", "Tablet Loading : " + isTablet);

            if (isTablet) {
                size = "768x1024";
            } else {
                size = "320x480";
            }
        }
        startConfigFetch();
    }

    void requestRewarded(final Context context, final LVDOAdRequest adRequest, final String adUnitId) {
        initRequest(context, adUnitId, LVDOAdSize.REWARDED, adRequest);

        boolean isTablet = LVDOAdUtil.isTablet(context);
        ElmeliaLogger.d("MediationManager", "Tablet Loading : " + isTablet);

        if (isTablet) {
            size = "768x1024";
        } else {
            size = "320x480";
        }

        startConfigFetch();
    }

    /**
     * The session is incremented before buildConfigRequest runs, because the arguments are
     * evaluated after this line. So the session count it reads comes after this increment.
     */
    private void startConfigFetch() {
        ChocolateInternal.incrementSession(context);
        GetConfigJob getConfigJob = new GetConfigJob(this, buildConfigUrl(), buildConfigRequest());
        getConfigJob.execute();
    }

    /**
     * In auction-server mode the URL carries only the path and the parameters go in the request
     * body. Otherwise they go in the path; for example, unit "abc", interstitial, 320x480 gives
     * ".../getconfig/abc/interstitial/320x480/2.7.0".
     */
    @VisibleForTesting
    String buildConfigUrl() {
        String url;
        if (LVDOConstants.useAuctionServer == true) {
            url = LVDOConstants.getAuctionUrl(context) + "/adserver/ssp/getconfig";
        } else {
            url = LVDOConstants.getConfigUrl(context) + "/adserver/ssp/getconfig/" + adUnitId + "/" + adType + "/" + size + "/2.7.0";
        }
        return url;
    }

    /**
     * Returns null when the auction server is not used, so GetConfigJob then receives no request
     * body.
     */
    private AdRequestBuilder buildConfigRequest() {
        AdRequestBuilder adRequestBuilder = null;
        if (LVDOConstants.useAuctionServer == false) {

        } else {
            //------------------------------------
            //  construct Auction request
            //------------------------------------
            adRequestBuilder = new AdRequestBuilder(adUnitId, adType, size, "2.7.0");

            if (adRequest != null && adRequest.getAge() != null) {
                String age = LVDOAdUtil.formatAge(adRequest.getAge());
                adRequestBuilder.setAge(Integer.parseInt(age));
            }
            // Only MALE and FEMALE are sent. Any other gender leaves the field unset.
            if (adRequest != null && adRequest.getGender() != null) {
                if (adRequest.getGender() == LVDOGender.MALE) {
                    adRequestBuilder.setGender("m");
                } else if (adRequest.getGender() == LVDOGender.FEMALE) {
                    adRequestBuilder.setGender("f");
                }
            }

            adRequestBuilder.setDeviceType(LVDOAdUtil.getDeviceType(context));

            adRequestBuilder.setIfa(LVDOConstants.advertisingId).setConnectionType(LVDOAdUtil.getConnectionType(context));

            JSONObject customSegmentJson = Chocolate.getAllCustomSegmentProperties(context);
            // An empty custom-segment object is not sent.
            if (customSegmentJson != null && customSegmentJson.length() > 0) {
                adRequestBuilder.setCustom(customSegmentJson);
            }

            JSONObject abTestJson = ChocolateInternal.getABTest(context, adType);
            if (abTestJson != null)
                adRequestBuilder.setAbTest(abTestJson);

            adRequestBuilder.setActiveSessions(ChocolateInternal.getSessionCount(context));
            adRequestBuilder.setInAppPurchaseAmount(Chocolate.getTotalInAppPurchases(context));
        }

        return adRequestBuilder;
    }

    /**
     * Only a result whose response code is 777 is handled. Any other code is ignored and leaves
     * the request without an outcome.
     */
    @Override
    public void onResponse(WebServiceResult result) {
        if (result.getResponseCode() == 777) {
            handleResponse(result);
        }
    }

    private void handleResponse(WebServiceResult webServiceResult) {
        // On SUCCESS a null payload counts as NETWORK_ERROR; any other result passes the job's own
        // error code on.
        if (webServiceResult.getResult() == WebServiceResult.SUCCESS) {
            // A SUCCESS result with null data counts as a network error. A non-SUCCESS result
            // passes the job's own error code to releaseMediator.
            AuctionResponse auctionResponse = (AuctionResponse) webServiceResult.getData();

            if (auctionResponse != null) {
                processAuction(auctionResponse);
            } else {
                releaseMediator(NETWORK_ERROR, null);
            }
        } else {
            releaseMediator(webServiceResult.getErrorCode(), null);
        }
    }

    /**
     * The steps run in a fixed order: exclusion, request-side filtering, empty check, server ad
     * controls, then per-partner adapter creation. mediators is replaced before any early NO_FILL
     * return, so later code never sees a stale list from a previous auction.
     */
    void processAuction(AuctionResponse auctionResponse) {
        List<Partner> partnerPool = getPartners(auctionResponse);

        mediators = new ArrayList<>(16);
        s2sEnabled = auctionResponse.isS2SEnabled();


        // Filter mediators from all the partners if using getPartnerNames()
        partnerPool = filterPartners(partnerPool);
        if (partnerPool.size() == 0) {
            ElmeliaLogger.w("MediationManager", "warning: no partners; returning no fill");
            releaseMediator(NO_FILL, null);
        } else {

            // Kept on the manager even when the ad is skipped below.
            capLimit = auctionResponse.getCapLimit();
            capInterval = auctionResponse.getCapInterval();

            AuctionResult skipReason = ChocolateInternal.shouldSkipAd(context, adType, auctionResponse.getCapInterval(), auctionResponse.getCapLimit(), auctionResponse.getPace(),
                    auctionResponse.isAdEnabled());
            // A non-null reason means the server's cap, pace or disable setting blocks this ad. No
            // mediator is created, and the reason's code is tracked against the auction id.
            if (skipReason != null) {
                ElmeliaLogger.w("MediationManager", "warning: reached ad control limits set by server; returning no fill: " + skipReason);
                releaseMediator(NO_FILL, null);
                TrackingHelper.trackEvent(context,auctionResponse.getAuctionId(), skipReason.getCode(), null, null, null, null, auctionResponse.getSecret(), auctionResponse.getTrackerEndPoint());
            } else {

                Mediator mediator;
                Partner partner;
                for (int i = 0; i < partnerPool.size(); i++) {
                    partner = partnerPool.get(i);
                    // A partner is skipped, and nothing is tracked for it, when it has no adapter,
                    // when the device SDK is below the adapter's minimum, or when GDPR applies and
                    // the adapter is not GDPR-ready.
                    mediator = ListenerBinder.createMediator(partner, context);

                    if (mediator == null) {
                        ElmeliaLogger.w("MediationManager", "Skipping mediation on partner: " + ((partner != null) ? partner.getPartnerName() : "Null") + " adapter does not exist.");
                        continue;
                    }

                    if (Build.VERSION.SDK_INT < mediator.minSDKIntVersion()) {
                        ElmeliaLogger.e("MediationManager", "Skipping mediation on partner: " + MediatorNames.getPartnerName(mediator) + " min sdk not met: " + mediator.minSDKIntVersion() + " device: " + Build.VERSION.SDK_INT);
                        continue;
                    }

                    if (GdprConsentManager.isGdprApplicable(context) && !mediator.isGDPRReady()) {
                        ElmeliaLogger.e("MediationManager", "Skipping mediation on partner: " + MediatorNames.getPartnerName(mediator) + " is not GDPR compliant. ");
                        continue;
                    }

                    // Copies the response-wide and request-wide settings onto each mediator before
                    // any concurrency check, so a rejected mediator still carries the auction id
                    // and tracker needed by fireTracking.
                    partner.setType(adType);
                    mediator.setPrefetch(prefetch);
                    mediator.setAdSize(adSize);
                    mediator.setAdUnitId(adUnitId);
                    mediator.setAuctionId(auctionResponse.getAuctionId());
                    mediator.setAuctionSecret(auctionResponse.getSecret());
                    mediator.setAdRequest(adRequest);
                    mediator.setTrackerEndpoint(auctionResponse.getTrackerEndPoint());
                    mediator.setNotifyUrl(auctionResponse.getTrkUrl());
                    mediator.setImpressionOrClickTrackingUrl(auctionResponse.getTracker());
                    mediator.setRewardUrlTemplate(auctionResponse.getRewardAdCompleteUrl());
                    mediator.setCacheKey(contentUri);
                    mediator.setMainContentFullscreen(mainContentFullscreen);
                    mediator.setMediaController(mediaController);

                    // If another request for this partner and ad type is running, the mediator
                    // joins only if it allows concurrency; otherwise it is tracked as
                    // CONCURRENT_REJECT and left out. If none is running, the flag is claimed
                    // here.
                    if (MediationStateManager.isAdRequestInProgress(MediatorNames.getPartnerName(mediator),adType)) {
                        if (!mediator.isConcurrentRequestAllowed(adType)) {
                            ElmeliaLogger.e("MediationManager", "Concurrent request of this type not allowed by this mediator: " + MediatorNames.getPartnerName(mediator) + " " + adType);
                            mediator.setStatus(AuctionResult.CONCURRENT_REJECT);
                            LVDOAdUtil.fireTracking(mediator);
                            continue;
                        }
                    } else {
                        MediationStateManager.setAdRequestInProgress(MediatorNames.getPartnerName(mediator),adType, true);
                    }

                    onMediatorAdded(partner, mediator);

                    mediators.add(mediator);
                }

                if (mediators.isEmpty()) {
                    ElmeliaLogger.w("medlogs", "There are no mediation partners; no auction");
                    releaseMediator(NO_FILL, null);
                } else {
                    // Sets the order in which mediators are dispatched below.
                    MediatorNames.sortByPriority(mediators);

                    // Runs after every mediator has been given adRequest and before any dispatch.
                    // An explicit COPPA setting on the request is never overridden.
                    setCoppa(auctionResponse);

                    ElmeliaLogger.d("testlogs", "Time Taken For Yield Optimization And Initialization Of Parallel Request for mediators");
                    ElmeliaLogger.d("MediationManager", "START TIMER");
                    startTime = System.currentTimeMillis();

                    // The timer starts before the UI-thread dispatch is posted, so any dispatch
                    // delay counts against the 35000 or 6000 ms limit.
                    timer = new Timer();
                    timeoutTask = new TimeoutTask();
                    timer.schedule(timeoutTask, prefetch ? 35000L : 6000L);

                    // Each dispatch has its own try block, so one adapter throwing does not stop
                    // the rest from being requested.
                    LVDOAdUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Mediator mediator;
                            ElmeliaLogger.d("MediationManager", "About to request to list of mediators size: " + mediators.size());
                            for (int i = 0; i < mediators.size(); i++) {
                                try {
                                    mediator = mediators.get(i);
                                    ElmeliaLogger.d("MediationManager", "Requesting to.." + mediator);
                                    mediator.dispatchAd();
                                } catch (Exception e) {
                                    ElmeliaLogger.e("MediationManager", "mediator.fetchAd() ", e);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Applies only when the request has no COPPA value. An empty server value or "False" in any
     * case gives DISABLE; anything else, such as "true" or "1", gives ENABLE.
     */
    private void setCoppa(AuctionResponse auctionResponse) {
        String coppa = auctionResponse.getCoppa();
        ElmeliaLogger.d("MediationManager", "Coppa is..." + coppa);

        if (TextUtils.isEmpty(adRequest.getCOPPAConfig())) {
            if (TextUtils.isEmpty(coppa) || coppa.equalsIgnoreCase("False")) {
                adRequest.setCOPPAConfig(COPPA.DISABLE);
            } else {
                adRequest.setCOPPAConfig(COPPA.ENABLE);
            }
        }
    }

    @VisibleForTesting
    List<Partner> filterPartners(List<Partner> partners) {
        if (adRequest != null && adRequest.getPartnerNames() != null && adRequest.getPartnerNames().size() > 0) {
            Set<String> partnerNames = new HashSet<>();
            for (int i = 0; i < adRequest.getPartnerNames().size(); i++) {
                PARTNER partner = (PARTNER) adRequest.getPartnerNames().get(i);
                if (partner.toString().equals(PARTNER.ALL.toString())) {
                    return partners;
                }
                partnerNames.add(partner.toString());
            }

            // Iterates from the end so that a removal does not shift indexes still to be visited.
            // With a pool of three, j goes 2, 1, 0.
            for (int j = partners.size() - 1; partnerNames != null && j >= 0; j--) {
                if (!partnerNames.contains(partners.get(j).getPartnerName())) {
                    partners.remove(j);
                }
            }

            return partners;
        }
        return partners;
    }

    /**
     * Does not record a result itself. It only checks, under the lock, whether every mediator now
     * has a status, and if so it cancels the timer and ends the auction early.
     */
    void onAdResponse(Mediator mediator, View view) {
        if (view != null) {
            mediator.saveView(view);
        }
        ElmeliaLogger.d("MediationManager", "Response Received for " + MediatorNames.getPartnerName(mediator) + " status: " + MediatorNames.getState(mediator));

        synchronized (this) {
            if (winner == null) {
                if (!done) {
                    if (allResponded()) {
                        timeoutTask.cancel();
                        timer.cancel();
                        onAuctionDone();
                    } else {
                        ElmeliaLogger.d("MediationManager", "Waiting for all partners to respond...");
                    }
                }
            }
        }
    }

    /**
     * True when no mediator has a null status, which includes an empty list.
     */
    private boolean allResponded() {
        boolean allResponded = true;
        Mediator mediator;
        for (int i = 0; i < mediators.size(); i++) {
            mediator = mediators.get(i);
            if (mediator.getStatus() == null) {
                allResponded = false;
                break;
            }
        }
        return allResponded;
    }

    /**
     * Runs on the Timer's thread. It takes the same lock as onAdResponse, so only one of the two
     * ends the auction, and the done flag stops the second.
     */
    private class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            ElmeliaLogger.d("MediationManager", "TIMEOUT OCCURRED");
            synchronized (BaseMediationManager.this) {
                timer.cancel();
                onAuctionDone();
            }
        }
    }

    /**
     * Reached from the timeout or from onAdResponse, always under the lock. The done check makes
     * the winner choice and the final tracking run once.
     */
    private void onAuctionDone() {
        ElmeliaLogger.d("MediationManager", "performActionWhenDone : has fill: " + (winner != null) + " isTimedOut..." + !allResponded() + " mediators: " + ((mediators != null) ? mediators.size() : 0));

        if (!done) {
            done = true;

            if (winner == null) {
                if (!mediators.isEmpty()) {
                    // selectBest picks among the mediators' current results. A null result means
                    // no mediator has an ad, which is reported as NO_FILL.
                    winner = MediatorNames.selectBest(mediators);
                    if (winner != null) {
                        notifyWinner(winner);
                    } else {
                        releaseMediator(NO_FILL, null);
                    }
                } else {
                    releaseMediator(NO_FILL, null);
                }
            }

            ElmeliaLogger.d("MediationManager", "PerformActionOnAuctionDone FIRING FINAL TRACKING FOR : ALL");

            // Mediators that never responded still have a response time of 0 and get the full
            // elapsed time. For example, a start at 1000 and an end at 7000 record 6000.
            for (int i = 0; mediators != null && i < mediators.size(); i++) {
                if (mediators.get(i).getResponseTime() == 0) {
                    mediators.get(i).setResponseTime(System.currentTimeMillis() - startTime);
                }
            }

            LVDOAdUtil.fireFinalTracking(mediators, prefetch, adType);
        }
    }

    /**
     * WON is set and tracked on the calling thread, which can be the timer thread. The subclass
     * callback is moved to the UI thread.
     */
    private void notifyWinner(Mediator mediator) {

        if (mediator != null) {
            ElmeliaLogger.d("MediationManager", "FIRING WIN FOR : " + mediator);
            mediator.setStatus(LVDOConstants.AuctionResult.WON);
            LVDOAdUtil.fireTracking(mediator);
        }

        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mediator != null) {
                    onWinnerSelected(mediator);
                    ElmeliaLogger.d("MediationManager", "Winner is : " + mediator);

                } else {
                    releaseMediator(NO_FILL, null);
                }
            }
        });
    }

    /**
     * Removes only the first partner whose name equals excludedPartner. It removes it from the
     * response's own list, since AuctionResponse.getPartners returns that list directly.
     */
    private List<Partner> getPartners(AuctionResponse auctionResponse) {
        List<Partner> partnerPool;

        if (excludedPartner != null && excludedPartner != "") {
            partnerPool = auctionResponse.getPartners();
            for (int i = 0; i < partnerPool.size(); i++) {
                if (excludedPartner.equals(partnerPool.get(i).getPartnerName())) {
                    partnerPool.remove(i);
                    break;
                }
            }
        } else {
            partnerPool = auctionResponse.getPartners();
        }
        return partnerPool;
    }

    /**
     * The response time is recorded before taking the lock. Filling does not end the auction;
     * onAdResponse does that.
     */
    void onMediatorFill(Mediator mediator) {
        mediator.setHasAd(true);
        mediator.setResponseTime(System.currentTimeMillis() - startTime);

        synchronized (this) {
            if (mediator.getStatus() != null) {
                ElmeliaLogger.w("MediationManager", " FILL BUT MULTIPLE RESPONSE : " + mediator);
            }

            if (!done) {
                // Before the auction ends, AD_AVAILABLE is tracked once, and a repeated fill on an
                // already AD_AVAILABLE mediator is not re-sent. After the auction ends, every fill
                // is tracked as AD_AVAILABLE_AFTER_AUCTION.
                if (mediator.getStatus() == null || mediator.getStatus() != AuctionResult.AD_AVAILABLE) {
                    ElmeliaLogger.d("MediationManager", " FIRING SI FOR : " + mediator);

                    mediator.setStatus(LVDOConstants.AuctionResult.AD_AVAILABLE);
                    LVDOAdUtil.fireTracking(mediator);
                }
            } else {
                ElmeliaLogger.d("MediationManager", " FIRING SI_TO FOR : " + mediator);
                mediator.setStatus(LVDOConstants.AuctionResult.AD_AVAILABLE_AFTER_AUCTION);
                LVDOAdUtil.fireTracking(mediator);
            }
        }
    }

    void onMediatorNoFill(Mediator mediator, LVDOErrorCode errorCode) {
        mediator.setHasAd(false);
        mediator.setErrorCode(errorCode);
        mediator.setResponseTime(System.currentTimeMillis() - startTime);

        synchronized (this) {
            if (mediator.getStatus() != null) {
                ElmeliaLogger.w("MediationManager", " NO FILL BUT MULTIPLE RESPONSE : " + mediator);
            }

            // Before the auction ends, only the first status is kept and tracked. After it ends,
            // only a mediator with no status or a TIMEOUT status is moved to
            // AD_NOT_AVAILABLE_AFTER_AUCTION.
            if (!done) {
                if (mediator.getStatus() == null) {
                    ElmeliaLogger.d("MediationManager", "FIRING UI FOR : " + mediator);
                    mediator.setStatus(LVDOAdUtil.toAuctionResult(errorCode));
                    LVDOAdUtil.fireTracking(mediator);
                }
            } else {
                if (mediator.getStatus() == null || mediator.getStatus() == AuctionResult.TIMEOUT) {
                    ElmeliaLogger.d("MediationManager", " FIRING UI_TO FOR : " + mediator);
                    mediator.setStatus(LVDOConstants.AuctionResult.AD_NOT_AVAILABLE_AFTER_AUCTION);
                    LVDOAdUtil.fireTracking(mediator);
                }
            }
        }
    }

    /**
     * The CHOCOLATE name is ignored and keeps the previous exclusion. Null clears the exclusion.
     */
    void setExcludedPartner(String adNetworksName) {
        if (adNetworksName != null && !adNetworksName.equals(PARTNER.CHOCOLATE.toString())) {
            excludedPartner = adNetworksName;
        } else if (adNetworksName == null) {
            excludedPartner = adNetworksName;
        }
    }

    /**
     * Sends the expire event only when a winner was chosen.
     */
    void expire() {
        if (winner != null) {
            LVDOAdUtil.fireEvent(winner, AuctionResult.AD_EXPIRE_EVENT.getCode());
        }
    }

    String getWinnerName() {
        return MediatorNames.getPartnerName(winner);
    }

    void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }

    boolean isPrefetch() {
        return prefetch;
    }

}
