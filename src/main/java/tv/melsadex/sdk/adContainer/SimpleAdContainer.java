package tv.melsadex.sdk.adContainer;

import android.content.Context;
import android.support.annotation.NonNull;

import tv.melsadex.sdk.publisher.MelsadexConfiguration;
import tv.melsadex.sdk.publisher.MelsadexView;

/**
 * Container of a "custom" ad: the publisher places a MelsadexView where it likes, attaches it
 * and tells the container when it moves, expands or closes. The slot is always available.
 */
public class SimpleAdContainer extends AdContainer {

    public SimpleAdContainer(Context context, AdContainerCallbacks callbacks, @NonNull MelsadexConfiguration configuration) {
        super(context, callbacks, configuration);
    }

    @Override
    public String getContainerName() {
        return "SimpleAdContainer";
    }

    @Override
    public void load() {
        if (callbacks != null) {
            callbacks.onSlotAvailability(1);
        }
    }

    public void attachMelsadexView(MelsadexView view) {
        if (adView == view) {
            return;
        }
        detachMelsadexView();
        adView = view;
        if (adContent != null) {
            bindView();
        }
    }

    public void detachMelsadexView() {
        if (adView != null) {
            setContentVisible(false);
            adView.removeTouchListener();
            adView.setLayoutListener(null, false);
            adView = null;
        }
    }

    /**
     * The publisher moved the view: its size and visibility are checked again.
     */
    public void onContainerMoved() {
        onWidthChanged();
        checkVisibility();
    }

    /**
     * The publisher expanded the view itself.
     */
    public void onAdViewExpanded() {
        if (adContent != null && !containerShown) {
            containerShown = true;
            adContent.notifyDidExpand();
        }
        checkVisibility();
    }

    /**
     * The publisher closed the view: the ad ends.
     */
    public void onAdViewClosed() {
        if (adContent != null) {
            containerShown = false;
            setContentVisible(false);
            adContent.notifyWillCollapse();
            adContent.collapse();
        }
    }
}
