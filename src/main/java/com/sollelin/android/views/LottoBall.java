/*
 * Builds a lotto ball as a fixed-size circle with bold text centered over it, colored by a
 * BallType. The type comes from the ballType XML attribute, defaults to ORANGE_WHITE_TEXT, and can
 * be changed later through either setType overload, both ending in setType(BallType), which picks
 * stroke, fill and text colors.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.sollelin.android.R;

public class LottoBall extends RelativeLayout {
	private Circle mCircle;
	private YLTextView mTextView;
	private BallType mType;

	public enum BallType {
		WHITE(0), BLACK(1), ORANGE_WHITE_TEXT(2), ORANGE_BLACK_TEXT(3), WHITE_ORANGE_STROKE(4);

		private int mValue;

		BallType(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}

		/**
		 * Value 2 and any unlisted int, such as 7 or -1, fall through to ORANGE_WHITE_TEXT.
		 */
		public static BallType getType(int type) {
			BallType ballType;
			switch (type) {
			case 0:
				ballType = WHITE;
				break;
			case 1:
				ballType = BLACK;
				break;
			case 3:
				ballType = ORANGE_BLACK_TEXT;
				break;
			case 4:
				ballType = WHITE_ORANGE_STROKE;
				break;
			default:
				ballType = ORANGE_WHITE_TEXT;
			}
			return ballType;
		}
	}

	public LottoBall(Context context, AttributeSet attrs) {
		super(context, attrs);
		int size = getResources().getDimensionPixelSize(R.dimen.oval_view_size);

		// The circle is added before the text so the text is drawn on top of it.
		LayoutParams params = new LayoutParams(size, size);
		mCircle = new Circle(context);
		addView(mCircle, params);

		int wrap = LayoutParams.WRAP_CONTENT;
		params = new LayoutParams(wrap, wrap);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
		mTextView = new YLTextView(context);
		mTextView.setTypeface(null, Typeface.BOLD);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		addView(mTextView, params);

		// Both children must exist before this point, because setType writes to mCircle and
		// mTextView.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LottoBall);
		for (int i = 0; i < attributes.getIndexCount(); i++) {
			int attr = attributes.getIndex(i);
			switch (attr) {
			case R.styleable.LottoBall_ballType:
				setType(attributes.getInt(attr, BallType.ORANGE_WHITE_TEXT.getValue()));
				break;
			}
		}
		attributes.recycle();
		// Runs when the ballType attribute is absent, so the ball always gets colors.
		if (mType == null) {
			setType(BallType.ORANGE_WHITE_TEXT);
		}

		setText("12");
	}

	public void setType(int type) {
		BallType ballType = BallType.getType(type);
		setType(ballType);
	}

	public void setType(BallType type) {
		try {
			mType = type;
			int strokeColor = 0;
			// Fill is transparent except for WHITE_ORANGE_STROKE, and text is white unless a case
			// overrides it.
			int solidColor = R.color.ylTransparent;
			int textColor = R.color.ylWhite;
			switch (type) {
			case WHITE:
				strokeColor = R.color.ylWhite;
				textColor = R.color.ylTrueBlack;
				break;
			case BLACK:
				strokeColor = R.color.ylTrueBlack;
				textColor = R.color.ylWhite;
				break;
			case ORANGE_WHITE_TEXT:
				strokeColor = R.color.ylOrangeDark;
				break;
			case ORANGE_BLACK_TEXT:
				strokeColor = R.color.ylOrangeDark;
				textColor = R.color.ylTrueBlack;
				break;
			case WHITE_ORANGE_STROKE:
				strokeColor = R.color.ylOrangeDark;
				solidColor = R.color.ylWhite;
				// Text takes the same orange as the stroke.
				textColor = strokeColor;
				break;
			}
			// The circle receives color resource ids, while the text color is resolved to a color
			// value on the next line.
			mCircle.setColors(strokeColor, solidColor);
			mTextView.setTextColor(getResources().getColor(textColor));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	public void setText(String text) {
		mTextView.setText(text);
	}
}
