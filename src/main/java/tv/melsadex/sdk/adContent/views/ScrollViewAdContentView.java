/*
 * Ad content view that puts itself at the top of a scroll container and sizes itself against a
 * ScrollView. attachToScrollView must run first: it calls init, places the view and stores the
 * container used by updateSize. A TouchController, created by the first setTouchListener, hears
 * about size changes. cleanView drops both the container and the controller, so the view has to be
 * attached again before it measures or handles touch.
 */
package tv.melsadex.sdk.adContent.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import tv.melsadex.sdk.adContainer.layout.touch.TouchController;
import tv.melsadex.sdk.adContainer.layout.touch.TouchEventListener;

public class ScrollViewAdContentView extends AnimatedAdContentView {

    public static final String TAG = ScrollViewAdContentView.class.getSimpleName();

    /**
     * Orientation seen at the last layout change; 0 until the first onLayoutChange.
     */
    protected int lastOrientation;
    /**
     * Container passed to updateSize; null before attachToScrollView and after cleanView.
     */
    protected ScrollView scrollView;
    protected TouchController touchController;
    public ScrollViewAdContentView(Context context) {
        super(context);
    }

    @Override
    public void cleanView() {
        super.cleanView();
        this.scrollView = null;
        if (touchController != null) {
            touchController.cleanUp();
            touchController = null;
        }
    }

    /**
     * When the first argument is itself a ScrollView, the ad and the existing children are
     * regrouped under one vertical LinearLayout, ad first, which becomes the scroll view's only
     * child, and the second argument is unused. Otherwise the ad is appended directly to the given
     * group and the second argument, possibly null, is stored.
     */
    public void attachToScrollView(ViewGroup scrollView, ScrollView nestedScrollView) {
        super.init();
        if (scrollView instanceof ScrollView) {

            LinearLayout linearLayout = new LinearLayout(scrollView.getContext());
            linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            linearLayout.addView(ScrollViewAdContentView.this);

            for (int i = 0; i < scrollView.getChildCount(); i++) {
                View child = scrollView.getChildAt(i);
                scrollView.removeView(child);
                linearLayout.addView(child);
            }

            // A ScrollView accepts only one direct child, so it has to be emptied before the
            // wrapper is added.
            scrollView.removeAllViews();
            scrollView.addView(linearLayout);

            this.scrollView = (ScrollView) scrollView;
        } else {
            // The group switches to wrap-content height so it sizes to its contents, the ad
            // included.
            scrollView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            scrollView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            scrollView.addView(ScrollViewAdContentView.this);
            scrollView.requestLayout();

            this.scrollView = nestedScrollView;
        }
    }

    @Override
    public void updateSize(@Nullable View topView) {
        // Ignores the argument and measures against the stored scroll view.
        super.updateSize(scrollView);
    }

    @Override
    public void onLayoutChange() {
        super.onLayoutChange();
        if (lastOrientation != getOrientation()) {
            lastOrientation = getOrientation();
        }
    }

    @Override
    public void setTouchListener(ViewGroup touchableView, TouchEventListener touchEventListener) {
        if (touchController != null) {
            touchController.attachListener(touchEventListener);
        } else {
            touchController = new TouchController(touchableView, touchEventListener);
        }
    }

    @Override
    public void removeTouchListener() {
        if (touchController != null) {
            touchController.detachListener();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size changes reach the controller through notifyScroll; nothing happens until a touch
        // listener has created it.
        if (touchController != null) {
            touchController.notifyScroll();
        }
    }

    @Override
    public void resetViews(boolean seekToStart) {
        super.resetViews(seekToStart);
        // The listener goes on before clearAnimation so that an end callback raised while clearing
        // collapses the view; with no animation set, nothing follows super.resetViews.
        if (getAnimation() != null) {
            getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ScrollViewAdContentView.this.setCollapsed();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });
            this.clearAnimation();
        }
    }
}
