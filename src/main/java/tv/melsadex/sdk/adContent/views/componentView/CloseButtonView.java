/*
 * Close button built on CountdownImageButtonView. After inflation it sets the skip icon and a 500
 * ms fade. Its click wrapper forwards a click only while the inherited mClickable flag is true,
 * then resets the view. configure applies the display setting to the container and keeps the inner
 * button invisible.
 */
package tv.melsadex.sdk.adContent.views.componentView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import tv.melsadex.adserver.adData.setting.components.CloseButton;
import tv.melsadex.utils.MelsadexRes;

/**
 * A countdown view with a close button which appears and disappear automatically
 */
public class CloseButtonView extends CountdownImageButtonView {

    /**
     * This class registers its own wrapper instead of the parent's, so the mClickable check and
     * the reset apply here.
     */
    private final OnClickComponentListener mOnClickComponentListener = new OnClickComponentListener();

    public CloseButtonView(Context context) {
        super(context);
    }

    public CloseButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloseButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The image is set only when the layout provides a button view, and that view must be an
        // ImageView for the cast to succeed.
        if (this.mButtonView != null) {
            ((ImageView) mButtonView).setImageResource(MelsadexRes.getResId(getContext(), "drawable", "ic_melsadex_sdk_skip_ad"));
        }

        // Assigned after super.onFinishInflate, so it replaces any value set there.
        mAnimationDuration = 500;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickComponentListener.setDelegateListener(l);
        if (l == null) {
            super.setOnClickListener(null);
        } else {
            super.setOnClickListener(mOnClickComponentListener);
        }
    }

    public void configure(CloseButton closeButtonSetting) {
        if (closeButtonSetting != null) {
            if (this.mButtonView != null) {
                // Only the container follows the display flag, while the inner button starts out
                // invisible; a null setting changes nothing.
                this.mButtonView.setVisibility(INVISIBLE);
            }
            this.setVisibility(closeButtonSetting.isDisplay() ? VISIBLE : GONE);
        }
    }

    private class OnClickComponentListener implements OnClickListener {

        @Nullable
        private OnClickListener delegateListener;

        void setDelegateListener(@Nullable OnClickListener delegateListener) {
            this.delegateListener = delegateListener;
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored while mClickable is false. After the delegate runs, resetView
            // hides the button again.
            if (mClickable) {
                if (delegateListener != null) {
                    delegateListener.onClick(view);
                }
                resetView();
            }
        }
    }
}
