package com.garrotor.advert;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

/**
 * Simple fade and slide animations for a {@link View}. Used for the
 * {@link InterstitialActivity} chrome.
 */
class AdViewAnimator {

	/**
	 * Fade a view in.
	 *
	 * @param view The view to fade in.
	 */
	public void fadeIn(final View view) {
		// Any running animation on the view is cancelled so the new one starts from its own first
		// frame.
		view.clearAnimation();

		AlphaAnimation a = new AlphaAnimation(0f, 1f);
		a.setAnimationListener(createShowListener(view));
		a.setDuration(500L);
		view.startAnimation(a);
	}

	/**
	 * Slide a view into the frame from the bottom.
	 *
	 * @param view The view to slide into the frame.
	 * @param offset The offset in pixels to slide the view.
	 */
	public void slideIn(final View view, final int offset) {
		view.clearAnimation();

		Animation a = new SlideInAnimation(view, offset);
		a.setAnimationListener(createShowListener(view));
		a.setDuration(500L);
		view.startAnimation(a);
	}

	/**
	 * Slide a view out of the frame at the bottom.
	 *
	 * @param view The view to slide out.
	 * @param offset The offset in pixels to slide the view.
	 */
	public void slideOut(final View view, final int offset) {
		view.clearAnimation();

		Animation a = new SlideOutAnimation(view, offset);
		a.setAnimationListener(createHideListener(view));
		a.setDuration(500L);
		view.startAnimation(a);
	}

	/**
	 * Creates a listener for transitions to viewable.
	 *
	 * @param view The view to flip to viewable.
	 * @return Listener for transitions to viewable.
	 */
	private AnimationListener createShowListener(final View view) {
		return new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Made visible at the start so the view is seen for the whole animation.
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) { }

			@Override
			public void onAnimationEnd(Animation animation) { }
		};
	}

	/**
	 * Creates a listener for transitions to hidden.
	 *
	 * @param view The view to hide when the animation completes.
	 * @return Listener for transitions to hidden.
	 */
	private AnimationListener createHideListener(final View view) {
		return new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) { }

			@Override
			public void onAnimationRepeat(Animation animation) { }

			@Override
			public void onAnimationEnd(Animation animation) {
				// Set to GONE only at the end so the view stays visible while it slides out.
				view.setVisibility(View.GONE);
			}
		};
	}

	/**
	 * Base class for the slide animations.
	 */
	private class OffsetAnimation extends Animation {
		/** The view to slide. */
		protected final View view;

		/** The offset in pixels to slide. */
		protected final int offset;

		/**
		 * Constructor for slide animation.
		 *
		 * @param view The view to slide.
		 * @param offset The offset to slide the view.
		 */
		public OffsetAnimation(final View view, final int offset) {
			this.view = view;
			this.offset = offset;
		}

		@Override
		public boolean willChangeBounds() {
			// The subclasses move the view by changing its layout margin, so the bounds change
			// during the animation.
			return true;
		}
	}

	/**
	 * Animation that slides the view in for visibility.
	 */
	private class SlideInAnimation extends OffsetAnimation {

		/**
		 * Constructor for slide animation.
		 *
		 * @param view The view to slide.
		 * @param offset The offset to slide the view.
		 */
		public SlideInAnimation(final View view, final int offset) {
			super(view, offset);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// The cast requires the view's parent to be a RelativeLayout. Any other parent throws
			// ClassCastException here.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			// The margin runs from -offset to 0. With offset 135 px, halfway gives (int) -67.5 =
			// -67.
			params.bottomMargin = (int) (((float) offset) * (1f - interpolatedTime) * -1f);
			view.requestLayout();
		}
	}

	/**
	 * Animation that slides the view out from visibility.
	 */
	private class SlideOutAnimation extends OffsetAnimation {

		/**
		 * Constructor for slide animation.
		 *
		 * @param view The view to slide.
		 * @param offset The offset to slide the view.
		 */
		public SlideOutAnimation(final View view, final int offset) {
			super(view, offset);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			// The margin runs from 0 to -offset, moving the view below the parent's bottom edge.
			params.bottomMargin = (int) (((float) offset) * interpolatedTime * -1f);
			view.requestLayout();
		}
	}
}
