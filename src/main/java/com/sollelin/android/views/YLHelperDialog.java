/*
 * A text bubble with an arrow (a YLArrow) that is configured entirely from XML attributes and
 * starts invisible. The constructor reads the text and colour, then the arrow direction, top
 * placement, order and height, and rewrites the RelativeLayout parameters of the arrow and text to
 * match. Callers reveal it with show and hide, and a listener is told before and after each real
 * change of visibility, along with the dialog's order. Being Comparable by that order, a
 * collection of these dialogs sorts ascending by order.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sollelin.android.R;
import com.sollelin.android.utils.Log;

import java.util.EventListener;

public class YLHelperDialog extends LinearLayout implements Comparable<YLHelperDialog> {

    /**
     * Integer values that the helperArrowDirection attribute supplies.
     */
    private interface ArrowDirection {
        int LEFT = 0;
        int CENTER = 1;
        int RIGHT = 2;
    }

    /**
     * Integer values of the helperArrowHeight attribute, mapped to dimension resources further
     * down.
     */
    private interface ArrowHeight {
        int DEFAULT = 0;
        int LONG = 1;
    }

    public interface OnHelperDialogVisibilityChangedListener extends EventListener {
        void onHelperDialogWillShow(YLHelperDialog dialog, int order);
        void onHelperDialogDidShow(YLHelperDialog dialog, int order);
        void onHelperDialogWillHide(YLHelperDialog dialog, int order);
        void onHelperDialogDidHide(YLHelperDialog dialog, int order);
    }

    /**
     * -1 marks an order that was not set in XML. The constructor logs this case but still builds
     * the dialog.
     */
    private int mOrder = -1;

    private YLArrow mArrow;
    private YLTextView mTextView;
    private OnHelperDialogVisibilityChangedListener mVisiblityListener;

    public YLHelperDialog(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.yl_helper_dialog, this);
        mTextView = (YLTextView) findViewById(R.id.yl_helper_textview);
        mArrow = (YLArrow) findViewById(R.id.yl_helper_arrow);

        // Looping over getIndexCount visits only the attributes actually present, so any that are
        // absent leave the inflated layout's values in place.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SolleLinText);
        int idx, attr;
        int darkOrangeColor = getResources().getColor(R.color.ylOrangeDark);
        for (idx = 0; idx < a.getIndexCount(); idx++) {
            attr = a.getIndex(idx);
            switch (attr) {
                case R.styleable.SolleLinText_android_text:
                    mTextView.setText(a.getString(attr));
                    break;

                case R.styleable.SolleLinText_android_textColor:
                    // Dark orange is only the fallback handed to getColor; a colour given in XML
                    // wins.
                    mTextView.setTextColor(a.getColor(attr, darkOrangeColor));
                    break;
            }
        }

        a.recycle();

        // Without these attributes, the arrow points from the left, sits below the text and has
        // the default height.
        int arrowDirection = ArrowDirection.LEFT;
        boolean isTop = false;
        int arrowHeight = ArrowHeight.DEFAULT;

        a = context.obtainStyledAttributes(attrs, R.styleable.SolleLinHelperDialog);
        for (idx = 0; idx < a.getIndexCount(); idx++) {
            attr = a.getIndex(idx);
            switch (attr) {
                case R.styleable.SolleLinHelperDialog_helperArrowDirection:
                    arrowDirection = a.getInteger(attr, ArrowDirection.LEFT);
                    break;

                case R.styleable.SolleLinHelperDialog_helperArrowOnTop:
                    isTop = a.getBoolean(attr, false);
                    break;

                case R.styleable.SolleLinHelperDialog_helperOrder:
                    mOrder = a.getInt(attr, 0);
                    break;

                case R.styleable.SolleLinHelperDialog_helperArrowHeight:
                    arrowHeight = a.getInt(attr, ArrowHeight.DEFAULT);
            }
        }
        a.recycle();

        if (mOrder == -1) {
            Log.e("YLHelpDialog - order was not set.  Please set in your xml");
        }

        // The cast requires the arrow's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) mArrow.getLayoutParams();
        Resources res = context.getResources();
        int margin = res.getDimensionPixelSize(R.dimen.yl_helper_arrow_padding);
        switch (arrowDirection) {
            case ArrowDirection.CENTER:
                // Passing 0 clears the ALIGN_LEFT rule, so it cannot conflict with the centring or
                // right alignment added next.
                arrowParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
                arrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                break;

            case ArrowDirection.RIGHT:
                arrowParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
                arrowParams.addRule(RelativeLayout.ALIGN_RIGHT, mTextView.getId());
                arrowParams.rightMargin = margin;
                break;

            // Left keeps the layout's own alignment and only adds the margin. A direction value
            // outside 0 to 2 changes no rule.
            case ArrowDirection.LEFT:
                arrowParams.leftMargin = margin;
                break;
        }

        // To put the arrow on top, its BELOW rule is removed and the text is placed below the
        // arrow instead, which flips their vertical order.
        if (isTop) {
            arrowParams.addRule(RelativeLayout.BELOW, 0);

            RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) mTextView.getLayoutParams();
            textViewParams.addRule(RelativeLayout.BELOW, mArrow.getId());
            mTextView.setLayoutParams(textViewParams);
        }

        // The attribute value is mapped to a dimension resource: 0 selects the default height and
        // 1 the long one.
        int dimenToUse = arrowHeight;
        switch (arrowHeight) {
            case ArrowHeight.DEFAULT:
                dimenToUse = R.dimen.yl_helper_arrow_height_default;
                break;

            case ArrowHeight.LONG:
                dimenToUse = R.dimen.yl_helper_arrow_height_long;
                break;
        }

        arrowParams.height = res.getDimensionPixelSize(dimenToUse);
        mArrow.setLayoutParams(arrowParams);
        mArrow.setIsTop(isTop);
        // The dialog starts hidden, and nothing appears until show is called.
        setVisibility(View.INVISIBLE);
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public void setOnHelperDialogVisibilityChangedListener(OnHelperDialogVisibilityChangedListener listener) {
        mVisiblityListener = listener;
    }

    public void show() {
        try {
            // The guard means the callbacks fire only on a real change, so calling show twice
            // notifies the listener once. The "Will" callback runs before the visibility changes
            // and the "Did" callback after.
            if (getVisibility() != VISIBLE) {
                if (mVisiblityListener != null) {
                    mVisiblityListener.onHelperDialogWillShow(this, mOrder);
                }

                setVisibility(View.VISIBLE);

                if (mVisiblityListener != null) {
                    mVisiblityListener.onHelperDialogDidShow(this, mOrder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        try {
            // The test is against INVISIBLE, so a dialog that is GONE also counts as visible here
            // and fires the hide callbacks.
            if (getVisibility() != INVISIBLE) {
                if (mVisiblityListener != null) {
                    mVisiblityListener.onHelperDialogWillHide(this, mOrder);
                }

                setVisibility(View.INVISIBLE);

                if (mVisiblityListener != null) {
                    mVisiblityListener.onHelperDialogDidHide(this, mOrder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int compareTo(YLHelperDialog dialog) {
        int otherOrder = dialog.getOrder();
        // Comparing the orders directly instead of subtracting them cannot overflow. For example,
        // orders 1 and 3 give -1, and equal orders give 0.
        return (mOrder == otherOrder) ? 0 : (mOrder < otherOrder) ? -1 : 1;
    }
}
