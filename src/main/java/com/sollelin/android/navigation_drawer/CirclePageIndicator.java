/*
 * Draws one dot per page of the bound ViewPager, centred in the padded area, then draws a solid
 * white dot over them at the current page plus the scroll offset. setViewPager registers this view
 * as the pager's page-change listener. Its callbacks update mCurrentPage and mPageOffset, redraw,
 * and then pass the event on to the listener set with setOnPageChangeListener. With no pager or no
 * adapter the page count is 0, so the view measures to its padding and draws nothing.
 * setCurrentItem throws until a pager is bound.
 */
package com.sollelin.android.navigation_drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager, one per page; the current page's dot is filled and slides along
 * while the pager is scrolled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * Sizes in dp, turned into pixels once in the constructor.
     */
    private static final float RADIUS_DP = 4f;
    private static final float GAP_DP = 8f;

    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mPageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mRadius = RADIUS_DP * density;
        mGap = GAP_DP * density;
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(0x80FFFFFF);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
    }

    /**
     * Reads the count from the adapter on each call, so the dots follow the adapter's current
     * size.
     */
    private int getPageCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // When the adapter has shrunk below the stored page, this moves to the last page and skips
        // this frame; setCurrentItem invalidates, so the next draw paints the corrected row.
        if (mCurrentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }
        // With density 2 the radius is 8px and the gap 16px, so step is 32. For 3 pages rowWidth
        // is 80, and in a 200px view without padding the first centre is 60 + 8 = 68, giving
        // centres 68, 100 and 132.
        float step = 2 * mRadius + mGap;
        float rowWidth = count * 2 * mRadius + (count - 1) * mGap;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, mPaintPageFill);
        }
        // The offset lets the dot slide: page 0 with offset 0.5 puts it at 68 + 16 = 84, halfway
        // to the second dot.
        canvas.drawCircle(left + (mCurrentPage + mPageOffset) * step, cy, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // The same row width as in onDraw; the +1 before truncation rounds up, so the last dot is
        // not clipped. Example: 3 dots at radius 8 and gap 16 give 81.
        int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mGap + 1);
        int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again would add the listener twice, so it returns early.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        // The state is set here too, so the dot jumps at once and is reset to no offset.
        mCurrentPage = item;
        mPageOffset = 0;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The measured width depends on the page count, so a new layout pass is needed as well as
        // a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The position is the page on the left during a scroll and the offset is its fraction from
        // 0 to 1, so onDraw places the dot between two pages.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        mPageOffset = 0;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
