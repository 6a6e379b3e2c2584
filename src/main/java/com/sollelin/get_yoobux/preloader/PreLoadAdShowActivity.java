package com.sollelin.get_yoobux.preloader;

import android.os.Bundle;

import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

/**
 * Shows the preloaded ad of the provider whose id comes as extra "key" and returns its counts to
 * the cycle like any ad screen. Closes when the ad closes, when there is nothing to show, or after
 * 20 s.
 */
public class PreLoadAdShowActivity extends BaseAdsActivity implements PreloadBaseAds.PreloadShowListener {

    private PreloadBaseAds preloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preloader = AdsManagerSingleton.getInstance().getNetworkPreloaderInstance(getIntent().getIntExtra("key", -1) + "");
        if (preloader != null) {
            init(new Logger("intertitial", "PreLoadAdShowActivity", preloader.getNetworkName(), "preload show", preloader.getPlc()), 20000, 0,
                    preloader.getProvider(), NetworkDataModel.AdType.Interstitial);
            networkData.setIsFromPreLoad(true);
            networkData.setRequest_count(1);
        }
        super.onCreate(savedInstanceState);
        if (preloader == null) {
            // Nothing to show any more: the cycle takes the request as empty.
            isAdCompletedButNotGetCallback = false;
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void timerProviderRequestDelay() {
        if (preloader == null)
            return;
        preloader.setShowListener(this);
        hideProgressBar();
        if (!preloader.showAd())
            finishAllActitiity();
    }

    @Override
    public void onPreloadAdShown() {
        networkData.setImpression_count(1);
        sendImpressionDataToPixalate(preloader.getNetworkName(), preloader.getPlc());
        LogFile.showToast("Preload-" + preloader.getNetworkName(), this);
    }

    @Override
    public void onPreloadAdClosed() {
        finishAllActitiity();
    }

    @Override
    public void timerFinished() {
        finishAllActitiity();
    }

    @Override
    protected void onDestroy() {
        if (preloader != null)
            preloader.setShowListener(null);
        super.onDestroy();
    }
}
