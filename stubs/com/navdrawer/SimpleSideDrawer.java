// Stand-in for the SimpleSideDrawer library (com.navdrawer), which cannot be had here: only the members this project calls.
package com.navdrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side drawer for an Activity. Made after setContentView, it takes the screen's views into
 * itself and stands in their place, so findViewById on it reaches both the screen and the menu.
 * The menu layout given to setRightBehindContentView sits on the right edge, above the screen,
 * and is shown or hidden by the open/close calls.
 */
public class SimpleSideDrawer extends FrameLayout {

    private final FrameLayout mRightMenu;

    public SimpleSideDrawer(Activity activity) {
        super(activity);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child);
        }
        mRightMenu = new FrameLayout(activity);
        // Taps on the open menu stay in it instead of reaching the screen below.
        mRightMenu.setClickable(true);
        mRightMenu.setVisibility(View.GONE);
        addView(mRightMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflates the menu layout into the right-hand drawer, replacing any earlier one, and returns
     * the inflated menu view.
     */
    public View setRightBehindContentView(int layoutId) {
        mRightMenu.removeAllViews();
        View menu = LayoutInflater.from(getContext()).inflate(layoutId, mRightMenu, false);
        mRightMenu.addView(menu);
        return menu;
    }

    public void openRightSide() {
        mRightMenu.setVisibility(View.VISIBLE);
        mRightMenu.bringToFront();
    }

    public void closeRightSide() {
        mRightMenu.setVisibility(View.GONE);
    }

    public void toggleRightDrawer() {
        if (isClosed()) {
            openRightSide();
        } else {
            closeRightSide();
        }
    }

    public boolean isClosed() {
        return mRightMenu.getVisibility() != View.VISIBLE;
    }
}
