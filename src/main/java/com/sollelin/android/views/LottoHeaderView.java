/*
 * Builds a jackpot header from a drawn background, a rounded teal banner over an inset image
 * panel, placed beneath the inflated jackpot_header layout with its three text lines and a badge.
 * setData stores a DrawData and calls invalidate. invalidate is overridden so that every redraw
 * request refreshes the texts and the badge from that data. The top line depends on the hosting
 * Activity and the game type. The constructor keeps the context so invalidate can check which
 * Activity hosts the view.
 */
package com.sollelin.android.views;

import android.annotation.SuppressLint;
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

public class LottoHeaderView extends RelativeLayout {
	private DrawData mData;
	private YLTextView mTopTextView;
	private YLTextView mMiddleTextView;
	private YLTextView mBottomTextView;
	private YLBadge mBadge;
	private String topText = "";

	public LottoHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.ctx = context;

		// Added before the layout is inflated, so it is the first child and RelativeLayout draws
		// it behind the texts and badge.
		addView(new JackpotHeaderBackground(context));

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.jackpot_header, this);
		mTopTextView = (YLTextView) findViewById(R.id.jackpot_header_top_text);
		mMiddleTextView = (YLTextView) findViewById(R.id.jackpot_header_middle_text);
		mBottomTextView = (YLTextView) findViewById(R.id.jackpot_header_bottom_text);
		mBadge = (YLBadge) findViewById(R.id.jackpot_header_badge);

	}

	public DrawData getData() {
		return mData;
	}

	public void setData(DrawData data) {
		mData = data;

		invalidate();
	}

	/**
	 * The texts are refreshed only once data with a game config is present, so invalidations
	 * before setData just redraw.
	 */
	@Override
	public void invalidate() {
		super.invalidate();

		int textColor = getResources().getColor(R.color.ylWhite);
		if (mData != null && mData.getGameConfig() != null) {
			GameConfig gameConfig = mData.getGameConfig();
			YLEnum gameType = gameConfig.getGameType();

			try {
				// Any exception in this block, such as a context that is not an Activity or a
				// missing jackpot value, leaves the top text as it was. The middle and bottom
				// lines are still updated.
				Activity activity = (Activity) ctx;
				// A host whose toString contains "JackpotListView" is checked before the game
				// type, so it shows the jackpot or nothing, whatever the game.
				if (activity.toString().contains("JackpotListView")) {
					topText = mData.getJackpotDollarValue().compareTo(new BigDecimal(0)) > 0 ? mData.getJackpotDollarValuePretty() : "";
				} else if (CAGameTypeEnum.DAILY_4.equals(gameType)) {
					topText = mData.getJackpotDollarValue().compareTo(new BigDecimal(0)) > 0 ? mData.getJackpotDollarValuePretty() : "";
				} else if (CAGameTypeEnum.DAILY_3.equals(gameType) || TXGameTypeEnum.DAILY_4.equals(gameType) || TXGameTypeEnum.PICK_3.equals(gameType)) {
					// These games fall back to the draw time when the jackpot is not above zero;
					// the other branches fall back to an empty string.
					topText = mData.getJackpotDollarValue().compareTo(new BigDecimal(0)) > 0 ? mData.getJackpotDollarValuePretty() : ""+mData.getDrawTime();
				} else {
					topText = mData.getJackpotDollarValue().compareTo(new BigDecimal(0)) > 0 ?
							mData.getJackpotDollarValuePretty() : "";
				}
				mTopTextView.setText(topText);
			}catch (Exception e){}

			// Fantasy draws replace the top text with a fixed "$1 MILLION" and prefix the game
			// name.
			if (mData.isFantasy()) {
				mTopTextView.setText("$1 MILLION");
				mMiddleTextView.setText("FANTASY " + gameType.getDisplayName());
			} else {
				mMiddleTextView.setText(gameType.getDisplayName());
			}
			mMiddleTextView.setTextColor(textColor);
			mBottomTextView.setText(mData.getDrawingDateValuePretty());
			mBadge.setData(mData);
		}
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

	public void setTopText(String text) {
		mTopTextView.setText(text);
	}

	public void setMiddleText(String text) {
		mMiddleTextView.setText(text);
	}

	public void setBottomText(String text) {
		mBottomTextView.setText(text);
	}

	public YLBadge getBadgeView() {
		return mBadge;
	}

	@SuppressLint("ViewConstructor")
	private static class JackpotBanner extends View {
		private Paint mPaint;
		private RectF mRectF;
		private int mCornerRadius;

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
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			mRectF.bottom = h;
			mRectF.right = w;
		}
	}

	@SuppressLint("ViewConstructor")
	private static class JackpotHeaderInset extends View {
		private Paint mPaint;
		private Paint mContainerPaint;
		private Bitmap mBitmap;
		private Rect mRect;
		private RectF mRectF;
		private int mCornerRadius;

		public JackpotHeaderInset(Context context, int cornerRadius) {
			super(context);
			setWillNotDraw(false);
			setDrawingCacheEnabled(true);
			mCornerRadius = cornerRadius;
			// Half the corner radius insets the bitmap so it stays inside the rounded corners.
			int padding = mCornerRadius / 2;
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setColor(getResources().getColor(R.color.ylWhite));
			mContainerPaint = new Paint();
			mContainerPaint.setAntiAlias(true);
			mContainerPaint.setColor(getResources().getColor(R.color.ylTealLight));
			mContainerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			mContainerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
			mRect = new Rect();
			mRect.top = padding;
			mRect.left = padding;
			mRectF = new RectF();
			mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_game_info);
		}

		@Override
		public void onDraw(Canvas canvas) {
			canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mPaint);
			// The same Rect serves as source and destination, so the bitmap is cropped in its own
			// pixel coordinates and not scaled. For example, a corner radius of 10 on a 200x100
			// view gives the rect (5, 5, 195, 95).
			canvas.drawBitmap(mBitmap, mRect, mRect, null);
			canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mContainerPaint);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			int padding = mCornerRadius / 2;
			mRect.bottom = h - padding;
			mRect.right = w - padding;
			mRectF.bottom = h;
			mRectF.right = w;
		}
	}

	/**
	 * Fills the header and stacks the inset panel, with horizontal margins, under a banner of
	 * fixed height that is centered vertically with its own margins.
	 */
	private static class JackpotHeaderBackground extends RelativeLayout {

		public JackpotHeaderBackground(Context context) {
			super(context, null);
			setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			Resources res = context.getResources();
			int padding = res.getDimensionPixelSize(R.dimen.jackpot_header_inset_padding);
			int cornerRadius = getResources().getDimensionPixelSize(R.dimen.jackpot_header_corner_radius);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			params.leftMargin = padding;
			params.rightMargin = padding;
			addView(new JackpotHeaderInset(context, cornerRadius), params);
			padding = res.getDimensionPixelSize(R.dimen.jackpot_header_banner_padding);
			params = new LayoutParams(LayoutParams.MATCH_PARENT,
					res.getDimensionPixelSize(R.dimen.jackpot_header_banner_height));
			params.addRule(CENTER_VERTICAL, TRUE);
			params.leftMargin = padding;
			params.rightMargin = padding;
			addView(new JackpotBanner(getContext(), cornerRadius), params);
		}
	}

	/**
	 * Set in the constructor and cast to an Activity in invalidate.
	 */
	private Context ctx;
}
