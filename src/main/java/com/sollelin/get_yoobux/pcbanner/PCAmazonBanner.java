/*
 * Shows Amazon SDK banners in two slots. The next key from PLC.amazonBannerPlc320List is set as
 * the app key, and an AdLayout is added to the top layout and loaded. The first onAdLoaded repeats
 * this for the bottom layout with the same key. A failure destroys the current layout and calls
 * BannerPC.showNextBanner.
 */
package com.sollelin.get_yoobux.pcbanner;

import android.app.Activity;
import android.widget.LinearLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class PCAmazonBanner extends BaseBanner implements AdListener{

    private AdLayout adView;

    PCAmazonBanner(BannerPC bannerPC, Logger objLog, Activity activity, int idTop, int idBottom, NetworkDataModel mNetworkDataModel) {

        this.objLog = objLog;
        this.mActivity = activity;
        this.idBottom = idBottom;
        this.idTop = idTop;
        this.networkDataModel = mNetworkDataModel;
        this.bannerPC = bannerPC;
        mLinearLayoutTop = (LinearLayout) activity.findViewById(idTop);
        mLinearLayoutBottom = (LinearLayout) activity.findViewById(idBottom);
        isAdShown = false;
        requestAmazon();
    }

    private void requestAmazon() {
        try {
            // Wraps the shared index. An empty list makes get throw, and the catch moves to the
            // next provider.
            if (plcIndex >= PLC.amazonBannerPlc320List.size()) {
                plcIndex = 0;
            }
            mPLC = PLC.amazonBannerPlc320List.get(plcIndex++);
            setAdEventInLog("amazon", " - requested - " + mPLC);
            adView = new AdLayout(mActivity);
            adView.setListener(this);
            // This is a static call, so the key applies to the whole SDK, not only to this layout.
            // It is set again before each load.
            AdRegistration.setAppKey(mPLC);
            mLinearLayoutTop.addView(adView);
            adView.loadAd();
        } catch (Exception e){
            // pass on to the next banner provider
            bannerPC.showNextBanner();
        }
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // An impression is recorded only when showAd reports success. "onAdLoaded-" is
                // logged either way.
                if(adView.showAd()){
                    setAdEventInLog("amazon", "OnRewarded-");
                    setImpression();
                }
                setAdEventInLog("amazon", "onAdLoaded-");
            }
        });

        // Raised on the callback thread, outside the runnable. The bottom banner's load takes
        // count to 2, so no third request follows.
        count++;
        if(count == 1){
            requestForBottomAd();
        }
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError adError) {

        String s = adError!=null ? adError.toString():"";
        String strErr="";
        if(s!=null){
            strErr += s;
        }
        setAdEventInLog("amazon", "onError-" + strErr);

        // adView is the most recently created layout, which is the bottom one once
        // requestForBottomAd has run.
        adView.destroy();
        bannerPC.showNextBanner();
    }

    @Override
    public void onAdExpanded(Ad ad) {
        setAdEventInLog("amazon", "onAdExpanded-");
    }

    @Override
    public void onAdCollapsed(Ad ad) {
        setAdEventInLog("amazon", "onAdCollapsed-");
    }

    @Override
    public void onAdDismissed(Ad ad) {
        setAdEventInLog("amazon", "onAdDismissed-");
    }

    private void requestForBottomAd() {
        try{
            adView = new AdLayout(mActivity);
            adView.setListener(this);
            AdRegistration.setAppKey(mPLC);
            mLinearLayoutBottom.addView(adView);
            adView.loadAd();
        }catch (Exception e){
            bannerPC.showNextBanner();
        }
    }

}
