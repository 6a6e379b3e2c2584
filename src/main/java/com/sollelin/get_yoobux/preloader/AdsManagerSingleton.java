package com.sollelin.get_yoobux.preloader;

import android.content.Context;

import com.sollelin.get_yoobux.controller.NetworkProviderControl.RVMeditorModel;
import com.sollelin.get_yoobux.controller.NetworkProviderControl.VideosPriority;
import com.sollelin.get_yoobux.helper.PLC;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one preloader per provider of the cycle's preload list (RVMeditorModel.preLoadAdsList),
 * keyed by provider id as text.
 */
public class AdsManagerSingleton {

    private static AdsManagerSingleton instance;

    private Context parentContext;
    private RVMeditorModel adMediatorModel;
    private final Map<String, PreloadBaseAds> preloaders = new HashMap<>();
    /**
     * Static rotation over each provider's placements, as the ad screens do.
     */
    private static int index_adsense = 0, index_aerserv = 0;

    private AdsManagerSingleton() {
    }

    public static synchronized AdsManagerSingleton getInstance() {
        if (instance == null)
            instance = new AdsManagerSingleton();
        return instance;
    }

    public AdsManagerSingleton setParentContext(Context ctx) {
        this.parentContext = ctx;
        return this;
    }

    public AdsManagerSingleton setAdMediatorModel(RVMeditorModel model) {
        this.adMediatorModel = model;
        return this;
    }

    /**
     * Starts a load for every preload provider that has no loaded ad and no load running. A
     * loaded ad is kept until it is shown; providers dropped from the list are forgotten.
     */
    public synchronized void createPreloaderInstances() {
        if (adMediatorModel == null || parentContext == null)
            return;
        Map<String, PreloadBaseAds> current = new HashMap<>();
        for (VideosPriority vp : adMediatorModel.preLoadAdsList) {
            String key = vp.id + "";
            PreloadBaseAds preloader = preloaders.get(key);
            if (preloader == null || (!preloader.isAdLoaded() && !preloader.isLoading())) {
                preloader = newPreloader(vp.id);
                if (preloader != null)
                    preloader.loadAd();
            }
            if (preloader != null)
                current.put(key, preloader);
        }
        preloaders.clear();
        preloaders.putAll(current);
    }

    /**
     * Only interstitial providers can be preloaded; others get none. Null also when the provider
     * has no placement.
     */
    private PreloadBaseAds newPreloader(int id) {
        Context ctx = parentContext.getApplicationContext();
        switch (id) {
            case 27:
                if (PLC.adsenseIntertitiolList.isEmpty())
                    return null;
                if (index_adsense >= PLC.adsenseIntertitiolList.size())
                    index_adsense = 0;
                return new PreloadAdSenseInterstitial(ctx, PLC.adsenseIntertitiolList.get(index_adsense++));
            case 12:
                if (PLC.aerservIntertitiolList.isEmpty())
                    return null;
                if (index_aerserv >= PLC.aerservIntertitiolList.size())
                    index_aerserv = 0;
                return new PreloadAerservInterstitial(ctx, PLC.aerservIntertitiolList.get(index_aerserv++));
            default:
                return null;
        }
    }

    public synchronized PreloadBaseAds getNetworkPreloaderInstance(String id) {
        return preloaders.get(id);
    }
}
