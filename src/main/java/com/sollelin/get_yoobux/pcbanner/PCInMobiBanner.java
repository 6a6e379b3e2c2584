/*
 * Loads an InMobi banner into the top layout, using the next placement from a rotating list. After
 * the first successful load, it requests a second banner with the same placement for the bottom
 * layout. A failure while building or loading either banner hands control to
 * bannerPC.showNextBanner. The constructor starts the request at once. State shared between the
 * calls is the count and plcIndex inherited from BaseBanner, plus mInMobiBanner and mInMobiPLC.
 */
package com.sollelin.get_yoobux.pcbanner;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

import java.util.Map;

/**
 * <p>
 * This is controller class for InMobi Ad. This class is responsible for loading and displaying the inmobi Ad in the top layout and, after the first one is
 * loaded, a second instance in the bottom layout. It also manages impression reporting and logs the ad events.
 * </p>
 */
public class PCInMobiBanner extends BaseBanner implements InMobiBanner.BannerAdListener {

    /**
     * Holds the banner created last. requestBottomAd replaces the top instance with the bottom
     * one, so removeInmobiListener then acts on the bottom banner.
     */
    private InMobiBanner mInMobiBanner;
    /**
     * The parsed placement is kept so that requestBottomAd can reuse it without moving plcIndex
     * on, which gives both slots the same placement.
     */
    private Long mInMobiPLC;

    PCInMobiBanner(BannerPC bannerPC, Logger objLog, Activity activity, int idTop, int idBottom, NetworkDataModel networkDataModel) {
        this.objLog = objLog;
        this.mActivity = activity;
        this.idBottom = idBottom;
        this.idTop = idTop;
        this.networkDataModel = networkDataModel;

        this.bannerPC = bannerPC;

        mLinearLayoutTop = (LinearLayout) activity.findViewById(idTop);
        mLinearLayoutBottom = (LinearLayout) activity.findViewById(idBottom);

        // Both layouts are looked up before this call, because requestInMobi adds its view to
        // mLinearLayoutTop straight away.
        requestInMobi();

    }

    /**
     * Method for sending request for loading the ad of inmobi.
     */

    public void requestInMobi() {

        try {
            // The index wraps before it is read, and is incremented after. With three placements,
            // plcIndex 3 is reset to 0, entry 0 is used, and plcIndex becomes 1. With an empty
            // list, get(0) throws and the catch passes control on.
            if (plcIndex >= PLC.inmobiBannerPlc320List.size()) {
                plcIndex = 0;
            }
            // Long.valueOf throws NumberFormatException for a non-numeric entry, which the catch
            // below also handles.
            mInMobiPLC = Long.valueOf(PLC.inmobiBannerPlc320List.get(plcIndex++));
            setAdEventInLog("Inmobi", "- requested - " + mInMobiPLC);
            mInMobiBanner = new InMobiBanner(mActivity, mInMobiPLC);
            mInMobiBanner.setListener(this);
            mLinearLayoutTop.addView(mInMobiBanner);
            mInMobiBanner.load();
        } catch (Exception e) {
            // Errors here are logged and bannerPC is told, so showNextBanner runs for this path.
            Log.e("inmobi", "Error creating inline banner ad" + mInMobiPLC, e);
            bannerPC.showNextBanner();
        }
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
        // The work is posted to the UI thread because requestBottomAd adds a view to a layout, and
        // Android allows that only on the main thread.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                setImpression();
                setAdEventInLog("Inmobi", "onAdLoadSucceeded");

                count++;
                // The top load takes count from 0 to 1 and triggers the bottom request. The bottom
                // load takes it to 2, so no third banner is requested.
                if (count == 1) {
                    requestBottomAd();
                }
            }

        });

    }

    @Override
    public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        String strErr = "";
        if (inMobiAdRequestStatus != null) {
            strErr = inMobiAdRequestStatus.getMessage();
        }
        setAdEventInLog("Inmobi", "onAdLoadFailed - " + strErr);
        // The views of the last-created banner are cleared before the next banner is shown.
        removeInmobiListener();
        bannerPC.showNextBanner();
    }

    @Override
    public void onAdDisplayed(InMobiBanner inMobiBanner) {
        setAdEventInLog("Inmobi", "onAdDisplayed");
    }

    @Override
    public void onAdDismissed(InMobiBanner inMobiBanner) {
        setAdEventInLog("Inmobi", "onAdDismissed");
    }

    @Override
    public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
        setAdEventInLog("Inmobi", "onAdInteraction");
    }

    @Override
    public void onUserLeftApplication(InMobiBanner inMobiBanner) {
        setAdEventInLog("Inmobi", "onUserLeftApplication");
    }

    @Override
    public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
        setAdEventInLog("Inmobi", "onAdRewardActionCompleted");
    }

    private void removeInmobiListener() {
        if (mInMobiBanner != null) {
            mInMobiBanner.removeAllViews();
        }
    }

    private void requestBottomAd() {
        try {
            mInMobiBanner = new InMobiBanner(mActivity, mInMobiPLC);
            mInMobiBanner.setListener(this);
            mLinearLayoutBottom.addView(mInMobiBanner);
            mInMobiBanner.load();
        } catch (Exception e) {
            // Unlike the top path, this failure is not logged before control passes on.
            bannerPC.showNextBanner();
        }
    }

}
