/*
 * Clips its children to a zig-zag outline. Each measure pass rebuilds a closed Path whose top edge
 * alternates between a fixed top margin and 10dp below it. dispatchDraw clips the canvas to that
 * path before the children draw, so nothing above the teeth is painted.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.sollelin.android.R;

public class SerratedView extends FrameLayout {

    Paint edgePaint;
    Path edges = new Path();

    public SerratedView(Context context) {
        super(context);
        edgePaint = new Paint();
        edgePaint.setAlpha(0x00);
        edgePaint.setColor(0x00);
        edgePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public SerratedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec), height = getMeasuredHeight();

        // The tooth width and depth are both 10dp converted to pixels, so at a display density of
        // 2 each one is 20px.
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics());
        int h = w;
        int top = (int) (getResources().getDimension(R.dimen.shadow_top_margin));

        int count = width / w;
        // Rebuild the zig-zag outline from scratch on every measure pass
        edges.reset();
        edges.moveTo(0, height);
        // An odd count makes the last loop index even, so the outline ends on a peak at top. With
        // w=10 and width 100, count 10 becomes 11 and the final lineTo reaches x=110, past the
        // right edge. With width 95, count stays 9 and the outline ends at x=90.
        if(count % 2 == 0){count++;}
        for(int i = 0; i < count; i++){
            if (i % 2 == 0){
                edges.lineTo(w * i, top);
            }else {
                edges.lineTo(w * i, h + top);
            }

        }
        // The outline drops to the bottom edge, and close() returns it to (0, height), so the
        // enclosed area is everything below the teeth.
        edges.lineTo(w * count, height);
        edges.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clipping before super.dispatchDraw limits what the children draw, since they are drawn
        // inside that call.
        canvas.clipPath(edges);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
