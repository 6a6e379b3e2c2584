package tv.melsadex.sdk.adContainer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import tv.melsadex.sdk.adContent.views.BaseInReadTopAdView;
import tv.melsadex.sdk.publisher.MelsadexConfiguration;

/**
 * Container of a sticky ad declared in a layout (an InReadTopAdView): the view is its own slot,
 * and its parent's scrolls tell whether it is on screen.
 */
public class InReadTopAdContainer extends AdContainer {

    public InReadTopAdContainer(Context context, AdContainerCallbacks callbacks, BaseInReadTopAdView view, @NonNull MelsadexConfiguration configuration) {
        super(context, callbacks, configuration);
        adView = view;
    }

    @Override
    public String getContainerName() {
        return "InReadTopAdContainer";
    }

    @Override
    protected ViewGroup touchableView() {
        return adView != null && adView.getParent() instanceof ViewGroup ? (ViewGroup) adView.getParent() : adView;
    }
}
