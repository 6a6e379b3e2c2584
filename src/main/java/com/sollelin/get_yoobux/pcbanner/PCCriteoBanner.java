package com.sollelin.get_yoobux.pcbanner;

import android.app.Activity;
import android.widget.LinearLayout;

import com.criteo.Criteo;
import com.criteo.view.CriteoBannerAd;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

/**
 * <p>
 * This is controller class for Criteo Ad. This class is responsible for loading and displaying the criteo Ad in the top layout and, after the first one is
 * displayed, a second instance in the bottom layout. It also manages impression reporting and logs the ad events.
 * </p>
 */
public class PCCriteoBanner extends BaseBanner implements Criteo.OnCriteoAdListener {

    /**
     * Reassigned by requestForBottomAd, so after the second request the failure callbacks clear
     * the bottom view, not the top one.
     */
    CriteoBannerAd criteoBannerAd;

    PCCriteoBanner(BannerPC bannerPC, Logger objLog, Activity activity, int idTop, int idBottom, NetworkDataModel networkDataModel) {
        this.objLog = objLog;
        this.mActivity = activity;
        this.idBottom = idBottom;
        this.idTop = idTop;
        this.networkDataModel = networkDataModel;

        this.bannerPC = bannerPC;

        mLinearLayoutTop = (LinearLayout) activity.findViewById(idTop);
        mLinearLayoutBottom = (LinearLayout) activity.findViewById(idBottom);

        // Called from the constructor, so the top request starts as soon as the object exists.
        requestCriteo();

    }

    /**
     * Called just before the Banner ad is requested
     */
    @Override
    public void onAdRequest(Criteo.ADType adType) {
        setAdEventInLog("criteo", "onAdRequest");
    }

    /**
     * Called when receives response from criteo server
     */
    @Override
    public void onAdFetched(Criteo.ADType adType) {
        setAdEventInLog("criteo", "onAdFetched");
    }

    /**
     * Called when banner ad response not received(no fill) from criteo server
     */
    @Override
    public void onAdDisplayNoAd(Criteo.ADType adType) {
        setAdEventInLog("criteo", "onAdDisplayNoAd");

        // Clears whichever instance criteoBannerAd holds now, which is the bottom one once
        // requestForBottomAd has run.
        criteoBannerAd.removeAllViews();
        bannerPC.showNextBanner();
    }

    /**
     * Called when banner ad is successfully displayed
     */
    @Override
    public void onAdDisplayed(Criteo.ADType adType) {
        try {
            setAdEventInLog("criteo", "onAdDisplayed");
            setImpression();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the first displayed ad triggers the bottom request. The bottom ad's own display
        // raises count to 2, so no third request is made.
        count++;
        if (count == 1) {
            requestForBottomAd();
        }
    }

    /**
     * Called when banner ad is clicked
     */
    @Override
    public void onAdClicked(Criteo.ADType adType) {
        setAdEventInLog("criteo", "onAdClicked");
    }

    /**
     * Called when banner ad request is failed
     */
    @Override
    public void onAdRequestFailed(Criteo.ADType adType) {
        setAdEventInLog("criteo", "onAdRequestFailed");

        criteoBannerAd.removeAllViews();
        bannerPC.showNextBanner();
    }

    /**
     * Called when the banner ad request is filtered
     */
    @Override
    public void onAdRequestFiltered(Criteo.ADType adType) {
        setAdEventInLog("criteo", "onAdRequestFiltered");
    }

    /**
     * Called when banner ad is closed
     */
    @Override
    public void onAdClosed(Criteo.ADType adType) {
        setAdEventInLog(networkDataModel.getBuyerName(), "onAdClosed");
    }

    /**
     * Takes the next Criteo placement in round-robin order and shows it in the top layout.
     * PLC.criteoBannerPlc320List must not be empty: this lookup sits outside the try.
     */
    private void requestCriteo() {

        // Wraps the index once it runs past the end. With 3 placements, index 3 becomes 0, so the
        // fourth request reuses the first placement.
        if (plcIndex >= PLC.criteoBannerPlc320List.size()) {
            plcIndex = 0;
        }
        mPLC = PLC.criteoBannerPlc320List.get(plcIndex++);

        setAdEventInLog("criteo", "- requested -  - " + mPLC);

        try {
            criteoBannerAd = new CriteoBannerAd(mActivity);

            // parseInt throws NumberFormatException for a non-numeric placement. The catch below
            // then passes control to bannerPC.showNextBanner.
            criteoBannerAd.OnCriteoAdInitialization(mActivity, Integer.parseInt(mPLC), this);

            // The view is initialised first, then attached, and only then asked to display.
            mLinearLayoutTop.addView(criteoBannerAd);
            loadAppContent();

        } catch (Exception e) {
            e.printStackTrace();
            bannerPC.showNextBanner();
        }
    }

    protected void loadAppContent() {
        criteoBannerAd.displayAd();
    }

    /**
     * Reuses mPLC without advancing plcIndex, so the top and bottom slots share one placement.
     */
    private void requestForBottomAd() {
        try {
            criteoBannerAd = new CriteoBannerAd(mActivity);
            criteoBannerAd.OnCriteoAdInitialization(mActivity, Integer.parseInt(mPLC), this);
            mLinearLayoutBottom.addView(criteoBannerAd);
            loadAppContent();
        } catch (Exception e) {
            e.printStackTrace();
            bannerPC.showNextBanner();
        }
    }
}
