/*
 * Shows a three-line header for one draw: the jackpot or a fallback on top, the game name in the
 * middle and the drawing date at the bottom, plus a badge that is given the same draw. The
 * constructor inflates the layout and looks up the child views once. setData stores the draw and
 * calls the overridden invalidate, which rebuilds every line from that draw each time the view is
 * invalidated. The nested views draw rounded backgrounds whose shapes are sized in onSizeChanged.
 */
package com.sollelin.android.views;

import android.app.Activity;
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
import android.widget.RelativeLayout;

import com.sollelin.android.R;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.enumerations.CAGameTypeEnum;
import com.sollelin.android.data.enumerations.TXGameTypeEnum;
import com.sollelin.android.data.enumerations.YLEnum;

import java.math.BigDecimal;

public class JackpotHeaderView extends RelativeLayout  {
	/**
	 * Draw shown by the header; while it is null, invalidate only requests a redraw and leaves the
	 * texts as they are.
	 */
	private DrawData mData;
	private YLTextView mTopTextView;
	private YLTextView mMiddleTextView;
	private YLTextView mBottomTextView;
	private YLBadge mBadge;
	private String topText = "";
	private Context ctx;

	public DrawData getData() {
		return mData;
	}

	public void setData(DrawData data) {
		this.mData = data;
		// Goes through the overridden invalidate, so the lines are refilled from the new draw as
		// well as redrawn.
		invalidate();
	}

	@Override
	public void invalidate() {
		super.invalidate();
		int white = getResources().getColor(R.color.ylWhite);
		if (mData != null) {
			GameConfig gameConfig = mData.getGameConfig();
			if (gameConfig != null) {
				YLEnum gameType = gameConfig.getGameType();
				// Any other exception is swallowed here. Only the top line is skipped; the lines
				// below are still set.
				try {
					BigDecimal jackpot = mData.getJackpotDollarValue();
					// A jackpot counts only when it is present and above zero, so null, 0 and
					// negative amounts all take the fallback text.
					boolean hasJackpot = jackpot != null && jackpot.compareTo(new BigDecimal(0)) > 0;
					// Inside an activity whose toString text contains JackpotListView, the top
					// line is the jackpot or empty for every game type.
					if(ctx instanceof Activity && ((Activity) ctx).toString().contains("JackpotListView"))
					{
						topText = hasJackpot ? mData.getJackpotDollarValuePretty() : "";
					}
					else
					{
						if (CAGameTypeEnum.DAILY_4.equals(gameType)) {
							topText = hasJackpot ? mData.getJackpotDollarValuePretty() : "";
						} else if (CAGameTypeEnum.DAILY_3.equals(gameType) || TXGameTypeEnum.DAILY_4.equals(gameType) || TXGameTypeEnum.PICK_3.equals(gameType)) {
							// String concatenation binds tighter than the conditional, so the
							// fallback is the draw time as text; e.g. a TX PICK_3 draw with a zero
							// jackpot shows its draw time.
							topText = hasJackpot ? mData.getJackpotDollarValuePretty() : "" + mData.getDrawTime();
						} else {
							topText = hasJackpot ? mData.getJackpotDollarValuePretty() : "";
						}
					}
					mTopTextView.setText(topText);
				} catch (Exception e) {
				}

				// Runs after the top-line block, so a fantasy draw always shows the fixed top text
				// whatever jackpot was found.
				if (mData.isFantasy()) {
					mTopTextView.setText("$1 MILLION");
					mMiddleTextView.setText("FANTASY " + gameType.getDisplayName());
				} else {
					mMiddleTextView.setText(gameType.getDisplayName());
				}
				mMiddleTextView.setTextColor(white);
				mBottomTextView.setText(mData.getDrawingDateValuePretty());
				mBadge.setData(mData);
			}
		}
	}

	public JackpotHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		// Inflating with this view as root attaches the layout's children to it, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.jackpot_header, this);

