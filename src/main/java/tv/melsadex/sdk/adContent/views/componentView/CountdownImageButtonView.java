package tv.melsadex.sdk.adContent.views.componentView;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image button that waits behind a countdown: while the countdown runs its donut shows and the
 * button cannot be clicked; then the button fades in and becomes clickable.
 */
public class CountdownImageButtonView extends FrameLayout {

    protected View mButtonView;
    protected DonutProgress mCountDownView;
    protected int mAnimationDuration;
    protected boolean mClickable;

    public CountdownImageButtonView(Context context) {
        this(context, null);
    }

    public CountdownImageButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownImageButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCountDownView = new DonutProgress(context);
        mCountDownView.setVisibility(INVISIBLE);
        addView(mCountDownView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mButtonView = new ImageView(context);
        mButtonView.setVisibility(INVISIBLE);
        addView(mButtonView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public DonutProgress getCountDownView() {
        return mCountDownView;
    }

    /**
     * Shows the component: the button itself when clickable, its countdown otherwise.
     */
    public void configureClickableButton(boolean clickable) {
        setVisibility(VISIBLE);
        if (clickable) {
            showButton(mAnimationDuration);
        } else {
            mClickable = false;
            mButtonView.setVisibility(INVISIBLE);
            mCountDownView.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the clickable button at once.
     */
    public void showButton() {
        mButtonView.clearAnimation();
        mCountDownView.setVisibility(INVISIBLE);
        mButtonView.setVisibility(VISIBLE);
        mClickable = true;
    }

    protected void showButton(int animationDuration) {
        showButton();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1 && animationDuration > 0) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(animationDuration);
            mButtonView.startAnimation(animation);
        }
    }

    /**
     * Hides the button and its countdown; the button is not clickable until shown again.
     */
    public void resetView() {
        mClickable = false;
        mButtonView.clearAnimation();
        mButtonView.setVisibility(INVISIBLE);
        mCountDownView.setVisibility(INVISIBLE);
    }
}
