/*
 * Holds one parsed server response for an ad request. It carries the partner list to mediate, the
 * auction id, the tracking endpoints and secret that are handed on to each mediator, a COPPA flag,
 * and the cap, pace and on/off controls that BaseMediationManager.processAuction passes to
 * ChocolateInternal.shouldSkipAd. The setters are package-private or public, and setCapLimit is
 * the only one that changes its input.
 */
package com.elmelia.ads.mediation;

import java.util.ArrayList;
import java.util.List;

class AuctionResponse {
    /**
     * Starts as an empty list, so getPartners returns a usable list until setPartners replaces it.
     * getPartners returns this same list object, so callers that remove entries change the
     * response itself.
     */
    private List<Partner> partners = new ArrayList<>();
    private String auctionId;
    private String trkUrl;
    private String tracker;
    private String trackerEndPoint;
    private boolean s2sEnabled;
    private String rewardAdCompleteUrl;
    private String coppa;
    private String secret;
    /**
     * Count limit that applies per capInterval. Zero is the default when the response sets
     * nothing.
     */
    private int capLimit;
    private CapInterval capInterval;
    private int pace;
    /**
     * Defaults to true, so ads stay allowed unless a response explicitly calls
     * setAdEnabled(false).
     */
    private boolean adEnabled = true;

    @Override
    public String toString() {
        return "auctionId: " + auctionId +
                " trkUrl: " + trkUrl +
                " tracker: " + tracker +
                " trackerEndPoint: " + trackerEndPoint +
                " isS2SEnabled: " + s2sEnabled +
                " rewardAdCompleteUrl: " + rewardAdCompleteUrl +
                " mCoppa: " + coppa +
                " secret: " + secret +
                " capLimit: " + capLimit +
                " capInterval: " + capInterval +
                " pace: " + pace +
                " ad_enabled: " + adEnabled;
    }

    String getAuctionId() {
        return auctionId;
    }

    void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    List<Partner> getPartners() {
        return partners;
    }

    void setPartners(List<Partner> partners) {
        this.partners = partners;
    }

    String getTrkUrl() {
        return trkUrl;
    }

    void setTrkUrl(String url) {
        trkUrl = url;
    }

    String getTracker() {
        return tracker;
    }

    void setTracker(String tracker) {
        this.tracker = tracker;
    }

    String getRewardAdCompleteUrl() {
        return rewardAdCompleteUrl;
    }

    void setRewardAdCompleteUrl(String url) {
        this.rewardAdCompleteUrl = url;
    }

    boolean isS2SEnabled() {
        return s2sEnabled;
    }

    void setS2SEnabled(boolean isS2SEnabled) {
        this.s2sEnabled = isS2SEnabled;
    }

    void setCoppa(String coppa) {
        this.coppa = coppa;
    }

    String getCoppa() {
        return coppa;
    }

    public String getTrackerEndPoint() {
        return trackerEndPoint;
    }

    public void setTrackerEndPoint(String trackerEndPoint) {
        this.trackerEndPoint = trackerEndPoint;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public int getCapLimit() {
        return capLimit;
    }

    /**
     * Clamps only from above. For example, 50000 is stored as 43000, while 100 or a negative value
     * is stored unchanged.
     */
    public void setCapLimit(int capLimit) {
        this.capLimit = capLimit;
        if(capLimit > 43000){
            this.capLimit = 43000;
        }
    }

    public CapInterval getCapInterval() {
        return capInterval;
    }

    public void setCapInterval(CapInterval capInterval) {
        this.capInterval = capInterval;
    }

    public int getPace() {
        return pace;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    /**
     * Passed together with capLimit to ChocolateInternal.shouldSkipAd.
     */
    enum CapInterval{
        hour, day
    }

}
