package com.sollelin.get_yoobux.ads_type.banner;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServVirtualCurrency;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

import java.util.List;

/**
 * Activity that shows one AerServ 320 banner and one 300 banner on each provider request from the
 * base timer. Each impression is counted; the screen closes when the timer runs out.
 */
public class AerservBanerAd extends BaseAdsActivity {

    /**
     * Static, so the placement rotation continues across launches of this activity.
     */
    private static int index_banner320 = 0, index_banner300 = 0;
    private AerServBanner banner320;
    private AerServBanner banner300;
    private LinearLayout mLayoutBanners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            if (index_banner320 >= PLC.aerservBannerPlc320List.size()) {
                index_banner320 = 0;
            }
            if (index_banner300 >= PLC.aerservBannerPlc300List.size()) {
                index_banner300 = 0;
            }
            init(new Logger("Banner", "aerserv", "aerserv", "", "aerserv"), 9000, AdMediator.requestTimerDelay, AdMediator.videoProviders.AerservBanner, NetworkDataModel.AdType.Banner);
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

    /**
     * Builds one banner for the placement; its events are logged under that placement.
     */
    private AerServBanner requestBanner(final String plc) {
        networkData.setRequest_count(networkData.getRequest_count() + 1);
        AerServConfig config = new AerServConfig(this, plc).setEventListener(new AerServEventListener() {
            @Override
            public void onAerServEvent(final AerServEvent event, final List<Object> args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBannerEvent(plc, event, args);
                    }
                });
            }
        });
        config.setTimeout(5000);
        AerServBanner banner = new AerServBanner(this);
        mLayoutBanners.addView(banner);
        banner.configure(config).show();
        objLog.setAdNetworkMediator(plc);
        objLog.setAdEvent("requested");
        LogFile.createLogFile(objLog);
        return banner;
    }

    private void onBannerEvent(String plc, AerServEvent event, List<Object> args) {
        objLog.setAdNetworkMediator(plc);
        switch (event) {
            case AD_LOADED:
                hideProgressBar();
                objLog.setAdEvent("onBannerLoaded");
                break;
            case AD_IMPRESSION:
                hideProgressBar();
                sendImpressionDataToPixalate("aerserv", plc);
                networkData.setImpression_count(networkData.getImpression_count() + 1);
                LogFile.showToast("aerserv banner", this);
                objLog.setAdEvent("AD_IMPRESSION");
                break;
            case VC_READY:
                AerServVirtualCurrency vc = (AerServVirtualCurrency) args.get(0);
                if (vc != null && vc.getBuyerName() != null)
                    networkData.setBuyerName(vc.getBuyerName());
                objLog.setAdEvent("VC_READY");
                break;
            case AD_FAILED:
                String msg;
                if (args != null && args.size() > 1) {
                    msg = "Ad failed with code=" + args.get(1) + ", reason=" + args.get(0);
                } else {
                    msg = "Ad Failed with message: " + args;
                }
                objLog.setAdEvent(msg);
                break;
            default:
                objLog.setAdEvent("" + event);
                break;
        }
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    private void killBanners() {
        if (banner320 != null)
            banner320.kill();
        if (banner300 != null)
            banner300.kill();
    }

    @Override
    public void timerProviderRequestDelay() {
        try {
            if (PLC.aerservBannerPlc320List.size() != 0)
                banner320 = requestBanner(PLC.aerservBannerPlc320List.get(index_banner320++));
            if (PLC.aerservBannerPlc300List.size() != 0)
                banner300 = requestBanner(PLC.aerservBannerPlc300List.get(index_banner300++));
        } catch (Exception ex) {
            ex.printStackTrace();
            finishAllActitiity();
        }
    }

    @Override
    public void timerFinished() {
        killBanners();
        finishAllActitiity();
    }
}
