/*
 * Builds a header panel from a layout resource layered over a background drawn in code. The
 * constructor first adds a JackpotHeaderBackground as the bottom child, then inflates
 * manual_header on top of it, caches its text views, image views and badge, and sets default
 * middle labels; the getters and setters afterwards just reach those cached views. The background
 * stacks a rounded white inset showing a teal-tinted bitmap under a vertically centred dark teal
 * banner. Each custom view sizes its drawing rectangles in onSizeChanged and only paints from them
 * in onDraw.
 */
package com.sollelin.android.views.manual;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollelin.android.R;
import com.sollelin.android.views.YLBadge;
import com.sollelin.android.views.YLTextView;

public class ManualEntryHeaderView extends RelativeLayout {

    private YLTextView mTopTextView;
    private YLTextView mMiddleTextView1;
    private YLTextView mMiddleTextView2;
    private YLTextView mBottomTextView;

    private String mGames;
    private String mCoins;

    private YLBadge mBadge;

    private ImageView mMiddleImageView1;
    private ImageView mMiddleImageView2;

    public YLTextView getTopTextView() {
        return mTopTextView;
    }

    public YLTextView getMiddleTextView() {
        return mMiddleTextView1;
    }
    public YLTextView getMiddleTextView2() {
        return mMiddleTextView2;
    }

    public ImageView getMiddleImageView() {
        return mMiddleImageView1;
    }
    public ImageView getMiddleImageView2() {
        return mMiddleImageView2;
    }

    public YLTextView getBottomTextView() {
        return mBottomTextView;
    }

    public void setTopText(String text) {
        mTopTextView.setText(text);
    }

    public void setMiddleText(String text) {
        mMiddleTextView1.setText(text);
    }
    public void setMiddleText2(String text) {
        mMiddleTextView2.setText(text);
    }

    public void setBottomText(String text) {
        mBottomTextView.setText(text);
    }

    /**
     * Only calls super, so invalidation behaves exactly as in RelativeLayout.
     */
    @Override
    public void invalidate() {
        super.invalidate();
    }


    public ManualEntryHeaderView(Context context, AttributeSet attrs) {

        super(context, attrs);

        // The background is added before inflating so it is child zero and draws beneath every
        // inflated view; swapping these two calls would hide the texts behind it.
        addView(new JackpotHeaderBackground(context));
        LayoutInflater.from(context).inflate(R.layout.manual_header, this);

        // Each id must exist in manual_header with the cast type; a missing id leaves the field
        // null and the matching setter then throws NullPointerException.
        mTopTextView = (YLTextView) findViewById(R.id.game_header_top_text);
        mMiddleTextView1 = (YLTextView) findViewById(R.id.game_header_middle_text);
        mMiddleTextView2 = (YLTextView) findViewById(R.id.game_header_middle_text2);
        mBottomTextView = (YLTextView) findViewById(R.id.game_header_bottom_text);

        mMiddleImageView1 = (ImageView) findViewById(R.id.game_header_middle_img);
        mMiddleImageView2 = (ImageView) findViewById(R.id.game_header_middle_img2);

        // The colour is resolved once for both middle labels; top and bottom start empty, so only
        // the two middle names show until setTopText or setBottomText is called.
        int SuperColorWhite = getResources().getColor(R.color.ylWhite);
        mTopTextView.setText("");
        mMiddleTextView1.setText("POWERBALL");
        mMiddleTextView1.setTextColor(SuperColorWhite);
        mMiddleTextView2.setText("MEGA MILLIONS");
        mMiddleTextView2.setTextColor(SuperColorWhite);
        mBottomTextView.setText("");

        mBadge = (YLBadge) findViewById(R.id.jackpot_header_badge);
    }

    public YLBadge getBadgeView() {
        return mBadge;
    }

    /**
     * Paints a white rounded rectangle over its full size, a crop of bg_game_info inside it, and
     * then a light teal rounded fill with MULTIPLY blending that tints both.
     */
    private static class JackpotHeaderInset extends View {

        private int mCornerRadius;

        private Rect mRect;
        private RectF mRectF;
        private Paint mPaint;
        private Paint mContainerPaint;
        private Bitmap mBitmap;

