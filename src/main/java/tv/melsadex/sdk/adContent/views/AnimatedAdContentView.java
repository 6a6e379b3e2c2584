/*
 * Base for ad views that grow from a 1-pixel strip to their optimal height and shrink back with
 * timed height animations. configure reads expand and collapse times in seconds from the ad data
 * and stores them as milliseconds. expand and collapse build an Animation that rewrites the layout
 * height on every frame and post it to the main thread, while setExpanded and setCollapsed jump
 * straight to the end state. expand uses the media container that setViewHierarchy finds, so the
 * hierarchy is set up first. Orientation and ratio changes re-run updateSize, and cleanView clears
 * the flag that setViewHierarchy sets.
 */
package tv.melsadex.sdk.adContent.views;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import tv.melsadex.adserver.adData.AdContentData;
import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.utils.MelsadexRes;

public abstract class AnimatedAdContentView extends AdContentView {

    /**
     * Height in pixels of a collapsed view, kept at 1 rather than 0; it is also the smallest
     * duration in milliseconds for both animations.
     */
    public static final int sCollapsedHeight = 1;

    protected boolean viewHierarchySet = false;
    /**
     * Expand time in milliseconds; it stays at 1 until configure supplies a value.
     */
    protected int     expandDuration   = sCollapsedHeight;
    protected int     collapseDuration = 500;
    /**
     * Visibility applied by setViewHierarchy and setCollapsed; subclasses may set VISIBLE so that
     * a collapsed strip is still drawn.
     */
    protected int     collapsedVisibility = View.INVISIBLE;
    /**
     * Starts at 0, so the first onLayoutChange that reports a nonzero orientation counts as a
     * change.
     */
    private   int     lastOrientation;
    /**
     * Width seen by the last onSizeChanged; only width changes reach the layout listener.
     */
    private   int     lastWidth;

    public AnimatedAdContentView(Context context) {
        this(context, null);
    }

    public AnimatedAdContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedAdContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void configure(AdContentData widget) {
        super.configure(widget);
        if (widget != null && widget.getContentValues() != null && widget.getContentValues().getAnimationValues() != null) {
            // Converts seconds to milliseconds and truncates: 0.75 becomes 750, and 0.0004 becomes
            // 0, which the setter raises to 1. A negative result leaves the current duration
            // unchanged.
            setExpandDuration((int) (widget.getContentValues().getAnimationValues().mExpand * 1000.0f));
            setCollapseDuration((int) (widget.getContentValues().getAnimationValues().mCollapse * 1000.0f));
        }
    }

    /**
     * Inflates the ad layout and sets up its control views
     */
    public void setViewHierarchy() {
        // The view starts in its collapsed visibility. Because inflate attaches the layout to this
        // view, it returns this view as root.
        setVisibility(collapsedVisibility);
        setKeepScreenOn(true);
        ViewGroup root = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(MelsadexRes.getResId(getContext(), "layout", "melsadex_ad_view"), this);
        mediaContainer = (FrameLayout) root.findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_VideoContainerFrameLayout"));
        setControlViews(root);
        requestLayout();

        // Read back through isViewHierarchySetted and reset by cleanView.
        viewHierarchySet = true;
    }

    @Override
    public void setFullScreenViewHierarchy() {
        ConsoleLog.e("AnimatedNativeVideoLay", "setFullScreenViewHierarchy is not implemented for this layout");
    }

    @Override
    public void onLayoutChange() {
        super.onLayoutChange();
        // Forced collapse is re-evaluated only on a real orientation change; layout passes with
        // the same orientation do nothing here.
        if (lastOrientation != getOrientation()) {
            lastOrientation = getOrientation();
            boolean landscape = lastOrientation == Configuration.ORIENTATION_LANDSCAPE;

            if (ratio != null) {
                // Ratios under 0.95 are forced to collapse in landscape. Ratio 0.5 in landscape
                // gives true, while 0.5 in portrait, or 1.0 in either orientation, gives false.
                if (ratio < 0.95f) {
                    this.forcedCollapse = landscape;
                } else {
                    this.forcedCollapse = false;
                }
                // Passing null is harmless in the subclasses in this package, because they ignore
                // the argument and pass their own reference view.
                updateSize(null);
            }
        }
    }

    public void setCollapsed() {
        this.setVisibility(collapsedVisibility);
        this.setKeepScreenOn(false);
        // Height becomes sCollapsedHeight rather than 0, while the media container keeps its
        // optimal height.
        super.setHeight(sCollapsedHeight, mediaContainerOptimalHeight);
    }

    public void setExpanded() {
        this.setKeepScreenOn(true);
        this.setVisibility(View.VISIBLE);
        // Reaches the end state of expand without any animation.
        super.setHeight(optimalHeight, mediaContainerOptimalHeight);
    }

