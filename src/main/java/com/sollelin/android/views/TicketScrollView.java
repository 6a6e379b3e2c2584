/*
 * Accepts touches only inside a band of the screen, computed from the screen height, the bottom
 * controls height, a ticket offset dimension and the current scroll. A touch-down outside the band
 * returns false, so the gesture is not consumed here. Other events go to normal ScrollView
 * handling and are always reported as consumed.
 */
package com.sollelin.android.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.sollelin.android.R;

public class TicketScrollView extends ScrollView {

    private int mControlsHeight;
    private int mTicketHeight;
    private int mScreenHeight;

    @SuppressLint("NewApi")
    public TicketScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTicketHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.ticket_archive_selection_ticket_offset);
        // The context must be an Activity, or this cast fails; older API levels read the size
        // through the older getHeight and getWidth calls.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {

            size.y = display.getHeight();
            size.x = display.getWidth();
        } else {
            display.getSize(size);
        }
        mScreenHeight = size.y;
    }

    public void setBottomControlsHeight(int bottomControlsHeight) {
        mControlsHeight = bottomControlsHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getRawY is in screen coordinates, so the band is measured from the display height. For
        // example, a screen of 1920, controls of 200, a ticket offset of 300 and a scrollY of 100
        // give a band from 1320 to 1720.
        int top = mScreenHeight - mControlsHeight - mTicketHeight - getScrollY();
        int bottom = mScreenHeight - mControlsHeight;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (ev.getRawY() < top || ev.getRawY() > bottom) {
                return false;
            }
        }
        super.onTouchEvent(ev);
        return true;
    }

}
