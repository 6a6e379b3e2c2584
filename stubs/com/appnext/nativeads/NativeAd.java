// Stand-in for the Appnext SDK, which cannot be had here: only the members this project calls.
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.appnext.core.AppnextError;

import java.util.List;

/** Loads nothing: loadAd() reports onError(No Ads) on the main looper, so no asset is ever set. */
public class NativeAd {

    private final String placementId;
    private NativeAdListener listener;
    private int privacyPolicyColor;
    private int privacyPolicyPosition;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setPrivacyPolicyColor(int color) {
        privacyPolicyColor = color;
    }

    public void setPrivacyPolicyPosition(int position) {
        privacyPolicyPosition = position;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.listener = adListener;
    }

    /**
     * Ignores the request and always posts onError(No Ads), unlike Appnext, which fetches an ad.
     */
    public void loadAd(NativeAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, new AppnextError(AppnextError.NO_ADS));
                }
            }
        });
    }

    /**
     * Empty here; Appnext registers these views for clicks.
     */
    public void registerClickableViews(List<View> views) {
    }

    public void setNativeAdView(NativeAdView view) {
    }

    public void destroy() {
        listener = null;
    }

    /**
     * Every asset getter returns null, unlike Appnext after a load.
     */
    public String getIconURL() {
        return null;
    }

    public String getWideImageURL() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getCategories() {
        return null;
    }

    public String getAdDescription() {
        return null;
    }

    public String getStoreRating() {
        return null;
    }

    public String getCTAText() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }
}