        public JackpotHeaderInset(Context context, int cornerRadius) {
            super(context);



            setWillNotDraw(false);

            setDrawingCacheEnabled(true);

            // Drawing uses half the radius passed in, and that half also sets the bitmap's top and
            // left offset: a 16 px dimension gives 8 px corners and an 8 px top-left offset.
            mCornerRadius = cornerRadius / 2;
            int px = mCornerRadius;

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(getResources().getColor(R.color.ylWhite));

            mContainerPaint = new Paint();
            mContainerPaint.setAntiAlias(true);
            mContainerPaint.setColor(getResources().getColor(R.color.ylTealLight));
            mContainerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // MULTIPLY combines the teal with what is already drawn, so the white turns teal and
            // the bitmap keeps its detail under the tint.
            mContainerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

            mRect = new Rect();
            mRect.top = px;
            mRect.left = px;

            mRectF = new RectF();


            // Decoded once here and reused by every onDraw call.
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_game_info);
        }

        @Override
        public void onDraw(Canvas canvas) {

            // Order matters: white base, then bitmap, then tint; drawing the tint first would
            // leave the bitmap untinted. mRectF stays zero-sized until onSizeChanged runs.
            canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mPaint);
            // Using mRect as both source and destination copies that bitmap region unscaled into
            // the same position on the view.
            canvas.drawBitmap(mBitmap, mRect, mRect, null);

            canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mContainerPaint);
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldw, int oldh) {
            super.onSizeChanged(width, height, oldw, oldh);

            // The bottom and right inset is a quarter of the original dimension, half the top-left
            // one: with 16 px, a 200x100 view gives mRect (8,8)-(196,96) while mRectF spans
            // (0,0)-(200,100).
            int px = mCornerRadius / 2;

            mRect.bottom = height - px;
            mRect.right = width - px;

            mRectF.bottom = height;
            mRectF.right = width;

        }


    }

    /**
     * Fills its area with a dark teal rounded rectangle, using the corner radius exactly as given
     * rather than halving it as the inset does.
     */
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
            canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mPaint);
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldw, int oldh) {
            super.onSizeChanged(width, height, oldw, oldh);
            // Left and top stay at 0, so the rectangle always matches the view's own bounds.
            mRectF.bottom = height;
            mRectF.right = width;
        }
    }

    /**
     * The banner is added after the inset, so it draws over the inset's middle.
     */
    private static class JackpotHeaderBackground extends RelativeLayout {
        public JackpotHeaderBackground(Context context) {
            super(context, null);



            // Carries its own MATCH_PARENT params so it fills the header when added with
            // addView(View) and no params.
            LayoutParams fillParentParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            setLayoutParams(fillParentParams);

            Resources r = context.getResources();
            int px = r.getDimensionPixelSize(R.dimen.jackpot_header_inset_padding);

            int cornerRadius = getResources().getDimensionPixelSize(R.dimen.jackpot_header_corner_radius);
            {

                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                // The inset uses the inset padding on both sides; the banner below takes separate
                // margins.
                lp.leftMargin = px;
                lp.rightMargin = px;
                addView(new JackpotHeaderInset(context, cornerRadius), lp);
            }

            {

                px = r.getDimensionPixelSize(R.dimen.jackpot_header_banner_padding);

                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                        r.getDimensionPixelSize(R.dimen.jackpot_header_banner_height));
                // A fixed dimension height centred vertically keeps the banner a stripe across the
                // middle whatever the header's height.
                lp.addRule(CENTER_VERTICAL);
                lp.leftMargin = px;
                lp.rightMargin = px;
                addView(new JackpotBanner(context, cornerRadius), lp);
            }
        }
    }

    /**
     * Public variant holding only the centred banner, without the bitmap inset.
     */
    public static class TopHeaderBackground extends RelativeLayout {
        public TopHeaderBackground(Context context) {
            super(context, null);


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
                // Centred vertically with banner-padding side margins, as in
                // JackpotHeaderBackground.
                lp.addRule(CENTER_VERTICAL);
                lp.leftMargin = px;
                lp.rightMargin = px;
                addView(new JackpotBanner(context, cornerRadius), lp);
            }
        }
    }

}
