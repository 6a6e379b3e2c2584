package tv.melsadex.sdk.adContainer;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.sdk.adContainer.layout.touch.TouchEventListener;
import tv.melsadex.sdk.adContent.AdContent;
import tv.melsadex.sdk.adContent.AdContentRegistry;
import tv.melsadex.sdk.adContent.views.AdContentView;
import tv.melsadex.sdk.adContent.views.AnimatedAdContentView;
import tv.melsadex.sdk.adContent.views.VideoViewCallback;
import tv.melsadex.sdk.publisher.MelsadexConfiguration;

/**
 * Places an ad content in an ad view and follows that view: it finds a slot for the ad, binds
 * the content to the view, expands and collapses it, and tells the content when at least half of
 * the view is on screen. Subclasses say where the view comes from.
 */
public abstract class AdContainer implements VideoViewCallback, TouchEventListener {

    /**
     * Share of the view that must be on screen for the ad to count as visible.
     */
    protected static final float VISIBILITY_THRESHOLD = 0.5f;

    protected final Context context;
    @Nullable
    protected AdContainerCallbacks callbacks;
    @NonNull
    protected final MelsadexConfiguration configuration;
    @Nullable
    protected AdContent adContent;
    @Nullable
    protected AnimatedAdContentView adView;
    @Nullable
    protected Integer registryId;
    protected boolean adReady;
    protected boolean containerShown;
    protected boolean contentVisible;
    protected boolean slotReached;
    protected boolean inFullscreen;
    @Nullable
    protected Bundle savedViewState;

    protected AdContainer(Context context, AdContainerCallbacks callbacks, @NonNull MelsadexConfiguration configuration) {
        this.context = context;
        this.callbacks = callbacks;
        this.configuration = configuration;
    }

    /**
     * Name of the container kind, for the logs.
     */
    public abstract String getContainerName();

    /**
     * The view whose visible area bounds the ad's size, or null for none.
     */
    @Nullable
    protected View getAnchorView() {
        return adView != null && adView.getParent() instanceof View ? (View) adView.getParent() : null;
    }

    /**
     * Looks for a slot: there is one when the container has an ad view.
     */
    public void load() {
        if (callbacks != null) {
            callbacks.onSlotAvailability(adView != null ? 1 : -1);
        }
    }

    @Nullable
    public AdContent getAdContent() {
        return adContent;
    }

    @Nullable
    public Integer getRegistryId() {
        return registryId;
    }

    public void setAdContent(AdContent content) {
        adContent = content;
        registryId = AdContentRegistry.getInstance().register(content);
        content.setAdContentId(registryId);
        bindView();
    }

    public void setAdReady(boolean ready) {
        adReady = ready;
    }

    /**
     * Binds the content to the ad view, when both are there.
     */
    public void showAd() {
        bindView();
    }

    protected void bindView() {
        if (adContent == null || adView == null || adContent.getContentData() == null) {
            return;
        }
        if (!adView.isViewHierarchySetted()) {
            adView.setViewHierarchy();
        }
        adView.setMaxHeight(configuration.maxHeight);
        adView.configure(adContent.getContentData());
        adView.setRatio(adContent.getContentData().getMediaFile());
        adView.setLayoutListener(this, true);
        adView.setTouchListener(touchableView(), this);
        adView.updateSize(getAnchorView());
        adContent.setView(adView);
    }

    /**
     * The view whose scrolls move the ad on screen.
     */
    protected ViewGroup touchableView() {
        return adView;
    }

    public boolean canResume() {
        return adReady && containerShown && contentVisible && !inFullscreen;
    }

