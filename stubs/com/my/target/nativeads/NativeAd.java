// Stand-in for the myTarget SDK, which cannot be had here: only the members this project calls.
package com.my.target.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.my.target.common.CustomParams;
import com.my.target.nativeads.banners.NativePromoBanner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the banner the network serves for the slot (set with serve, as the network's own server would), on the main
 * looper: onLoad, or onNoAd for a slot that serves none. A registered view reports onShow; a click on one of its
 * clickable views reports onClick.
 */
public class NativeAd {

    private static final Map<Integer, NativePromoBanner> SERVED = new ConcurrentHashMap<Integer, NativePromoBanner>();

    /** What the network serves for the slot from now on; null serves nothing. */
    public static void serve(int slotId, NativePromoBanner banner) {
        if (banner == null) {
            SERVED.remove(slotId);
        } else {
            SERVED.put(slotId, banner);
        }
    }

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
    private NativePromoBanner banner;
    private List<View> registered;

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

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                banner = SERVED.get(slotId);
                if (listener == null) {
                    return;
                }
                if (banner != null) {
                    listener.onLoad(NativeAd.this);
                } else {
                    listener.onNoAd("No ad", NativeAd.this);
                }
            }
        });
    }

    public NativePromoBanner getBanner() {
        return banner;
    }

    public void registerView(View view, List<View> clickableViews) {
        unregisterView();
        registered = clickableViews;
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(NativeAd.this);
                    }
                }
            });
        }
        if (listener != null) {
            listener.onShow(this);
        }
    }

    public void unregisterView() {
        if (registered != null) {
            for (View clickable : registered) {
                clickable.setOnClickListener(null);
            }
            registered = null;
        }
    }
}
