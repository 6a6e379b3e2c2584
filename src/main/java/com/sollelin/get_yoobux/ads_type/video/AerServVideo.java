package com.sollelin.get_yoobux.ads_type.video;

import android.os.Bundle;

import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServInterstitial;
import com.aerserv.sdk.AerServVirtualCurrency;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

import java.util.List;

/**
 * AerServ rewarded video. The SDK shows the video once configured; the reward counts the
 * impression. The activity finishes when the video is dismissed, fails, or the 70 s timer ends.
 */
public class AerServVideo extends BaseAdsActivity implements AerServEventListener {

    /**
     * Static round-robin index over the AerServ video placements. It survives between launches.
     */
    private static int index_video = 0;
    private String aerserv_plc;
    private AerServInterstitial interstitial;
    /**
     * Defaults to "aerserv" until a VC_READY event supplies the buyer name.
     */
    private volatile String buyerName = "aerserv";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean superCreated = false;
        try {
            // On an empty list get(0) throws. The catch finishes the activity.
            if (index_video >= PLC.aerservVideoPlcList.size()) {
                index_video = 0;
            }
            aerserv_plc = PLC.aerservVideoPlcList.get(index_video++);
            init(new Logger("video", "Aerserv", "aerserv", "requested", aerserv_plc + ""), 70000, AdMediator.requestTimerDelay,
                    AdMediator.videoProviders.AerServe, NetworkDataModel.AdType.Video);
            super.onCreate(savedInstanceState);
            superCreated = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (!superCreated) {
                super.onCreate(savedInstanceState);
            }
            finishAllActitiity();
        }
    }

    @Override
    public void onAerServEvent(final AerServEvent aerServEvent, final List<Object> args) {
        runOnUiThread(new Runnable() {
            public void run() {
                switch (aerServEvent) {
                    case AD_LOADED:
                        hideProgressBar();
                        objLog.setAdEvent("" + aerServEvent);
                        break;
                    case VC_READY:
                        AerServVirtualCurrency vc = (AerServVirtualCurrency) args.get(0);
                        if (vc != null && vc.getBuyerName() != null) {
                            buyerName = vc.getBuyerName();
                            networkData.setBuyerName(buyerName);
                        }
                        objLog.setAdNetworkMediator(buyerName + "");
                        objLog.setAdEvent("" + aerServEvent);
                        break;
                    case VC_REWARDED:
                        sendImpressionDataToPixalate("aerserv", aerserv_plc);
                        networkData.setImpression_count(1);
                        LogFile.showToast(buyerName, AerServVideo.this);
                        objLog.setAdEvent("onRewarded");
                        break;
                    case AD_FAILED:
                        String msg = "";
                        if (args != null) {
                            if (args.size() > 1) {
                                msg = "Ad failed with code=" + args.get(1) + ", reason=" + args.get(0);
                            } else if (args.size() > 0) {
                                msg = "Ad Failed with message: " + args.get(0);
                            }
                        }
                        objLog.setAdEvent(msg);
                        LogFile.createLogFile(objLog);
                        finishAllActitiity();
                        return;
                    case AD_DISMISSED:
                        objLog.setAdEvent("" + aerServEvent);
                        LogFile.createLogFile(objLog);
                        finishAllActitiity();
                        return;
                    default:
                        objLog.setAdEvent("" + aerServEvent);
                        break;
                }
                LogFile.createLogFile(objLog);
                LogFile.createLogLocal(objLog);
            }
        });
    }

    @Override
    public void timerProviderRequestDelay() {
        try {
            AerServConfig config = new AerServConfig(this, aerserv_plc);
            config.setEventListener(this);
            interstitial = new AerServInterstitial(config);
            interstitial.show();
        } catch (Exception e) {
            finishAllActitiity();
        }
    }

    @Override
    public void timerFinished() {
        finishAllActitiity();
    }
}
