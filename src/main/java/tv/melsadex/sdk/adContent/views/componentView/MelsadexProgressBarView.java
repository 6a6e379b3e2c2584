/*
 * Draws a white bar from the left edge whose width is the played fraction of the view width. Each
 * progress update starts a 250 ms linear animation from the fraction currently shown to the new
 * one. The animation's update listener is the only writer of fraction besides resetView, which
 * stops any running animation and empties the bar.
 */
package tv.melsadex.sdk.adContent.views.componentView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import tv.melsadex.adserver.adData.setting.components.ProgressBar;

/**
 * A thin bar showing how much of the video has played. Between two progress updates the bar
 * moves smoothly.
 */
public class MelsadexProgressBarView extends View {

    private static final long UPDATE_ANIMATION_MS = 250L;

    private final Paint paint = new Paint();
    private float fraction;
    @Nullable
    private ValueAnimator animator;

    public MelsadexProgressBarView(Context context) {
        this(context, null);
    }

    public MelsadexProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelsadexProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
    }

    public void configure(ProgressBar setting) {
        if (setting != null) {
            setVisibility(setting.isDisplay() ? VISIBLE : GONE);
        }
    }

    /**
     * @param position playback position in ms.
     * @param duration video duration in ms.
     */
    public void setProgressAnimating(long position, long duration) {
        // A zero or negative duration is ignored, which avoids dividing by it and leaves the bar
        // where it was.
        if (duration <= 0) {
            return;
        }
        // For example, position 5000 of duration 20000 gives 0.25, and a position past the end is
        // capped at 1.
        float target = Math.min(1f, (float) position / duration);
        // Cancelling the running animator before starting a new one leaves only one animator
        // writing fraction.
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current fraction lets the bar continue from wherever an interrupted
        // animation left it, without jumping.
        animator = ValueAnimator.ofFloat(fraction, target);
        animator.setDuration(UPDATE_ANIMATION_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void resetView() {
        if (animator != null) {
            // The animator is cancelled first, so that a running one cannot overwrite the zero set
            // below.
            animator.cancel();
            animator = null;
        }
        fraction = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), paint);
    }
}
