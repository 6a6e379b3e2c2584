package com.sollelin.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.utils.Utils;

/**
 * TextView that applies the SolleLinFont attributes, a typeface id and a pixel size, when inflated
 * from XML.
 */
public class YLTextView extends TextView {
    public YLTextView(Context context) {
        this(context, null);
    }

    public YLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SolleLinFont);

        int count = ta.getIndexCount();

        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case R.styleable.SolleLinFont_fontName:
                    int typefaceId = ta.getInt(attr, 0);
                    Typeface tf = Utils.getTypeface(context, typefaceId);
                    setTypeface(tf);
                    break;
                case R.styleable.SolleLinFont_fontSize:
                    int size = ta.getDimensionPixelSize(attr, 12);
                    // getDimensionPixelSize has already turned the value into pixels, so it must
                    // not be scaled again.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                default:
                    break;
            }
        }

        // Styled attribute arrays are pooled and must be recycled once read.
        ta.recycle();
    }
}
