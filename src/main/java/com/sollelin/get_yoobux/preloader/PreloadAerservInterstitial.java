/*
 * Preloads an AerServ interstitial for provider id 12. loadAd marks a load as running and builds
 * the interstitial from a config with this object as the listener. onAerServEvent moves every
 * event to the main thread and maps readiness, failure, impression and dismissal onto the
 * base-class hooks, logging any other event. showAd relies on the base loaded flag alone and
 * clears it, so a second call returns false.
 */
package com.sollelin.get_yoobux.preloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServInterstitial;
import com.sollelin.get_yoobux.controller.AdMediator;

import java.util.List;

/**
 * Preloaded AerServ interstitial (provider id 12).
 */
class PreloadAerservInterstitial extends PreloadBaseAds implements AerServEventListener {

    private AerServInterstitial interstitial;

    PreloadAerservInterstitial(Context context, String plc) {
        super(context, AdMediator.videoProviders.AerservIntertial, plc, "aerserv");
    }

    @Override
    void loadAd() {
        isLoading = true;
        // No separate load call follows; completion arrives only through the PRELOAD_READY event.
        AerServConfig config = new AerServConfig(mContext, plc).setEventListener(this);
        interstitial = new AerServInterstitial(config);
    }

    @Override
    public Object getPreloadInterstitialInstance() {
        return interstitial;
    }

    @Override
    public boolean showAd() {
        boolean shown = isAdLoaded && interstitial != null;
        isAdLoaded = false;
        if (shown)
            interstitial.show();
        return shown;
    }

    @Override
    public void onAerServEvent(final AerServEvent event, final List<Object> args) {
        // The SDK may call back on any thread; the state and the showing screen are handled on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case PRELOAD_READY:
                        onLoaded();
                        break;
                    case AD_FAILED:
                        // The whole argument list is logged as text; null args give an empty
                        // reason.
                        onFailed(args == null ? "" : args.toString());
                        break;
                    case AD_IMPRESSION:
                        // The impression event, not the opening, counts as shown, so the screen's
                        // impression is recorded then.
                        onShown();
                        break;
                    case AD_DISMISSED:
                        onClosed();
                        break;
                    default:
                        // Other events are only logged and leave the loading flags unchanged.
                        createLog("" + event);
                        break;
                }
            }
        });
    }
}
