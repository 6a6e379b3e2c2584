/*
 * Draws one bitmap, whole, into a destination rectangle while the view reports its own possibly
 * taller height. The constructors store the drawable's intrinsic size, which init turns into the
 * source rectangle. The destination and mTotalHeight come from setImageScale, or failing that from
 * the first measure pass, and onMeasure and onDraw use them.
 */
package com.sollelin.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sollelin.android.R;

public class YLImageView extends RelativeLayout {

	private Bitmap mBitmap;
	private int mTotalHeight;
	private int mDrawableHeight;
	private int mDrawableWidth;

	private Rect mSrcRect;
	private Rect mDestRect;

	private Paint mPaint;

	public YLImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YLImageView);
		BitmapDrawable bd = (BitmapDrawable)a.getDrawable(R.styleable.YLImageView_imageSrc);
		mDrawableHeight = bd.getIntrinsicHeight();
		mDrawableWidth = bd.getIntrinsicWidth();
		mBitmap = bd.getBitmap();
		a.recycle();

		init();
	}
	
	public YLImageView(Context context, int imgId) {
		super(context);
		
		BitmapDrawable bd = (BitmapDrawable)getResources().getDrawable(imgId);
		mBitmap = bd.getBitmap();
		mDrawableHeight = bd.getIntrinsicHeight();
		mDrawableWidth = bd.getIntrinsicWidth();
		init();
	}
	
	/**
	 * Fits the image to the display width at its aspect ratio, then sizes the view at scale times
	 * that height. A 480x200 image on a 1080 px display gives multiplier 2.25 and a 1080x450
	 * destination, and scale 1.5 makes the view 675 px. Needs an Activity context and requests no
	 * new layout itself.
	 */
	public void setImageScale(float scale) {
		try {
			float imageWidth = getImageSrcWidth();
			float imageHeight = getImageSrcHeight();

			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = ((Activity)getContext()).getWindowManager();
			wm.getDefaultDisplay().getMetrics(dm);

			float width = dm.widthPixels;

			float multiplier = width / imageWidth;

			float h = imageHeight * multiplier;
			float totalHeight = h * scale;

			mDestRect.right = (int)width;
			mDestRect.bottom = (int)h;

			mTotalHeight = (int)totalHeight;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The source rectangle starts at 0,0, so right and bottom equal the drawable's width and
	 * height.
	 */
	private int getImageSrcWidth() {
		return mSrcRect.right;
	}

	private int getImageSrcHeight() {
		return mSrcRect.bottom;
	}

	public int getTotalHeight() {
		return mTotalHeight;
	}

	public int getImageWidth() {
		return mDestRect.right;
	}

	public int getImageHeight() {
		return mDestRect.bottom;
	}

	private void init() {
		try {
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setFilterBitmap(true);
			mPaint.setDither(true);
			mSrcRect = new Rect();
			mSrcRect.right = mDrawableWidth;
			mSrcRect.bottom = mDrawableHeight;
			mDestRect = new Rect();
			// ViewGroups skip onDraw unless this is cleared.
			setWillNotDraw(false);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			if(canvas != null) {
				if(mBitmap != null) {
					if(mPaint != null) {
						if(mDestRect != null) {
							if(mPaint != null) {
								try {
									canvas.drawBitmap(mBitmap, mSrcRect, mDestRect, mPaint);
								}
								catch(NullPointerException ex) {
									// ignored
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			final int w = MeasureSpec.getSize(widthMeasureSpec);

			// Runs only when setImageScale has set no height: the bitmap is stretched to the
			// measured width and height, and later passes keep that height.
			if(mTotalHeight == 0) {
				mTotalHeight = MeasureSpec.getSize(heightMeasureSpec);
				mDestRect.right = w;
				mDestRect.bottom = mTotalHeight;
			}

			setMeasuredDimension(w, mTotalHeight);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
