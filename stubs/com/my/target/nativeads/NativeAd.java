// Stand-in for the myTarget SDK, which cannot be had here: only the members this project calls.
package com.my.target.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.my.target.common.CustomParams;
import com.my.target.nativeads.banners.NativePromoBanner;

import java.util.List;

/** Loads nothing: load() reports onNoAd on the main looper, so there is never a banner. */
public class NativeAd {

    public interface NativeAdListener {

        void onLoad(NativeAd nativeAd);

        void onNoAd(String reason, NativeAd nativeAd);

        void onClick(NativeAd nativeAd);

        void onShow(NativeAd nativeAd);

        void onVideoPlay(NativeAd nativeAd);

        void onVideoPause(NativeAd nativeAd);

        void onVideoComplete(NativeAd nativeAd);
    }

    private final int slotId;
    private final CustomParams customParams = new CustomParams();
    private NativeAdListener listener;
    private boolean autoLoadImages = true;
    private boolean autoLoadVideo = true;

    public NativeAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void setAutoLoadImages(boolean autoLoad) {
        autoLoadImages = autoLoad;
    }

    public void setAutoLoadVideo(boolean autoLoad) {
        autoLoadVideo = autoLoad;
    }

    public void setListener(NativeAdListener adListener) {
        this.listener = adListener;
    }

    /**
     * Always posts onNoAd, never onLoad; the real SDK requests an ad for the slot.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAd("No ad", NativeAd.this);
                }
            }
        });
    }

    public NativePromoBanner getBanner() {
        return null;
    }

    /**
     * Tracks no shows or clicks on the views, unlike the real SDK.
     */
    public void registerView(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
