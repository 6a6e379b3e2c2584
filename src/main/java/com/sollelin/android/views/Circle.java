package com.sollelin.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A filled circle with a coloured ring, drawn as large as the view allows. Used as the body of a
 * LottoBall.
 */
public class Circle extends View {

	private static final float STROKE_WIDTH_DP = 2f;

	private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mSolidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Circle(Context context) {
		super(context);
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
		mSolidPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * @param strokeColor - colour resource id of the ring
	 * @param solidColor  - colour resource id of the fill
	 */
	public void setColors(int strokeColor, int solidColor) {
		mStrokePaint.setColor(getResources().getColor(strokeColor));
		mSolidPaint.setColor(getResources().getColor(solidColor));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) - mStrokePaint.getStrokeWidth() / 2f;
		if (radius <= 0) {
			return;
		}
		canvas.drawCircle(cx, cy, radius, mSolidPaint);
		canvas.drawCircle(cx, cy, radius, mStrokePaint);
	}
}
