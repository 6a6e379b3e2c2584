/*
 * Builds a game header from an inflated three-line text layout placed over a hand-drawn rounded
 * background. The constructor adds the background layer first, then inflates the text layout and
 * caches its text views and badge. setGame stores a games string and a coins string and calls
 * invalidate. Besides requesting a redraw, invalidate writes those strings into the middle and
 * bottom lines and clears the top line. Each of the background's drawing views sizes its rectangle
 * in onSizeChanged and paints it in onDraw.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sollelin.android.R;

public class GameHeaderView extends RelativeLayout  {
	private YLTextView mTopTextView;
	private YLTextView mMiddleTextView;
	private YLTextView mBottomTextView;
	private YLBadge mBadge;
	private String mGames;
	private String mCoins;


    public String getGame() {
        return mGames;
    }

    /**
     * Both values reach the screen only through the overridden invalidate, so every later
     * invalidate call rewrites the text from these fields.
     */
    public void setGame(String games,String coins) {
    	this.mGames = games;
        this.mCoins=coins;
        invalidate();
    }

	@Override
	public void invalidate() {
        try {
            super.invalidate();
            int white = getResources().getColor(R.color.ylWhite);

            // The top line is cleared on every call, so text put there by other code is lost on
            // the next invalidate.
            mTopTextView.setText("");

                mMiddleTextView.setText(mGames);
                mMiddleTextView.setTextColor(white);
                mBottomTextView.setText(mCoins);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
	}

	public GameHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Added before inflating, so the inflated text views come later in child order and draw on
		// top of this background.
		addView(new JackpotHeaderBackground(context));
		LayoutInflater.from(context).inflate(R.layout.game_header, this);

		mTopTextView = (YLTextView) findViewById(R.id.game_header_top_text);
		mMiddleTextView = (YLTextView) findViewById(R.id.game_header_middle_text);
		mBottomTextView = (YLTextView) findViewById(R.id.game_header_bottom_text);
		mBadge = (YLBadge) findViewById(R.id.jackpot_header_badge);
	}

	public YLBadge getBadgeView() {
		return mBadge;
	}

	/**
	 * Flat dark-teal rounded bar that fills its own bounds; the background layer sets its height
	 * and side padding and centers it vertically.
	 */
	private static class JackpotBanner extends View {
		private int mCornerRadius;
		private Paint mPaint = new Paint();
		private RectF mRectF;

		public JackpotBanner(Context context, int cornerRadius) {
			super(context);

			mPaint.setAntiAlias(true);
			mPaint.setColor(getResources().getColor(R.color.ylTealDark));
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

			mRectF = new RectF();

			mCornerRadius = cornerRadius;
		}

		public void onDraw(Canvas canvas) {
			canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mPaint);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldW, int oldH) {
			super.onSizeChanged(w, h, oldW, oldH);
			// Left and top stay 0 from the new RectF, so setting right and bottom to the new size
			// makes the rectangle cover the view exactly.
			mRectF.bottom = h;
			mRectF.right = w;
		}
	}

	/**
	 * Rounded panel painted as a white fill with a light-teal fill multiplied onto it.
	 */
	private static class JackpotHeaderInset extends View {
		private int mCornerRadius;
		private Paint mPaint;
		private Paint mContainerPaint;
		private Rect mRect;
		private RectF mRectF;

		public JackpotHeaderInset(Context context, int cornerRadius) {
			super(context);

			this.setWillNotDraw(false);
			this.setDrawingCacheEnabled(true);

            // The radius passed in is halved here, and onSizeChanged halves it again for mRect.
            // For example, 16 px gives corners of 8 px, and mRect is inset 8 px at the top and
            // left but 4 px at the right and bottom.
            mCornerRadius = cornerRadius/2;
            int halfCornerRadius = mCornerRadius;

			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setColor(getResources().getColor(R.color.ylWhite));

			mContainerPaint = new Paint();
			mContainerPaint.setAntiAlias(true);
			mContainerPaint.setColor(getResources().getColor(R.color.ylTealLight));
			mContainerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			mContainerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

			mRect = new Rect();
			mRect.top = halfCornerRadius;
			mRect.left = halfCornerRadius;

			mRectF = new RectF();
		}

		/**
		 * White times any color is that color, so multiplying the light teal onto the white just
		 * drawn leaves light teal inside the rounded shape.
		 */
		public void onDraw(Canvas canvas) {
			canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius,
					mPaint);
			canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius,
					mContainerPaint);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldW, int oldH) {
			super.onSizeChanged(w, h, oldW, oldH);

            int halfCornerRadius = mCornerRadius / 2;

			mRect.bottom = h - halfCornerRadius;
			mRect.right = w - halfCornerRadius;

			mRectF.bottom = h;
			mRectF.right = w;
		}
	}

	/**
	 * Full-size layer holding two children. The inset panel is pushed down 100 px and in by the
	 * inset padding at the sides. The banner is added after it, so it draws on top, centered
	 * vertically with its own height and padding.
	 */
	private static class JackpotHeaderBackground extends RelativeLayout {
		public JackpotHeaderBackground(Context context) {
			super(context, null);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			setLayoutParams(params);

			Resources res = context.getResources();
			int insetPadding = res
					.getDimensionPixelSize(R.dimen.jackpot_header_inset_padding);
			int cornerRadius = getResources().getDimensionPixelSize(
					R.dimen.jackpot_header_corner_radius);

			RelativeLayout.LayoutParams insetParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			insetParams.leftMargin = insetPadding;
			insetParams.rightMargin = insetPadding;
			// This top margin is a plain pixel count, unlike the side margins, which are read from
			// dimension resources.
			insetParams.topMargin = 100;
			addView(new JackpotHeaderInset(context, cornerRadius), insetParams);

			int bannerPadding = res
					.getDimensionPixelSize(R.dimen.jackpot_header_banner_padding);

			RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					res.getDimensionPixelSize(R.dimen.jackpot_header_banner_height));
			bannerParams.addRule(CENTER_VERTICAL, TRUE);
			bannerParams.leftMargin = bannerPadding;
			bannerParams.rightMargin = bannerPadding;
			addView(new JackpotBanner(context, cornerRadius), bannerParams);
		}
	}
}
