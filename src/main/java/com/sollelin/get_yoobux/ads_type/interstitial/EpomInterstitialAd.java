/*
 * Shows one interstitial from the activity's ad client, picking the next placement key from a
 * shared list on each launch and starting the load right away in onCreate. The ad client calls
 * back into this activity: onLoadingAd shows the ad once it reports loaded, and onReceivedAd
 * records the impression. Failure, close, a setup exception and timerFinished all end through
 * finishAllActitiity. Each callback also logs its event name through objLog.
 */
package com.sollelin.get_yoobux.ads_type.interstitial;

import android.os.Bundle;
import android.util.Log;

import com.nordenor.android.sdk.listeners.ClientAdListener;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AdClientInterstitial;
import com.sollelin.android.activities.SetDomain;
import com.sollelin.android.utils.API;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

import java.util.HashMap;

public class EpomInterstitialAd extends BaseAdsActivity  implements ClientAdListener {

    public final static  int RESULT_CODE = 2001;
    private static int index_video;
    private AdClientInterstitial interstitial;
    String mPLC;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean baseCreated = false;
        try {
            // index_video is static, so it carries the rotation across launches and wraps only
            // when it reaches the list size. For example, with 3 keys the launches use indexes 0,
            // 1 and 2, and the fourth launch resets to 0. An empty list makes get throw, and the
            // catch below handles that.
            if (index_video >= PLC.epomInterstitialPlcList.size()){
                index_video = 0;
            }
            mPLC = PLC.epomInterstitialPlcList.get(index_video++);

            init(new Logger("interstitial",
                    "EPOM"
                    ,"Epom",

                    "requested", ""+mPLC) ,
                    20000,
                    AdMediator.requestTimerDelay,
                    AdMediator.videoProviders.EpomInterstitial,
                    NetworkDataModel.AdType.Interstitial);
            // init runs before super.onCreate. baseCreated records whether super.onCreate has
            // already run, so the catch block never calls it a second time.
            super.onCreate(savedInstanceState);
            baseCreated = true;
            this.interstitial = new AdClientInterstitial(this);
            HashMap<ParamsType, Object> configuration2 = new HashMap<>();
            configuration2.put(ParamsType.AD_PLACEMENT_KEY, mPLC);
            configuration2.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
            // The loclaBuildisEnable flag picks the server: the API base URL with a path suffix,
            // or the fixed host address.
            configuration2.put(ParamsType.AD_SERVER_URL, SetDomain.loclaBuildisEnable ? API.BASE_URL + "/nordenor/" : "https://appservestar.com/");
            interstitial.setConfiguration(configuration2);

            interstitial.addClientAdListener(this);
            // The load starts here in onCreate, which is why timerProviderRequestDelay below has
            // an empty body.
            interstitial.load();

        } catch (Exception e) {
            // Any failure before this point still needs super.onCreate to run once before the
            // activity is finished.
            if (!baseCreated) {
                super.onCreate(savedInstanceState);
            }
            finishAllActitiity();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (interstitial!=null) {
            interstitial.resume();
        }
    }

    @Override
    public void timerProviderRequestDelay() {

    }

    @Override
    public void timerFinished() {
    finishAllActitiity();
}

    @Override
    public void onReceivedAd(AbstractAdClientView abstractAdClientView) {
        // A received ad counts as one impression and is reported with its placement key.
        sendImpressionDataToPixalate("Epom", mPLC);
        networkData.setImpression_count(1);
        objLog.setAdEvent("onReceivedAd");
        LogFile.createLog(objLog);

    }

    @Override
    public void onFailedToReceiveAd(AbstractAdClientView abstractAdClientView) {
        finishAllActitiity();
        objLog.setAdEvent("onFailedToReceiveAd");
        LogFile.createLog(objLog);
    }

    @Override
    public void onClickedAd(AbstractAdClientView abstractAdClientView) {
        objLog.setAdEvent("onClickedAd");
        LogFile.createLog(objLog);
    }

    @Override
    public void onLoadingAd(AbstractAdClientView abstractAdClientView, String s) {
        // The ad is shown only when the client reports it as loaded. Otherwise the event is only
        // written to logcat.
        if (interstitial.isAdLoaded()) {
            interstitial.show();
            objLog.setAdEvent("onLoadingAd");
            LogFile.createLog(objLog);
        } else {
            Log.d("TestApp", "--> Ad not loaded (interstitial).");
        }

    }

    @Override
    public void onClosedAd(AbstractAdClientView abstractAdClientView) {
        finishAllActitiity();
        objLog.setAdEvent("onClosedAd");
        LogFile.createLog(objLog);
    }
}
