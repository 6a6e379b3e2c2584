/*
 * One Matrix holds the picture's placement: fitImage resets it to fit and centre, the touch
 * listener translates it for one-finger drags, and ScaleListener scales it about the pinch focus.
 * Each drag and scale step is followed by keepInBounds. mScale tracks zoom relative to the fitted
 * size, separately from the matrix's own scale, and the matrix is pushed to the view after every
 * touch event.
 */
package com.sollelin.android.data;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView whose picture the user can zoom with two fingers (1x to MAX_SCALE) and drag while
 * zoomed. At 1x the picture fits the view; the picture is never dragged past its own edges.
 */
public class TouchImageView extends ImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;

	private final Matrix mMatrix = new Matrix();
	/**
	 * Scratch array for Matrix.getValues, reused on every move instead of allocated.
	 */
	private final float[] mValues = new float[9];
	private final PointF mLast = new PointF();
	private ScaleGestureDetector mScaleDetector;
	/**
	 * Zoom relative to the fitted size; fitImage resets it to 1.
	 */
	private float mScale = MIN_SCALE;
	private boolean mDragging;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(mMatrix);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The scale detector sees every event first, so a pinch is tracked while the
				// switch below handles drags.
				mScaleDetector.onTouchEvent(event);
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					mLast.set(event.getX(), event.getY());
					mDragging = true;
					break;
				case MotionEvent.ACTION_MOVE:
					// No panning during a pinch; the scale about the focus point already moves the
					// picture.
					if (mDragging && !mScaleDetector.isInProgress()) {
						mMatrix.postTranslate(event.getX() - mLast.x, event.getY() - mLast.y);
						keepInBounds();
						// Updated after moving, so each move translates by the finger's travel
						// since the previous event.
						mLast.set(event.getX(), event.getY());
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Lifting any finger ends the drag; dragging resumes only on a new
					// ACTION_DOWN.
					mDragging = false;
					break;
				}
				// Keep the parent (a scroll view) from taking the gesture while zoomed in.
				getParent().requestDisallowInterceptTouchEvent(mScale > MIN_SCALE);
				setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * Scales the picture to fit the view and centres it, back at zoom 1x.
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		// mMatrix can be null here when the ImageView constructor sets a drawable before this
		// class's fields are initialised; the size checks wait for layout and a drawable with a
		// real size.
		if (mMatrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = drawable.getIntrinsicWidth();
		float dh = drawable.getIntrinsicHeight();
		// Example: a 200x100 picture in a 400x400 view gives fit = min(2, 4) = 2, so it becomes
		// 400x200 and moves down by (400 - 200) / 2 = 100.
		float fit = Math.min(getWidth() / dw, getHeight() / dh);
		mMatrix.reset();
		mMatrix.postScale(fit, fit);
		mMatrix.postTranslate((getWidth() - dw * fit) / 2f, (getHeight() - dh * fit) / 2f);
		mScale = MIN_SCALE;
		setImageMatrix(mMatrix);
	}

	/**
	 * Moves the picture back so that, on each axis, it either covers the view or is centred in it.
	 */
	private void keepInBounds() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		mMatrix.getValues(mValues);
		// Only the x scale is read because every scale applied here is uniform.
		float scale = mValues[Matrix.MSCALE_X];
		float width = drawable.getIntrinsicWidth() * scale;
		float height = drawable.getIntrinsicHeight() * scale;
		float dx = correction(mValues[Matrix.MTRANS_X], width, getWidth());
		float dy = correction(mValues[Matrix.MTRANS_Y], height, getHeight());
		mMatrix.postTranslate(dx, dy);
	}

	private static float correction(float trans, float contentSize, float viewSize) {
		if (contentSize <= viewSize) {
			return (viewSize - contentSize) / 2f - trans;
		}
		// Larger content: close a gap at the leading edge, else at the trailing one; content 800
		// wide in a 400 view at trans -500 ends at 300, so it shifts by 100.
		if (trans > 0) {
			return -trans;
		}
		if (trans + contentSize < viewSize) {
			return viewSize - (trans + contentSize);
		}
		return 0;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float factor = detector.getScaleFactor();
			// Clamp to 1..4, then recompute the factor actually applied: at 3.5, a factor of 1.5
			// would give 5.25, so the scale becomes 4 and the factor 4 / 3.5, about 1.14.
			float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * factor));
			factor = newScale / mScale;
			mScale = newScale;
			mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			keepInBounds();
			return true;
		}
	}
}
