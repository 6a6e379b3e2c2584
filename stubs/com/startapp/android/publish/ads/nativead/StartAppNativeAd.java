// Stand-in for the StartApp SDK, which cannot be had here: only the members this project calls.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

/** Loads nothing: loadAd() reports onFailedToReceiveAd on the main looper and the ad list stays empty. */
public class StartAppNativeAd extends Ad {

    public enum CampaignAction {
        OPEN_MARKET
    }

    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<NativeAdDetails>();

    public StartAppNativeAd(Context context) {
    }

    public boolean loadAd(NativeAdPreferences preferences, final AdEventListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailedToReceiveAd(StartAppNativeAd.this);
                }
            });
        }
        return true;
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
