package com.sollelin.circlemenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A spinning wheel: the children sit on a circle that keeps turning until setStop is called. The
 * child at the top (the pointer) is "selected"; each time another child reaches the top,
 * OnItemSelectedListener hears its name. A child's name is its String tag, else its content
 * description. After a stop the wheel slows down and OnRotationFinishedListener hears the child it
 * came to rest on.
 */
public class CircleLayout extends ViewGroup {

    public interface OnItemSelectedListener {
        void onItemSelected(View view, String name);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String name);
    }

    public interface OnRotationFinishedListener {
        void onRotationFinished(View view, String name);
    }

    public interface OnCenterClickListener {
        void onCenterClick();
    }

    // Degrees per frame at full speed, and the slow-down per frame after a stop.
    private static final float FULL_SPEED = 12f;
    private static final float DECELERATION = 0.4f;
    private static final long FRAME_MS = 16;

    private OnItemSelectedListener onItemSelectedListener;
    private OnItemClickListener onItemClickListener;
    private OnRotationFinishedListener onRotationFinishedListener;
    private OnCenterClickListener onCenterClickListener;

    private float angle = 0f;
    private float speed = FULL_SPEED;
    private boolean stopping = false;
    private boolean running = false;
    private View selectedView;

    private final Runnable spin = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            if (stopping) {
                speed -= DECELERATION;
            }
            if (speed <= 0) {
                speed = 0;
                running = false;
                if (onRotationFinishedListener != null && selectedView != null) {
                    onRotationFinishedListener.onRotationFinished(selectedView, nameOf(selectedView));
                }
                return;
            }
            angle = (angle + speed) % 360f;
            requestLayout();
            postDelayed(this, FRAME_MS);
        }
    };

    public CircleLayout(Context context) {
        this(context, null);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnRotationFinishedListener(OnRotationFinishedListener listener) {
        this.onRotationFinishedListener = listener;
    }

    public void setOnCenterClickListener(OnCenterClickListener listener) {
        this.onCenterClickListener = listener;
    }

    /**
     * true: slow down and come to rest; false: spin again at full speed.
     */
    public void setStop(boolean stop) {
        setStop(stop, -1);
    }

    /**
     * Like setStop(boolean); a non-negative delayMs stops the wheel after that many ms, so 0 halts
     * it on the child that is selected now.
     */
    public void setStop(boolean stop, int delayMs) {
        if (!stop) {
            stopping = false;
            speed = FULL_SPEED;
            startSpin();
        } else if (delayMs < 0) {
            stopping = true;
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    speed = 0;
                    stopping = true;
                }
            }, delayMs);
        }
    }

    public void releaseObjects() {
        running = false;
        removeCallbacks(spin);
        onItemSelectedListener = null;
        onItemClickListener = null;
        onRotationFinishedListener = null;
        onCenterClickListener = null;
        selectedView = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSpin();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(spin);
        super.onDetachedFromWindow();
    }

    private void startSpin() {
        if (!running) {
            running = true;
            post(spin);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        int childSpec = MeasureSpec.makeMeasureSpec(Math.max(size / 4, 0), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) return;
        int cx = (r - l) / 2;
        int cy = (b - t) / 2;
        int radius = Math.min(cx, cy) * 3 / 4;
        float step = 360f / count;
        View top = null;
        float topDistance = Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // 270 degrees is the top of the circle.
            float childAngle = (angle + i * step) % 360f;
            double rad = Math.toRadians(childAngle);
            int x = cx + (int) (radius * Math.cos(rad));
            int y = cy + (int) (radius * Math.sin(rad));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
            float distance = Math.abs(childAngle - 270f);
            if (distance < topDistance) {
                topDistance = distance;
                top = child;
            }
        }
        if (top != null && top != selectedView) {
            selectedView = top;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(top, nameOf(top));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        float x = event.getX();
        float y = event.getY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x <= child.getRight() && y >= child.getTop() && y <= child.getBottom()) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(child, nameOf(child));
                return true;
            }
        }
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float centerRadius = Math.min(getWidth(), getHeight()) / 4f;
        if (dx * dx + dy * dy <= centerRadius * centerRadius && onCenterClickListener != null) {
            onCenterClickListener.onCenterClick();
        }
        return true;
    }

    private static String nameOf(View view) {
        if (view.getTag() instanceof String) return (String) view.getTag();
        CharSequence description = view.getContentDescription();
        return description == null ? "" : description.toString();
    }
}