		mTopTextView = (YLTextView) findViewById(R.id.jackpot_header_top_text);
		mMiddleTextView = (YLTextView) findViewById(R.id.jackpot_header_middle_text);
		mBottomTextView = (YLTextView) findViewById(R.id.jackpot_header_bottom_text);
		mBadge = (YLBadge) findViewById(R.id.jackpot_header_badge);
	}

	public YLTextView getTopTextView() {
		return mTopTextView;
	}

	public YLTextView getMiddleTextView() {
		return mMiddleTextView;
	}

	public YLTextView getBottomTextView() {
		return mBottomTextView;
	}

	/**
	 * Text set through these setters lasts only until the next invalidate with a draw set, which
	 * rewrites all three lines.
	 */
	public void setTopText(String text) {
		mTopTextView.setText(text);
	}

	public void setMiddleText(String text) {
		mMiddleTextView.setText(text);
	}

	public void setBottomText(String text) {
		mBottomTextView.setText(text);
	}

	public YLBadge getBadgeView()
	{
		return mBadge;
	}

	/**
	 * Fills its whole area with an antialiased rounded rectangle of the given corner radius in the
	 * paint's default colour.
	 */
	private static class JackpotBanner extends View {
		private int mCornerRadius;
		private Paint mPaint = new Paint();
		private RectF mRectF;

		public JackpotBanner(Context context, int cornerRadius) {
			super(context);

			mPaint.setAntiAlias(true);

			mRectF = new RectF();

			mCornerRadius = cornerRadius;
		}

		public void onDraw(Canvas canvas) {
			canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mPaint);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldW, int oldH) {
			super.onSizeChanged(w, h, oldW, oldH);
			// Left and top stay 0, so the rectangle always spans from the origin to the new width
			// and height.
			mRectF.bottom = h;
			mRectF.right = w;
		}
	}

	/**
	 * Draws a white rounded card, then the part of the jackpotbg bitmap inset by half the corner
	 * radius, then the rounded shape again with multiply blending over both.
	 */
	private static class JackpotHeaderInset extends View {
		private Bitmap mBitmap;
		private int mCornerRadius;
		private Paint mPaint;
		private Paint mContainerPaint;
		private Rect mRect;
		private RectF mRectF;

		public JackpotHeaderInset(Context context, int cornerRadius) {
			super(context);

			this.setWillNotDraw(false);
			this.setDrawingCacheEnabled(true);

            mCornerRadius = cornerRadius;
            int halfCornerRadius = mCornerRadius / 2;

			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setColor(getResources().getColor(R.color.ylWhite));

			mContainerPaint = new Paint();
			mContainerPaint.setAntiAlias(true);
			mContainerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			mContainerPaint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.MULTIPLY));

			mRect = new Rect();
			mRect.top = halfCornerRadius;
			mRect.left = halfCornerRadius;

			mRectF = new RectF();

			mBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.jackpotbg);
		}

		public void onDraw(Canvas canvas) {
			canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius,
					mPaint);
			// Source and destination are the same rectangle, so the bitmap is cropped at its own
			// pixel positions and not scaled.
			canvas.drawBitmap(mBitmap, mRect, mRect, null);
			canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius,
					mContainerPaint);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldW, int oldH) {
			super.onSizeChanged(w, h, oldW, oldH);

            int halfCornerRadius = mCornerRadius / 2;

			// E.g. a 100 by 40 view with radius 10 gives a bitmap area from (5,5) to (95,35),
			// while the rounded shape covers (0,0) to (100,40).
			mRect.bottom = h - halfCornerRadius;
			mRect.right = w - halfCornerRadius;

			mRectF.bottom = h;
			mRectF.right = w;
		}
	}

	/**
	 * Fills its parent and adds two plain child views: a full-height layer narrowed by the inset
	 * padding on each side, and a fixed-height banner centred vertically and narrowed by the
	 * banner padding.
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
			getResources().getDimensionPixelSize(
					R.dimen.jackpot_header_corner_radius);

			RelativeLayout.LayoutParams insetParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			insetParams.leftMargin = insetPadding;
			insetParams.rightMargin = insetPadding;
			View insetBackground = new View(context, null);
			addView(insetBackground,insetParams);

			int bannerPadding = res
					.getDimensionPixelSize(R.dimen.jackpot_header_banner_padding);

			RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					res.getDimensionPixelSize(R.dimen.jackpot_header_banner_height));
			bannerParams.addRule(CENTER_VERTICAL, TRUE);
			bannerParams.leftMargin = bannerPadding;
			bannerParams.rightMargin = bannerPadding;
			View bannerBackground = new View(context, null);
			addView(bannerBackground,bannerParams);
		}
	}
}