    /**
     * Expands the ad view; the content hears when the expansion starts and ends.
     */
    public void showContainer() {
        if (adView == null || adContent == null || containerShown) {
            return;
        }
        containerShown = true;
        adView.updateSize(getAnchorView());
        adContent.notifyWillExpand();
        adView.expand(new AnimationEnd() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (adView != null) {
                    // The animation only grew the view; the final sizes apply here.
                    adView.setExpanded();
                }
                if (adContent != null) {
                    adContent.notifyDidExpand();
                }
                checkVisibility();
            }
        });
    }

    /**
     * Collapses the ad view, then lets the content end.
     */
    public void hideContainer() {
        if (adContent == null) {
            return;
        }
        if (adView == null || !containerShown) {
            adContent.collapse();
            return;
        }
        adContent.notifyWillCollapse();
        adView.collapse(new AnimationEnd() {
            @Override
            public void onAnimationEnd(Animation animation) {
                containerShown = false;
                if (adView != null) {
                    adView.setCollapsed();
                }
                if (adContent != null) {
                    adContent.collapse();
                }
            }
        });
    }

    /**
     * Drops the content (an ad that could not be shown) and collapses the view at once.
     */
    public void clearContent() {
        unregister();
        adContent = null;
        adReady = false;
        containerShown = false;
        contentVisible = false;
        if (adView != null) {
            adView.setCollapsed();
        }
    }

    /**
     * Makes the container ready for a new ad.
     */
    public void restore() {
        clearContent();
        slotReached = false;
        if (adView != null) {
            adView.removeTouchListener();
            adView.resetViews(false);
        }
    }

    /**
     * Puts the ad view into a recreated parent (persistent view mode).
     */
    public void restoreView(ViewGroup insertionParent) {
        if (adView == null || insertionParent == null) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        insertionParent.addView(adView);
        if (savedViewState != null) {
            adView.onRestoreInstanceState(savedViewState);
        }
        bindView();
    }

    /**
     * The publisher's page finished loading: the slot can be looked for again.
     */
    public void publisherNotifyLoad() {
        if (adContent == null) {
            load();
        }
    }

    public void onPause() {
        setContentVisible(false);
    }

    public void onResume() {
        checkVisibility();
    }

    public void onFullscreenWillEnter() {
        inFullscreen = true;
    }

    public void onFullscreenDismissed() {
        inFullscreen = false;
        bindView();
        checkVisibility();
    }

    /**
     * Ends the container for good.
     */
    public void clean() {
        restore();
        if (adView != null) {
            adView.cleanView();
        }
        adView = null;
        callbacks = null;
    }

    @Override
    public void onScroll() {
        checkVisibility();
    }

    @Override
    public void onTap() {
        checkVisibility();
    }

    @Override
    public void onViewAttached(AdContentView view) {
        checkVisibility();
    }

    @Override
    public void onViewDetached(Bundle state) {
        savedViewState = state;
        setContentVisible(false);
    }

    @Override
    public void onWidthChanged() {
        // Sizes follow from the ratio, which is known once an ad is bound.
        if (adView != null && adView.getRatio() != null) {
            adView.updateSize(getAnchorView());
            if (containerShown) {
                adView.setHeight(adView.getOptimalHeight(), adView.getMediaContainerOptimalHeight());
            }
        }
    }

    @Override
    public void saveState() {
        // The sizes, under the keys the view reads back in onRestoreInstanceState.
        if (adView != null && adView.getRatio() != null) {
            Bundle state = new Bundle();
            state.putInt(AdContentView.BUNDLE_HEIGHT, adView.getHeight());
            state.putInt(AdContentView.BUNDLE_VIDEOCONTAINERHEIGHT, adView.getMediaContainerOptimalHeight());
            state.putFloat(AdContentView.BUNDLE_RATIO, adView.getRatio());
            savedViewState = state;
        }
    }

    /**
     * Tells the content whether at least half of the ad view is on screen, and the owner when
     * the slot is first seen.
     */
    protected void checkVisibility() {
        if (adView == null || !adView.isAttached()) {
            return;
        }
        Rect visible = new Rect();
        // A collapsed view is a 1 px line: it counts as visible when that line is on screen.
        boolean onScreen = adView.getGlobalVisibleRect(visible)
                && (adView.getHeight() <= 1 || visible.height() >= adView.getHeight() * VISIBILITY_THRESHOLD);
        if (onScreen && !slotReached && callbacks != null) {
            slotReached = true;
            callbacks.onSlotReached();
        }
        setContentVisible(onScreen);
    }

    protected void setContentVisible(boolean visible) {
        if (adContent != null && visible != contentVisible) {
            contentVisible = visible;
            ConsoleLog.d(getContainerName(), "visible: " + visible);
            adContent.onViewVisibilityChanged(visible);
        }
    }

    private void unregister() {
        if (registryId != null) {
            AdContentRegistry.getInstance().unregister(registryId);
            registryId = null;
        }
    }

    /**
     * Listener of the end of an animation.
     */
    protected abstract static class AnimationEnd implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
