// Stand-in for the Millennial Media SDK, which cannot be had here: only the members this project calls.
package com.millennialmedia;

import android.view.ViewGroup;

/** Never loads an ad: request() reports onRequestFailed and a bid is never won. */
public class InlineAd {

    public interface InlineListener {

        void onRequestSucceeded(InlineAd inlineAd);

        void onRequestFailed(InlineAd inlineAd, InlineErrorStatus errorStatus);

        void onClicked(InlineAd inlineAd);

        void onResize(InlineAd inlineAd, int width, int height);

        void onResized(InlineAd inlineAd, int width, int height, boolean toOriginalSize);

        void onExpanded(InlineAd inlineAd);

        void onCollapsed(InlineAd inlineAd);

        void onAdLeftApplication(InlineAd inlineAd);
    }

    public static class InlineErrorStatus extends ErrorStatus {

        InlineErrorStatus(int errorCode, String description) {
            super(errorCode, description);
        }
    }

    public static class AdSize {

        public static final AdSize BANNER = new AdSize(320, 50);
        public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

        public final int width;
        public final int height;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class InlineAdMetadata {

        private AdSize adSize;

        public InlineAdMetadata() {
        }

        public InlineAdMetadata setAdSize(AdSize size) {
            this.adSize = size;
            return this;
        }
    }

    private final String placementId;
    /**
     * Kept but never filled in this stub; the real SDK places the loaded ad's view inside this
     * container.
     */
    private final ViewGroup container;
    private InlineListener listener;

    private InlineAd(String placementId, ViewGroup container) {
        this.placementId = placementId;
        this.container = container;
    }

    public static InlineAd createInstance(String placementId, ViewGroup adContainer) throws MMException {
        if (placementId == null || adContainer == null) {
            throw new MMException("Unable to create instance, placement ID and container are required");
        }
        return new InlineAd(placementId, adContainer);
    }

    public static void requestBid(String placementId, InlineAdMetadata metadata, BidRequestListener listener) throws MMException {
        NoFill.bidFailed(listener);
    }

    public void setListener(InlineListener inlineListener) {
        this.listener = inlineListener;
    }

    /**
     * The metadata, including any ad size set on it, is ignored here, unlike the real SDK, which
     * requests an ad of that size.
     */
    public void request(InlineAdMetadata metadata) {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRequestFailed(InlineAd.this, new InlineErrorStatus(ErrorStatus.LOAD_FAILED, NoFill.NO_AD));
                }
            }
        });
    }
}
