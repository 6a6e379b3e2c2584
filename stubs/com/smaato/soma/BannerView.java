// Stand-in for the Smaato SOMA SDK, which cannot be had here: only the members this project calls.
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.ArrayList;
import java.util.List;

/** An empty banner: asyncLoadNewBanner() reports an ERROR banner (no ad) to the ad listeners on the main looper. */
public class BannerView extends BaseView {

    private final List<AdListenerInterface> adListeners = new ArrayList<AdListenerInterface>();
    private BannerStateListener bannerStateListener;
    private boolean autoReloadEnabled = true;

    private final AdDownloaderInterface downloader = new AdDownloaderInterface() {
    };

    public BannerView(Context context) {
        super(context);
    }

    /**
     * Stored only; this stub never reloads a banner on its own, unlike the real SDK.
     */
    public void setAutoReloadEnabled(boolean enabled) {
        autoReloadEnabled = enabled;
    }

    public void addAdListener(AdListenerInterface listener) {
        adListeners.add(listener);
    }

    public void setBannerStateListener(BannerStateListener listener) {
        bannerStateListener = listener;
    }

    /**
     * Never fetches: each added listener gets an ERROR banner on the main looper, where the real
     * SDK requests an ad.
     */
    public void asyncLoadNewBanner() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReceivedBannerInterface noAd = new ReceivedBannerInterface() {
                    @Override
                    public BannerStatus getStatus() {
                        return BannerStatus.ERROR;
                    }

                    @Override
                    public String getErrorMessage() {
                        return "No ad available";
                    }
                };
                for (AdListenerInterface listener : new ArrayList<AdListenerInterface>(adListeners)) {
                    listener.onReceiveAd(downloader, noAd);
                }
            }
        });
    }

    public void destroy() {
        adListeners.clear();
        bannerStateListener = null;
    }
}
