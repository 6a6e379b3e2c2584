/*
 * Requests a Millennial Media inline banner in the top layout, using the next placement from a
 * rotating list. After the first success, it requests a second banner with the same placement in
 * the bottom layout. A failed request detaches the listener and calls bannerPC.showNextBanner.
 * Success callbacks are posted to the UI thread, and they update the inherited count that gates
 * the bottom request.
 */
package com.sollelin.get_yoobux.pcbanner;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

/**
 * <p>
 * This is controller class for MM Ad. This class is responsible for loading and displaying the mm Ad in the top layout and, after the first one is loaded,
 * a second instance in the bottom layout. It also manages impression reporting and logs the ad events.
 * </p>
 */
public class PCMMBanner extends BaseBanner implements InlineAd.InlineListener {

    private InlineAd inlineAd;
    /**
     * Both requests use the same fixed BANNER size.
     */
    private InlineAd.InlineAdMetadata inlineAdMetadata;

    PCMMBanner(BannerPC bannerPC, Logger objLog, Activity activity, int idTop, int idBottom, NetworkDataModel networkDataModel) {
        this.objLog = objLog;
        this.mActivity = activity;
        this.idBottom = idBottom;
        this.idTop = idTop;
        this.networkDataModel = networkDataModel;

        this.bannerPC = bannerPC;

        mLinearLayoutTop = (LinearLayout) activity.findViewById(idTop);
        mLinearLayoutBottom = (LinearLayout) activity.findViewById(idBottom);

        requestMM();
    }

    /**
     * Method for sending request for loading the ad of mm.
     */

    public void requestMM() {

        try {
            if (plcIndex >= PLC.mmBannerPlc320List.size()) {
                plcIndex = 0;
            }
            // The rotation works as in the other banners. With two placements, plcIndex 2 resets
            // to 0 and entry 0 is used.
            mPLC = PLC.mmBannerPlc320List.get(plcIndex++);
            // createInstance binds the ad to the given container and can throw MMException. Only
            // MMException is caught here, so any other exception leaves requestMM.
            inlineAd = InlineAd.createInstance(mPLC, mLinearLayoutTop);
            inlineAd.setListener(this);
            if (inlineAd != null) {
                inlineAdMetadata = new InlineAd.InlineAdMetadata().setAdSize(InlineAd.AdSize.BANNER);
                inlineAd.request(inlineAdMetadata);
            }
            // This is logged only after the request has been sent.
            setAdEventInLog("Millennial media", " - requested - " + mPLC);
        } catch (MMException e) {
            Log.e("MM", "Error creating inline banner ad" + mPLC, e);
            bannerPC.showNextBanner();
        }

    }

    @Override
    public void onRequestSucceeded(InlineAd inlineAd) {
        // setImpression and the bottom request run on the UI thread, because the bottom request
        // creates an ad inside a layout.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setImpression();
                setAdEventInLog("Millennial media", "onRequestSucceeded");
                count++;
                // The bottom ad is requested only on the first success. The bottom ad's own
                // success raises count to 2.
                if (count == 1) {
                    requestForBottom();
                }
            }
        });
    }

    @Override
    public void onRequestFailed(InlineAd inlineAd, InlineAd.InlineErrorStatus inlineErrorStatus) {
        String strErr = "";
        if (inlineErrorStatus != null) {
            strErr = inlineErrorStatus.toString();
        }
        setAdEventInLog("Millennial media", "onRequestFailed - " + strErr);
        // The listener is detached from the inline ad created last, so it reports no further
        // events before the next banner takes over.
        removeMMListener();
        bannerPC.showNextBanner();
    }

    @Override
    public void onClicked(InlineAd inlineAd) {
        setAdEventInLog("Millennial media", "onClicked");
    }

    @Override
    public void onResize(InlineAd inlineAd, int i, int i1) {
        setAdEventInLog("Millennial media", "onResize");
    }

    @Override
    public void onResized(InlineAd inlineAd, int i, int i1, boolean b) {
        setAdEventInLog("Millennial media", "onResized");
    }

    @Override
    public void onExpanded(InlineAd inlineAd) {
        setAdEventInLog("Millennial media", "onExpanded");
    }

    @Override
    public void onCollapsed(InlineAd inlineAd) {
        setAdEventInLog("Millennial media", "onCollapsed");
    }

    @Override
    public void onAdLeftApplication(InlineAd inlineAd) {
        setAdEventInLog("Millennial media", "onAdLeftApplication");
    }

    /**
     * This is public, so callers outside the class can also detach the listener. It does nothing
     * if no ad was created.
     */
    public void removeMMListener() {

        if (inlineAd != null) {
            inlineAd.setListener(null);
        }
    }

    private void requestForBottom() {
        try {
            // This reuses mPLC and targets the bottom layout. From here on, inlineAd refers to the
            // bottom ad.
            inlineAd = InlineAd.createInstance(mPLC, mLinearLayoutBottom);
            inlineAd.setListener(this);
            if (inlineAd != null) {
                inlineAdMetadata = new InlineAd.InlineAdMetadata().setAdSize(InlineAd.AdSize.BANNER);
                inlineAd.request(inlineAdMetadata);
            }
        } catch (MMException e) {
            Log.e("MM", "Error creating inline banner ad" + mPLC, e);
            bannerPC.showNextBanner();
        }
    }

}
