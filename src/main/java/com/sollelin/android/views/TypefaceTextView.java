/*
 * A TextView that applies a custom typeface named by an XML attribute holding an asset path. All
 * three constructors pass their attributes to init, which loads each distinct path once and keeps
 * the result in a static map shared by every instance. If reading the attributes or loading the
 * asset throws, the exception is printed and the view keeps its default typeface.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sollelin.android.R;

import java.util.HashMap;
import java.util.Map;

public class TypefaceTextView extends TextView {

    /**
     * Cache from asset path to loaded Typeface. It is created lazily in init and referenced
     * nowhere else.
     */
    private static Map<String, Typeface> mTypefaces;

    public TypefaceTextView(Context context) {
        super(context);
        init(null, 0);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        try {
            if (mTypefaces == null) {
                mTypefaces = new HashMap<String, Typeface>();
            }

            TypedArray a = getContext().obtainStyledAttributes(
                    attrs,
                    R.styleable.TypefaceTextView,
                    defStyle,
                    0
            );

            if (a != null) {
                // first attribute of the styleable holds the asset path of the typeface
                String typefacePath = a.getString(R.styleable.TypefaceTextView_typeface);
                if (typefacePath != null) {
                    Typeface typeface;
                    // On a cache hit the asset is not read again, so many views using one font
                    // share a single Typeface object.
                    if (mTypefaces.containsKey(typefacePath)) {
                        typeface = mTypefaces.get(typefacePath);
                    } else {
                        typeface = Typeface.createFromAsset(getContext().getAssets(), typefacePath);
                        mTypefaces.put(typefacePath, typeface);
                    }

                    setTypeface(typeface);
                }

                // The TypedArray is recycled once the path has been read, because the framework
                // pools these arrays.
                a.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
