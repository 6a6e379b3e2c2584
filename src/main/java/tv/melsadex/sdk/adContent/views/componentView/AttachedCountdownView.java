/*
 * A frame layout whose button stays hidden until a countdown threshold is reached, then fades in.
 * initCountdown arms the threshold and hides the button. updateCountdown, fed from player updates,
 * shows the button once the passed value reaches the threshold. resetView hides the button again.
 * mIsShowing is the state shared by these methods, and it is saved to and restored from a Bundle
 * when ViewRestorable.restoreEnabled is set. mButton is used without a null check, so it must be
 * set before any of these methods is called.
 */
package tv.melsadex.sdk.adContent.views.componentView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import tv.melsadex.sdk.adContent.video.ui.views.ViewRestorable;

/**
 * A countdown view with a button (text or image) which appears and disappear automatically
 * It is tied to the notification of a player through updateCountdown()
 */

public class AttachedCountdownView extends FrameLayout {

    protected long mCountdown;
    protected boolean mIsShowing;
    protected View mButton;
    protected int mAnimationDuration;

    protected final OnClickComponentListener mOnClickComponentListener = new OnClickComponentListener();

    public AttachedCountdownView(Context context) {
        super(context);
    }

    public AttachedCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachedCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AttachedCountdownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIsShowing = false;
    }

    /**
     * Use this method in player update methods to decide when to show the view
     *
     * @param countdown pass here positive countdown time to display in ms.
     */
    public void updateCountdown(long countdown) {
        // Fires once the passed value reaches mCountdown: with mCountdown 5000 and countdown 5200,
        // 5000 - 5200 = -200 <= 0 shows the button. mIsShowing stops repeat fades until the view
        // is re-armed.
        if (!mIsShowing && this.mCountdown - countdown <= 0) {
            this.showButton(mAnimationDuration);
        }
    }

    /**
     * To be called when the count down need to be set again.
     *
     * @param countdown countdown time in ms before the button can be displayed
     */
    public void initCountdown(long countdown) {
        // A button that is already shown and visible is left alone, so a new countdown never hides
        // it mid-display.
        if (!(mIsShowing && mButton.getVisibility() == VISIBLE)) {
            this.mCountdown = countdown;
            mIsShowing = false;
            mButton.setVisibility(INVISIBLE);
            setBackgroundColor(0x00000000);
        }
    }

    public void resetView() {
        mIsShowing = false;
        mButton.setVisibility(INVISIBLE);
        setBackgroundColor(0x00000000);
        // Cancels any fade still running on the view or the button, so the button does not keep
        // animating after it is hidden.
        clearAnimation();
        mButton.clearAnimation();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The delegate is stored even when null. The wrapper then stays detached, so no stale
        // listener is left behind.
        mOnClickComponentListener.setDelegateListener(l);
        if (l == null) {
            super.setOnClickListener(null);
        } else {
            super.setOnClickListener(mOnClickComponentListener);
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected Parcelable onSaveInstanceState() {
        // With restore enabled, the parent state is wrapped in a Bundle together with the
        // countdown fields. onRestoreInstanceState unwraps that Bundle.
        return ViewRestorable.restoreEnabled ? this.getSaveInstanteStateBundle() : super.onSaveInstanceState();
    }

    public Bundle getSaveInstanteStateBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putLong("mCountdown", this.mCountdown);
        bundle.putBoolean("mIsShowing", this.mIsShowing);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mIsShowing = bundle.getBoolean("mIsShowing");
            mCountdown = bundle.getLong("mCountdown");
            // A restored shown state is displayed at once, without the fade.
            if (mIsShowing) {
                showButton();
            } else {
                mButton.setVisibility(INVISIBLE);
                setBackgroundColor(0x00000000);
            }
            // Only the parent's own saved state is passed on, because View rejects a state object
            // it did not produce.
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    protected void showButton(int animationDuration) {
        mButton.setVisibility(VISIBLE);
        mIsShowing = true;

        // The fade runs only above API 12. On older releases the button simply appears.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            AlphaAnimation a = new AlphaAnimation(0f, 1f);
            a.setDuration(animationDuration);
            mButton.startAnimation(a);
        }
    }

    public void showButton() {
        // Any running fade is cleared first, so the button is shown fully opaque at once.
        mButton.clearAnimation();
        mButton.setVisibility(VISIBLE);
        mIsShowing = true;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    private class OnClickComponentListener implements OnClickListener {
        @Nullable
        private OnClickListener delegateListener;

        void setDelegateListener(@Nullable OnClickListener delegateListener) {
            this.delegateListener = delegateListener;
        }

        @Override
        public void onClick(View view) {
            // Clicks anywhere on the frame reach the delegate only while the button is visible.
            if (AttachedCountdownView.this.mButton.getVisibility() == View.VISIBLE && delegateListener != null) {
                delegateListener.onClick(view);
            }
        }
    }

}