    public void expand(Animation.AnimationListener listener) {
        this.setVisibility(View.VISIBLE);
        // Captured once, so every frame callback sees the value from the start of the expansion.
        final boolean controlHidden = isControlHidden();

        if (controlHidden) {
            // When controls are hidden, the media container stays invisible until the first
            // animation frame applies a height.
            mediaContainer.setVisibility(View.INVISIBLE);
        } else {
            mediaContainer.setVisibility(View.VISIBLE);
        }
        final Animation animation = new Animation() {

            int height = sCollapsedHeight;

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // Height scales with the interpolated time: an optimalHeight of 600 at t=0.5 gives
                // 300, and t=0 gives 0, which is clamped to 1.
                height = (int) (optimalHeight * interpolatedTime);
                if (height <= 0) {
                    height = sCollapsedHeight;
                }
                // The view is resized by writing the layout params directly and requesting layout
                // on every frame; willChangeBounds tells the framework that the bounds move.
                getLayoutParams().height = height;

                if (controlHidden && !mediaContainer.isShown()) {
                    mediaContainer.setVisibility(View.VISIBLE);
                }
                requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(expandDuration);
        animation.setAnimationListener(listener);
        // Posting to the main looper starts the animation on the UI thread even when expand is
        // called from another thread, and only after the current message finishes.
        Handler h = new Handler(getContext().getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                startAnimation(animation);
            }
        });
        // Invalidates the whole window hierarchy so that parents redraw around the changing
        // height.
        View root = getRootView();
        if (root != null) {
            root.invalidate();
        }
    }

    public void collapse(Animation.AnimationListener listener) {
        // Controls are hidden before the shrinking starts.
        setControlVisibility(View.INVISIBLE);

        final Animation animation = new Animation() {

            int height = sCollapsedHeight;

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // Mirror of expand: an optimalHeight of 600 at t=0.25 gives 450, and t=1 gives 0,
                // which is clamped to 1.
                height = optimalHeight - (int) (optimalHeight * interpolatedTime);
                if (height <= 0) {
                    height = sCollapsedHeight;
                }

                // On the last frame the height is set without a layout request and the media
                // container is hidden; earlier frames request layout each time.
                if (interpolatedTime == 1) {
                    getLayoutParams().height = height;
                    if (mediaContainer != null) {
                        mediaContainer.setVisibility(View.INVISIBLE);
                    }
                } else {
                    getLayoutParams().height = height;
                    requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(collapseDuration);
        animation.setAnimationListener(listener);
        Handler h = new Handler(getContext().getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                startAnimation(animation);
            }
        });
    }

    /**
     * Hook for subclasses; returning true makes expand delay showing the media container until the
     * first frame.
     */
    protected boolean isControlHidden() {
        return false;
    }

    @Override
    public void updateSize(@Nullable View topView) {
        super.updateSize(topView);
    }

    @Override
    public void setRatio(float ratio) {
        super.setRatio(ratio);
        updateSize(null);
        // The new size is applied at once only when no animation is attached and the view is
        // taller than the collapsed strip, so a running animation or a collapsed view keeps its
        // height.
        if (getAnimation() == null && getHeight() > sCollapsedHeight) {
            setHeight(optimalHeight, mediaContainerOptimalHeight);
        }
    }

    public boolean isSizeValid() {
        // The media container height may be 0, but the view's own optimal height must be positive.
        return mediaContainerOptimalHeight >= 0 && optimalHeight > 0;
    }

    public boolean isViewHierarchySetted() {
        return viewHierarchySet;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Compares getWidth rather than w, so height-only changes, such as those caused by each
        // animation frame, never notify the listener.
        if (lastWidth != getWidth()) {
            lastWidth = getWidth();
            if (layoutListener != null) {
                layoutListener.onWidthChanged();
            }
        }
    }

    @Override
    public void resetViews(boolean seekToStart) {
        super.resetViews(seekToStart);
        // An attached animation has the caller's listener replaced before clearAnimation, so the
        // end callback, when it fires, collapses the view instead of notifying the caller.
        if (getAnimation() != null) {
            getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AnimatedAdContentView.this.setCollapsed();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });
            this.clearAnimation();
        }
    }

    @Override
    public void cleanView() {
        super.cleanView();
        viewHierarchySet = false;
    }

    private void setExpandDuration(int expandDuration) {
        // Negative values are ignored, and 0 becomes 1 ms, the same floor as sCollapsedHeight.
        if (expandDuration >= 0) {
            this.expandDuration = expandDuration;
            this.expandDuration = this.expandDuration == 0 ? sCollapsedHeight : this.expandDuration;
        }
    }

    public int getExpandDuration() {
        return expandDuration;
    }

    private void setCollapseDuration(int collapseDuration) {
        if (collapseDuration >= 0) {
            this.collapseDuration = collapseDuration;
            this.collapseDuration = this.collapseDuration == 0 ? sCollapsedHeight : this.collapseDuration;
        }
    }

    public int getCollapseDuration() {
        return collapseDuration;
    }

}
