/*
 * Resizes and moves an ad view to bounds given in dp, either at once or through a one-second
 * animation. Each call converts the bounds to pixels. It then either writes the size and
 * translation directly, or starts an animation on the ad's web view that interpolates size and
 * margins. The instance keeps the last target offset, so the next animation starts where the
 * previous call ended.
 */
package com.garrotor.advert;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.garrotor.advert.internal.AdUtils;
import com.garrotor.advert.vrvtypes.ResizeBounds;

class AdResizer {
    /**
     * Last applied pixel offsets. They start at zero and are updated after every call, whether
     * animated or not.
     */
    private int lastX = 0;
    private int lastY = 0;

    void applyResize(Context context, AdView adView, ResizeBounds resizeBounds, boolean isAnimated) {

        int targetWidth = AdUtils.dpToPx(context, resizeBounds.getWidth());
        int targetHeight = AdUtils.dpToPx(context, resizeBounds.getHeight());
        int targetX = AdUtils.dpToPx(context, resizeBounds.getX());
        int targetY = AdUtils.dpToPx(context, resizeBounds.getY());
        // Inline ad views always take the direct path, even when animation is requested.
        if (isAnimated && !(adView instanceof InlineAdView)) {
            AdResizer.ResizeAnimation animation = new ResizeAnimation(adView, targetWidth, targetHeight,
                    targetX, targetY, lastX, lastY);
            adView.getWebView().startAnimation(animation);
        } else {
            // The web view and its container get the same size. Here the offset is applied as
            // translation, while the animated path applies it as margins.
            adView.getWebView().getLayoutParams().height = targetHeight;
            adView.getWebView().getLayoutParams().width = targetWidth;
            adView.getLayoutParams().height = targetHeight;
            adView.getLayoutParams().width = targetWidth;
            adView.getWebView().requestLayout();
            adView.setTranslationX(targetX);
            adView.setTranslationY(targetY);
            adView.requestLayout();
        }

        // Stored after either path, so a later animation interpolates from this offset rather than
        // from zero.
        lastX = targetX;
        lastY = targetY;
    }

    /**
     * One-shot animation that changes layout parameters on each frame rather than drawing, so the
     * real size and margins of the ad view change.
     */
    private static class ResizeAnimation extends Animation {
        private final int targetHeight;
        private final int startHeight;
        private final int targetWidth;
        private final int startWidth;
        private final int startX;
        private final int startY;
        private final int targetX;
        private final int targetY;
        private final AdView adView;

        ResizeAnimation(AdView adView, int targetWidth, int targetHeight, int targetX, int targetY, int lastX, int lastY) {
            this.adView = adView;
            this.targetHeight = targetHeight;
            this.targetWidth = targetWidth;
            // The starting size is read from the view's current size, while the starting offset
            // comes from the previous resize call.
            startHeight = adView.getHeight();
            startWidth = adView.getWidth();
            startX = lastX;
            startY = lastY;
            this.targetX = targetX;
            this.targetY = targetY;
            setDuration(1000);
            setRepeatCount(0);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation from start to target. For example, start height 100, target 300
            // and interpolated time 0.5 give 200. The int cast truncates toward zero.
            int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
            int newWidth = (int) (startWidth + (targetWidth - startWidth) * interpolatedTime);
            int newX = (int) (startX + (targetX - startX) * interpolatedTime);
            int newY = (int) (startY + (targetY - startY) * interpolatedTime);
            // A positive y becomes a bottom margin, and a zero or negative y becomes a top margin
            // of its absolute value; for example, -40 gives topMargin 40 and bottomMargin 0. The
            // cast requires margin layout parameters.
            if (newY > 0) {
                ((ViewGroup.MarginLayoutParams) adView.getLayoutParams()).topMargin = 0;
                ((ViewGroup.MarginLayoutParams) adView.getLayoutParams()).bottomMargin = newY;
            } else {
                ((ViewGroup.MarginLayoutParams) adView.getLayoutParams()).topMargin = newY * -1;
                ((ViewGroup.MarginLayoutParams) adView.getLayoutParams()).bottomMargin = 0;
            }
            // The horizontal direction maps the other way: a positive x sets the left margin, and
            // a zero or negative x sets the right margin to its absolute value.
            if (newX > 0) {
                ((ViewGroup.MarginLayoutParams) adView.getLayoutParams()).leftMargin = newX;
                ((ViewGroup.MarginLayoutParams) adView.getLayoutParams()).rightMargin = 0;
            } else {
                ((ViewGroup.MarginLayoutParams) adView.getLayoutParams()).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) adView.getLayoutParams()).rightMargin = newX * -1;
            }
            // A dimension that does not change is left untouched, so its existing layout setting
            // is kept.
            if (startHeight != targetHeight) {
                adView.getWebView().getLayoutParams().height = newHeight;
                adView.getLayoutParams().height = newHeight;
            }
            if (startWidth != targetWidth) {
                adView.getWebView().getLayoutParams().width = newWidth;
                adView.getLayoutParams().width = newWidth;
            }
            adView.getWebView().requestLayout();
            adView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
