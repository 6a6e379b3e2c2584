package com.sollelin.get_yoobux.ads_type;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.sollelin.Pixalate.Pixalate;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.controller.AdsTimers;
import com.sollelin.get_yoobux.controller.NetworkProviderControl;
import com.sollelin.get_yoobux.controller.OnTimer;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;
import com.sollelin.premium_content.PremiumCatListActivity;
import com.sollelin.second_chance.CustomProgressBar;

/**
 * Super class of every ad screen of the reward cycle. The child calls init() before
 * super.onCreate(); onCreate then waits requestDelay seconds, starts the end-card timer
 * (timerValue ms) and calls timerProviderRequestDelay(), where the child requests its ad. Whatever
 * ends the ad (shown, failed, timer) calls finishAllActitiity(), which returns to the screen that
 * runs the cycle with the NetworkDataModel of this ad (impression count set by the child).
 */
public abstract class BaseAdsActivity extends Activity implements OnTimer {

    protected Logger objLog;
    protected NetworkDataModel networkData = new NetworkDataModel();
    protected AdsTimers adsTimers;
    protected CustomProgressBar customProgressBar;

    /**
     * Cleared by the first exit, so later callbacks do not navigate again.
     */
    protected volatile boolean isAdCompletedButNotGetCallback = true;
    private int timerValue;
    private int requestDelay;

    /**
     * Call before super.onCreate().
     *
     * @param objLog       logger of this ad screen
     * @param timerValue   ms the ad may take before the screen gives up
     * @param requestDelay s to wait before the ad is requested
     * @param provider     provider of this screen
     * @param adType       video, interstitial or banner
     */
    public void init(Logger objLog, int timerValue, int requestDelay, AdMediator.videoProviders provider, NetworkDataModel.AdType adType) {
        this.objLog = objLog;
        LogFile.createLogFile(objLog);
        this.timerValue = timerValue;
        this.requestDelay = requestDelay;
        networkData.setEnumAdsProvider(provider);
        networkData.setEnumAdsType(adType);
        networkData.setEnumContentType(NetworkDataModel.ContentType.Ads);
        networkData.setId(provider.getID());
        // A video or interstitial screen makes one request; a banner screen counts each banner it
        // requests.
        if (adType != NetworkDataModel.AdType.Banner) {
            networkData.setRequest_count(1);
        }
        // AdMediator adds the counts up per buyer name; a screen that learns the buyer from its
        // SDK replaces this.
        networkData.setBuyerName(objLog.getAdNetwork());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        isAdCompletedButNotGetCallback = true;
        customProgressBar = new CustomProgressBar();
        customProgressBar.initProgress(this);
        customProgressBar.show();
        if (objLog == null) {
            objLog = new Logger();
        }
        adsTimers = new AdsTimers(objLog, this);
        adsTimers.startTimerProviderRequest(requestDelay, timerValue);
    }

    /**
     * Back is ignored: the screen only closes through finishAllActitiity.
     */
    @Override
    public void onBackPressed() {
    }

    public void updateTimer(int refreshIntervalTime, String update) {
        if (adsTimers != null) {
            adsTimers.updateTimer(refreshIntervalTime, update);
        }
    }

    public void hideProgressBar() {
        if (customProgressBar != null) {
            customProgressBar.hide();
        }
    }

    /**
     * Reports a shown ad to the impression tracker; supply type follows the ad type.
     */
    public void sendImpressionDataToPixalate(String provider, String plc) {
        String supplyType = networkData.getEnumAdsType() == null ? "" : networkData.getEnumAdsType().name().toLowerCase();
        String internalPlc = networkData.getEnumAdsProvider() == null ? "" : networkData.getEnumAdsProvider().name();
        Pixalate.impressionTagforProvider(provider, plc, internalPlc, this, supplyType);
    }

    /**
     * Goes back (CLEAR_TOP) to the screen that started the cycle, NetworkProviderControl's
     * classNameWhichNavigated (the premium content list by default), with this ad's
     * "network_data". Only the first call does anything.
     */
    protected synchronized void finishAllActitiity() {
        if (!isAdCompletedButNotGetCallback) return;
        isAdCompletedButNotGetCallback = false;
        // a screen that fails before its init() (no placement) has no logger yet
        if (objLog == null) {
            objLog = new Logger();
        }
        if (adsTimers != null) {
            adsTimers.removeTimerForEndCards();
        }
        hideProgressBar();
        Intent intent = new Intent();
        String target = NetworkProviderControl.classNameWhichNavigated;
        if (target == null || target.length() == 0) {
            intent.setClass(getApplicationContext(), PremiumCatListActivity.class);
        } else {
            intent.setClassName(getApplicationContext(), target);
        }
        // A screen that ended before its init() has no ad data to send (no content type, no
        // provider): the cycle counts it as a request without an impression.
        NetworkDataModel data = networkData.getEnumContentType() == null ? null : networkData;
        intent.putExtra("network_data", data);
        if (networkData.getImpression_count() == 0) {
            intent.putExtra("not_impression", true);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        objLog.setAdEvent("finishAllActivity");
        LogFile.createLogFile(objLog);
        startActivity(intent);
        finish();
    }
}
