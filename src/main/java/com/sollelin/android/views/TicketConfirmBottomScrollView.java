/*
 * Copies this scroll view's vertical offset onto a paired ScrollView on every scroll or
 * overscroll, so both stay aligned. A one-shot flag, set through setIfKeyboardIsUp, adds the
 * configured extra scroll on the next scroll event and then clears itself.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TicketConfirmBottomScrollView extends ScrollView {

    private ScrollView pairedScrollView;
    private boolean isExpectingKeyboardScroll = false;
    private int extraScrollOnKeyboardAmount;

    public TicketConfirmBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdjustmentOnKeyboardHeight(int adjustmentOnKeyboard) {
        extraScrollOnKeyboardAmount = adjustmentOnKeyboard;
    }
    public void setPairedScrollView(ScrollView pairedScrollView) {
        this.pairedScrollView = pairedScrollView;
    }
    public void setIfKeyboardIsUp(boolean isKeyboardUp) {
        isExpectingKeyboardScroll = isKeyboardUp;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrolled();
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        scrolled();
    }

    private void scrolled() {
        try {
            // The horizontal offset of the pair is always forced to 0; any exception, including
            // one from an unset pair, is caught and printed.
            pairedScrollView.scrollTo(0, getScrollY());
            if (isExpectingKeyboardScroll) {
                // Cleared before scrollBy, because scrollBy fires onScrollChanged and re-enters
                // this method; clearing it afterwards would apply the extra amount repeatedly.
                isExpectingKeyboardScroll = false;
                scrollBy(0, extraScrollOnKeyboardAmount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
