package com.sollelin.get_yoobux.pcbanner;

import android.app.Activity;
import android.widget.LinearLayout;

import com.garrotor.advert.AdError;
import com.garrotor.advert.AdListener;
import com.garrotor.advert.AdRequest;
import com.garrotor.advert.AdResponse;
import com.garrotor.advert.AdView;
import com.garrotor.advert.Category;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

/**
 * <p>
 * This is controller class for Verve Ad. This class is responsible for loading and displaying the Verve Ad in the top layout and, after the first one is
 * loaded, a second instance in the bottom layout. It also manages impression reporting and logs the ad events.
 * </p>
 */
public class PCVerverBanner extends BaseBanner implements AdListener {

    private AdView mAdViewRectangle;

    PCVerverBanner(BannerPC bannerPC, Logger objLog, Activity activity, int idTop, int idBottom, NetworkDataModel networkDataModel) {
        this.objLog = objLog;
        this.mActivity = activity;
        this.idBottom = idBottom;
        this.idTop = idTop;
        this.networkDataModel = networkDataModel;

        this.bannerPC = bannerPC;

        mLinearLayoutTop = (LinearLayout) activity.findViewById(idTop);
        mLinearLayoutBottom = (LinearLayout) activity.findViewById(idBottom);

        requestVerve();
    }

    /**
     * Method for sending request for loading the ad of Verve.
     */
    private void requestVerve() {

        try {

            if (plcIndex >= PLC.verveBannerPlc320List.size()) {
                plcIndex = 0;
            }
            mPLC = PLC.verveBannerPlc320List.get(plcIndex++);
            mAdViewRectangle = new AdView(mActivity);

            // The view is attached, given its keyword and listener, and only then sent requestAd,
            // so callbacks reach this object.
            mLinearLayoutTop.addView(mAdViewRectangle);
            mAdViewRectangle.setAdKeyword(mPLC);
            mAdViewRectangle.setAdListener(this);
            setAdEventInLog("Verve", " - requested - " + mPLC);
            AdRequest adRequest = createAdRequest();
            mAdViewRectangle.requestAd(adRequest);

        } catch (Exception e) {
            bannerPC.showNextBanner();
        }
    }

    /**
     * Every request, top and bottom, uses the same fixed category.
     */
    private AdRequest createAdRequest() {
        AdRequest adRequest = new AdRequest();
        adRequest.setCategory(Category.AUTOMOTIVE_ELECTRIC_VEHICLE);

        return adRequest;
    }

    @Override
    public void onAdLoaded(AdResponse adResponse) {
        setAdEventInLog("Verve", "onAdLoaded");
        mAdViewRectangle.isShown();
        // The impression and count update run through runOnUiThread. The first load (count 1)
        // requests the bottom ad, and the second load stops the chain.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setImpression();
                count++;
                if (count == 1) {
                    requestBottomAd();
                }

            }
        });

    }

    @Override
    public void onAdError(AdError adError) {
        setAdEventInLog("Verve", "onAdError");
        // Destroys the current view, which is the bottom one after requestBottomAd has run.
        mAdViewRectangle.destroy();
        bannerPC.showNextBanner();
    }

    @Override
    public void onNoAdReturned(AdResponse adResponse) {
        // A no-ad response is only logged. bannerPC.showNextBanner is called only from onAdError
        // or a thrown exception.
        setAdEventInLog("Verve", "onNoAdReturned");
    }

    @Override
    public void onAdPageFinished() {
        setAdEventInLog("Verve", "onAdPageFinished");
    }

    private void requestBottomAd() {
        try {
            // The bottom request repeats the top setup in the bottom layout, with the same mPLC
            // keyword.
            mAdViewRectangle = new AdView(mActivity);
            mLinearLayoutBottom.addView(mAdViewRectangle);
            mAdViewRectangle.setAdKeyword(mPLC);
            mAdViewRectangle.setAdListener(this);
            AdRequest adRequest = createAdRequest();
            mAdViewRectangle.requestAd(adRequest);
        } catch (Exception e) {
            bannerPC.showNextBanner();
        }
    }

}
