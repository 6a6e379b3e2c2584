// Stand-in for the PubNative SDK, which cannot be had here: only the members this project calls.
package net.pubnative.sdk.core.adapter.request;

import android.view.ViewGroup;

import net.pubnative.sdk.core.request.PNAdModel;

/** Holds the loaded ad model and reads its assets; with no model every getter gives nothing. */
public class PubnativeHelper {

    private PNAdModel adModel;

    public PubnativeHelper() {
    }

    public void setAdModel(PNAdModel model) {
        this.adModel = model;
    }

    public PNAdModel getAdModel() {
        return adModel;
    }

    public String getTitle() {
        return adModel != null ? adModel.getTitle() : null;
    }

    public String getDescription() {
        return adModel != null ? adModel.getDescription() : null;
    }

    public String getIconUrl() {
        return adModel != null ? adModel.getIconUrl() : null;
    }

    public String getBannerUrl() {
        return adModel != null ? adModel.getBannerUrl() : null;
    }

    public String getCallToAction() {
        return adModel != null ? adModel.getCallToAction() : null;
    }

    public float getStarRating() {
        return adModel != null ? adModel.getStarRating() : 0f;
    }

    public String getContentInfoImageUrl() {
        return adModel != null ? adModel.getContentInfoImageUrl() : null;
    }

    public String getContentInfoClickUrl() {
        return adModel != null ? adModel.getContentInfoClickUrl() : null;
    }

    public void startTracking(ViewGroup adView) {
        if (adModel != null) {
            adModel.startTracking(adView);
        }
    }

    public void stopTracking() {
        if (adModel != null) {
            adModel.stopTracking();
        }
    }
}
