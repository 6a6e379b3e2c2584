/*
 * A header view that draws a rounded, fixed-height colour band, vertically centred, behind two
 * text labels whose layout is inflated from a resource. The constructor adds the private
 * background layout first and inflates the labels after it, so the labels sit above the band in
 * drawing order. The nested banner view keeps its rounded rectangle matched to its own size as
 * layout changes it. Callers change the labels through the text setters or the returned text
 * views.
 */
package com.sollelin.android.views.manual;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sollelin.android.R;
import com.sollelin.android.views.YLTextView;

public class SelectStateHeader extends RelativeLayout {

    private Context contextApp;
    public void setContext(Context context) {
        contextApp=context;
    }

    private YLTextView select;

    public YLTextView getSelect() {
        return select;
    }
    public void setSelect(String text)
    {
        select.setText(text);
    }

    private YLTextView state;

    public YLTextView getStateChange() {
        return state;
    }
    public void setStateChange(String stateName)
    {
        state.setText(stateName);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }


    public SelectStateHeader(Context context, AttributeSet attrs) {

        super(context, attrs);

        addView(new JackpotHeaderBackground(context));
        // Inflating after the background is added places the labels later in the child order, so
        // they draw over the band.
        LayoutInflater.from(context).inflate(R.layout.manual_select_state_header, this);

        // These lookups only succeed after the inflate above has attached the layout; a missing id
        // would leave the field null and make the setters throw.
        state = (YLTextView) findViewById(R.id.state);
        select=(YLTextView) findViewById(R.id.select);

        select.setTextSize(15);

    }
    private static class JackpotBanner extends View {

        private int mCornerRadius;

        private RectF mRectF;
        private Paint mPaint;

        public JackpotBanner(Context context, int cornerRadius) {
            super(context);

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(getResources().getColor(R.color.ylTealDark));
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            mRectF = new RectF();

            mCornerRadius = cornerRadius;
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The same radius is used for both axes, so corners are circular arcs, not ellipses.
            canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mPaint);
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldw, int oldh) {
            super.onSizeChanged(width, height, oldw, oldh);
            // Left and top stay at zero, so the rectangle covers the whole view; for example a 300
            // by 48 view gives a rectangle from (0,0) to (300,48).
            mRectF.bottom = height;
            mRectF.right = width;
        }
    }

    private static class JackpotHeaderBackground extends RelativeLayout {
        public JackpotHeaderBackground(Context context) {
            super(context, null);


            // The background fills the header so that the banner's centring and margins are
            // measured against the full header size.
            LayoutParams fillParentParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            setLayoutParams(fillParentParams);

            Resources r = context.getResources();
            int px = r.getDimensionPixelSize(R.dimen.jackpot_header_inset_padding);

            int cornerRadius = getResources().getDimensionPixelSize(R.dimen.jackpot_header_corner_radius);

            {
                // Banner


                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
                px = r.getDimensionPixelSize(R.dimen.jackpot_header_banner_padding);

                lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                        r.getDimensionPixelSize(R.dimen.jackpot_header_banner_height));
                // The banner has a fixed height from resources, and this rule centres it
                // vertically inside whatever height the header gets.
                lp.addRule(CENTER_VERTICAL);
                // Equal side margins inset the banner horizontally from both edges of the header.
                lp.leftMargin = px;
                lp.rightMargin = px;
                addView(new JackpotBanner(context, cornerRadius), lp);
            }
        }
    }
}
