package com.sollelin.get_yoobux.preloader;

import android.content.Context;

import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.controller.AdMediator;

/**
 * One provider's interstitial, loaded ahead of its turn (videos_priority entries with IsPreLoad).
 * AdMediator shows it through PreLoadAdShowActivity as soon as it reports loaded.
 */
public abstract class PreloadBaseAds {

    /**
     * The screen that shows the preloaded ad hears here when it was shown and when it closed.
     */
    public interface PreloadShowListener {
        void onPreloadAdShown();

        void onPreloadAdClosed();
    }

    protected Context mContext;
    protected String plc;
    protected Logger objLog;
    protected PreloadShowListener showListener;
    protected volatile boolean isAdLoaded;
    protected volatile boolean isLoading;
    private final AdMediator.videoProviders provider;

    PreloadBaseAds(Context context, AdMediator.videoProviders provider, String plc, String network) {
        this.mContext = context;
        this.provider = provider;
        this.plc = plc;
        this.objLog = new Logger("intertitial", "preload", network, "preload requested", plc);
    }

    /**
     * Starts loading the ad.
     */
    abstract void loadAd();

    /**
     * The SDK object holding the loaded ad, null before loadAd.
     */
    public abstract Object getPreloadInterstitialInstance();

    /**
     * Shows the loaded ad; false when there is none to show. The ad is used up either way.
     */
    public abstract boolean showAd();

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public AdMediator.videoProviders getProvider() {
        return provider;
    }

    public String getPlc() {
        return plc;
    }

    public String getNetworkName() {
        return objLog.getAdNetwork();
    }

    public void setShowListener(PreloadShowListener showListener) {
        this.showListener = showListener;
    }

    protected void onLoaded() {
        isLoading = false;
        isAdLoaded = true;
        createLog("preload loaded");
    }

    protected void onFailed(String error) {
        isLoading = false;
        isAdLoaded = false;
        createLog("preload failed-" + error);
    }

    protected void onShown() {
        createLog("preload shown");
        if (showListener != null)
            showListener.onPreloadAdShown();
    }

    protected void onClosed() {
        createLog("preload closed");
        if (showListener != null)
            showListener.onPreloadAdClosed();
    }

    protected void createLog(String event) {
        objLog.setAdEvent(event);
        LogFile.createLogFile(objLog);
    }
}
