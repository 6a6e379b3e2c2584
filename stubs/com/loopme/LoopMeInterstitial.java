// Stand-in for the LoopMe SDK, which cannot be had here: only the members this project calls.
package com.loopme;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopme.common.LoopMeError;

/** Loads nothing: load() reports onLoopMeInterstitialLoadFail on the main looper and the ad is never ready. */
public class LoopMeInterstitial {

    public interface Listener {

        void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialLoadFail(LoopMeInterstitial interstitial, LoopMeError error);

        void onLoopMeInterstitialShow(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialHide(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialClicked(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialLeaveApp(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialExpired(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial interstitial);
    }

    private final String appKey;
    private Listener listener;
    private boolean mobileNetworkCaching;
    private String gender;
    private int yearOfBirth;
    private boolean debugMode;

    private LoopMeInterstitial(String appKey) {
        this.appKey = appKey;
    }

    public static LoopMeInterstitial getInstance(String appKey, Context context) {
        return new LoopMeInterstitial(appKey);
    }

    /**
     * This and the setters below only store a value nothing here reads; LoopMe uses them when
     * loading.
     */
    public void useMobileNetworkForCaching(boolean use) {
        mobileNetworkCaching = use;
    }

    public void setGender(String value) {
        gender = value;
    }

    public void setYearOfBirth(int value) {
        yearOfBirth = value;
    }

    public void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public void setListener(Listener interstitialListener) {
        this.listener = interstitialListener;
    }

    public void removeListener() {
        this.listener = null;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Every load gets this one fixed error whatever the app key; LoopMe can also
                    // load an ad.
                    listener.onLoopMeInterstitialLoadFail(LoopMeInterstitial.this, new LoopMeError("No ads found"));
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    public void dismiss() {
    }

    /**
     * Empty here, as are show() and dismiss(); LoopMe clears its cached ads.
     */
    public void clearCache() {
    }
}
