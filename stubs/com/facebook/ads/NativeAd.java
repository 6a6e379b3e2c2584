// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which cannot be had here: only the members this project calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/** Loads nothing: loadAd() reports NO_FILL to the listener on the main looper, so no asset is ever set. */
public class NativeAd implements Ad {

    public static class Image {

        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private AdListener adListener;

    /**
     * The context and placement id are dropped here, unlike the Audience Network class, which
     * requests an ad for that placement.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    @Override
    public void loadAd() {
        final AdListener target = adListener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(NativeAd.this, AdError.NO_FILL);
            }
        });
    }

    @Override
    public void destroy() {
        adListener = null;
    }

    /**
     * Empty here, unlike the Audience Network class, which attaches click and impression tracking
     * to the view.
     */
    public void registerViewForInteraction(View view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Image getAdChoicesIcon() {
        return null;
    }

    public String getAdChoicesLinkUrl() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdSubtitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }
}
