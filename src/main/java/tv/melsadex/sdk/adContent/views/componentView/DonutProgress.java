/*
 * Draws a square countdown donut. A faint full circle sits under a white arc whose sweep is
 * progress out of max. The seconds text sits in the middle, with an "s" under it. Every setter
 * stores its value and calls invalidate, so onDraw always redraws from the current fields, scaled
 * by screen density.
 */
package tv.melsadex.sdk.adContent.views.componentView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills as a countdown runs, with the seconds left written in its middle and the
 * unit under them.
 */
public class DonutProgress extends View {

    private static final String INNER_BOTTOM_TEXT = "s";

    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerBottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private int max = 100;
    private int progress;
    private String text = "";

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(2 * density);
        unfinishedPaint.setColor(0x66FFFFFF);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(2 * density);
        finishedPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        innerBottomTextPaint.setColor(Color.WHITE);
        innerBottomTextPaint.setTextAlign(Paint.Align.CENTER);
        innerBottomTextPaint.setTextSize(8 * density);
    }

    public void setMax(int max) {
        // A max of zero or below becomes 1, so the division in onDraw never divides by zero.
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is capped at max, so the arc never sweeps past a full circle.
        this.progress = Math.min(progress, max);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    public void setInnerBottomTextColor(int color) {
        innerBottomTextPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the stroke width keeps the stroke from being clipped at the edges. Taking
        // the smaller side makes the ring a circle in the top-left square of a view that isn't
        // square.
        float inset = finishedPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        ringBounds.set(inset, inset, size - inset, size - inset);
        canvas.drawOval(ringBounds, unfinishedPaint);
        // The start angle -90 is twelve o'clock. With progress 25 and max 100 the sweep is 360 *
        // 25 / 100 = 90 degrees, a quarter turn clockwise, computed in float.
        canvas.drawArc(ringBounds, -90f, 360f * progress / max, false, finishedPaint);
        // Ascent is negative and descent positive, so subtracting their mean from the middle gives
        // a baseline that centres the glyphs vertically.
        float centerY = size / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, size / 2f, centerY, textPaint);
        // The unit's baseline sits one unit-text size below the seconds baseline.
        canvas.drawText(INNER_BOTTOM_TEXT, size / 2f, centerY + innerBottomTextPaint.getTextSize(), innerBottomTextPaint);
    }
}
