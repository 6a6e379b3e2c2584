/*
 * Draws a filled light-orange triangle that points up when mIsTop is set and down otherwise. The
 * path is rebuilt only in onSizeChanged, and onDraw just paints the stored path.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.sollelin.android.R;

public class YLArrow extends View {

    private Paint mPaint;
    private Path mPath;
    private boolean mIsTop;

    public YLArrow(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPath = new Path();
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.ylOrangeLight));
        mPaint.setAntiAlias(true);
    }

    /**
     * Only triggers a redraw; the path is not rebuilt until the next size change, so the direction
     * must be set before layout to take effect.
     */
    public void setIsTop(boolean isTop) {
        mIsTop = isTop;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        try {
            super.onSizeChanged(width, height, oldw, oldh);

            int center = width / 2;
            mPath.reset();

            // For width 40 and height 20, the upward arrow has its apex at (20,0) and its base
            // from (0,20) to (40,20); the downward arrow has its base along the top edge and its
            // apex at (20,20).
            if(mIsTop) {
                mPath.moveTo(center, 0);
                mPath.lineTo(0, height);
                mPath.lineTo(width, height);
            } else {
                mPath.moveTo(0, 0);
                mPath.lineTo(width, 0);
                mPath.lineTo(center, height);
            }

            mPath.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
