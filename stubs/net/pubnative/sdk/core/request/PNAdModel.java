// Stand-in for the PubNative SDK, which cannot be had here: only the members this project calls.
package net.pubnative.sdk.core.request;

import android.view.ViewGroup;

/** Never handed out by the stand-in, which loads no ad. */
public abstract class PNAdModel {

    public interface Listener {

        void onPNAdImpression(PNAdModel model);

        void onPNAdClick(PNAdModel model);
    }

    protected Listener listener;

    public void setListener(Listener adListener) {
        this.listener = adListener;
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract String getBannerUrl();

    public abstract String getCallToAction();

    public abstract float getStarRating();

    public abstract String getContentInfoImageUrl();

    public abstract String getContentInfoClickUrl();

    public abstract void startTracking(ViewGroup adView);

    public abstract void stopTracking();
}
