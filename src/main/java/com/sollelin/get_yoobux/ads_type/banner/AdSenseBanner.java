package com.sollelin.get_yoobux.ads_type.banner;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

/**
 * Activity that shows one AdSense 320x50 banner and one 300x250 banner on each provider request
 * from the base timer. Each loaded banner is counted; the screen closes when the timer runs out.
 */
public class AdSenseBanner extends BaseAdsActivity {

    /**
     * Static, so the placement rotation continues across launches of this activity.
     */
    private static int index_banner320 = 0, index_banner300 = 0;
    private AdView adView320;
    private AdView adView300;
    private LinearLayout mLayoutBanners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            if (index_banner320 >= PLC.adsenseBannerPlc320List.size()) {
                index_banner320 = 0;
            }
            if (index_banner300 >= PLC.adsenseBannerPlc300List.size()) {
                index_banner300 = 0;
            }
            init(new Logger("Banner", "adsense", "adsense", "", "adsense"), 9000, AdMediator.requestTimerDelay, AdMediator.videoProviders.AdSenseBanner, NetworkDataModel.AdType.Banner);
            super.onCreate(savedInstanceState);
            mLayoutBanners = new LinearLayout(this);
            mLayoutBanners.setOrientation(LinearLayout.VERTICAL);
            mLayoutBanners.setGravity(Gravity.CENTER_HORIZONTAL);
            setContentView(mLayoutBanners);
        } catch (Exception ex) {
            ex.printStackTrace();
            finishAllActitiity();
        }
    }

    private AdView requestBanner(final String plc, AdSize adSize) {
        networkData.setRequest_count(networkData.getRequest_count() + 1);
        final AdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId(plc);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                hideProgressBar();
                sendImpressionDataToPixalate("adsense", plc);
                networkData.setImpression_count(networkData.getImpression_count() + 1);
                LogFile.showToast("AdSense-Banner", AdSenseBanner.this);
                createLog(plc, "onBannerLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                createLog(plc, "onAdFailedToLoad-" + errorCode);
            }
        });
        mLayoutBanners.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        createLog(plc, "requested");
        return adView;
    }

    private void createLog(String plc, String event) {
        objLog.setAdNetworkMediator(plc);
        objLog.setAdEvent(event);
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    public void timerProviderRequestDelay() {
        try {
            if (PLC.adsenseBannerPlc320List.size() != 0)
                adView320 = requestBanner(PLC.adsenseBannerPlc320List.get(index_banner320++), new AdSize(320, 50));
            if (PLC.adsenseBannerPlc300List.size() != 0)
                adView300 = requestBanner(PLC.adsenseBannerPlc300List.get(index_banner300++), AdSize.MEDIUM_RECTANGLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            finishAllActitiity();
        }
    }

    @Override
    public void timerFinished() {
        if (adView320 != null)
            adView320.destroy();
        if (adView300 != null)
            adView300.destroy();
        finishAllActitiity();
    }
}
