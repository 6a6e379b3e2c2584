/*
 * End-of-video screen with a circular countdown, replay and call buttons, an image layer behind an
 * overlay, and light or dark styling. Child views are looked up by resource name in
 * onFinishInflate, so nearly every other method needs inflation to have happened first. configure
 * applies server settings: autoclose, countdown length, button texts, and the call type that
 * chooses the call icon. Both button listeners are wrapped so that a click hides the countdown
 * before reaching the caller's listener.
 */
package tv.melsadex.sdk.adContent.views.componentView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.melsadex.adserver.adData.setting.components.EndScreen;
import tv.melsadex.utils.MelsadexRes;

/**
 * A view to display a funnel page at the end of the video
 */

public class EndScreenView extends RelativeLayout {


    /**
     * Null until onFinishInflate; countdownIsVisible checks for null but the other methods do not.
     */
    private DonutProgress mDonutProgress;

    private TextView mReplayBtn;
    private TextView mCallBtn;
    /**
     * resetView and updateImageBackground null-check this view, so layouts may leave it out.
     */
    private ImageView mBlurringView;
    private View mOverlayView;

    // count down time in second
    public int mCountDown;

    /**
     * Only stored and returned by this class.
     */
    public boolean mAutoclose;

    /**
     * Chooses the call button icon in configureButtonStyle; it keeps this default until configure
     * reads a type.
     */
    private String mCallButtonType = "watchMore";
    /**
     * Static, so a change applies to every end screen instance.
     */
    public static int sAnimDuration = 500;

    /**
     * Two separate wrappers, so each button keeps its own delegate.
     */
    private final OnClickEndScreenListener mCallClickListener = new OnClickEndScreenListener();
    private final OnClickEndScreenListener mReplayClickListener = new OnClickEndScreenListener();

    public EndScreenView(Context context) {
        super(context);
    }

    public EndScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EndScreenView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Ids are resolved by name at runtime through MelsadexRes.
        mDonutProgress = findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_end_screen_donut_progress"));

        mReplayBtn = findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_end_screen_replay_btn"));
        mCallBtn = findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_end_screen_call_btn"));
        mBlurringView = findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_end_screen_blurring_view"));
        mOverlayView = findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_end_screen_overlay_view"));
    }

    /**
     * Set the count down timer in second
     */
    public void setCountDown(int countDown) {
        mCountDown = countDown;
        // The progress maximum is in ms, so a 5 s countdown gives 5000. Values above
        // Integer.MAX_VALUE / 1000 overflow the product.
        mDonutProgress.setMax(mCountDown * 1000);
    }

    /**
     * Notified when the end screen countdown has finished
     */
    public interface EndScreenListener {
        void countdownEndScreenFinished();
    }

    /**
     * Add listener to replay button
     */
    public void setReplayClickListener(@Nullable View.OnClickListener listener) {
        mReplayClickListener.setDelegateListener(listener);
        if (listener == null) {
            // Null removes the button's listener entirely. Otherwise the wrapper is registered, so
            // a click also hides the countdown.
            mReplayBtn.setOnClickListener(null);
        } else {
            mReplayBtn.setOnClickListener(mReplayClickListener);
        }
    }

    /**
     * Add listener to call button
     */
    public void setCallClickListener(@Nullable View.OnClickListener listener) {
        mCallClickListener.setDelegateListener(listener);
        if (listener == null) {
            mCallBtn.setOnClickListener(null);
        } else {
            mCallBtn.setOnClickListener(mCallClickListener);
        }
    }

    /**
     * Set text on replay button
     */
    public void setReplayText(String text) {
        mReplayBtn.setText(text);
    }

    /**
     * Set text for call button
     */
    public void setCallButtonText(String text) {
        mCallBtn.setText(text);
    }

    /**
     * Reset View
     */
    public void resetView() {
        // Restores the countdown that removeCountdown or a button click hid, and clears the
        // background image.
        mDonutProgress.setVisibility(VISIBLE);
        if (mBlurringView != null) {
            mBlurringView.setImageResource(android.R.color.transparent);
        }
    }

    /**
     * Set new CallBtn Drawable
     */
    public void setDrawableResCallBtn(Drawable drawable) {
        // Places the icon at the start of the text with its intrinsic bounds.
        mCallBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Set new ReplayBtn Drawable
     */
    public void setDrawableResReplayBtn(Drawable drawable) {
        mReplayBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Remove count down timer
     */
    public void removeCountdown() {
        // GONE also frees the countdown's layout space.
        mDonutProgress.setVisibility(GONE);
    }

    public boolean countdownIsVisible() {
        // Safe to call before inflation, in which case it returns false.
        return mDonutProgress != null && mDonutProgress.getVisibility() == VISIBLE;
    }

    /**
     * Get the count down timer in second
     */
    public int getCountDown() {
        return mCountDown;
    }

    /**
     * Is autoclosing the view
     */
    public boolean isAutoclose() {
        return mAutoclose;
    }

    /**
     * Set Is autoclosing the view
     */
    public void setAutoclose(boolean autoclose) {
        mAutoclose = autoclose;
    }

    public DonutProgress getDonutProgress() {
        return mDonutProgress;
    }

    public void configure(EndScreen endScreenSetting) {
        if (endScreenSetting != null) {
            // getReplayButton and getCallButton are dereferenced without checks, so the setting
            // must supply both.
            setAutoclose(endScreenSetting.getAutoclose());
            setCountDown(endScreenSetting.getCountdown());

            String replayText = endScreenSetting.getReplayButton().mText;
            if (replayText != null) {
                setReplayText(replayText);
            }

            // A hidden call button skips configureButtonStyle, so neither icon nor the text
            // colours are set on this path.
            if (!endScreenSetting.getCallButton().display) {
                mCallBtn.setVisibility(GONE);
            } else {
                String callText = endScreenSetting.getCallButton().mText;
                if (callText != null) {
                    setCallButtonText(callText);
                }
                mCallButtonType = endScreenSetting.getCallButton().mType;
                // configure always applies style 0 (white); setStyleMode can restyle afterwards.
                configureButtonStyle(0);
                mCallBtn.setVisibility(VISIBLE);
            }
        }
    }

    private void configureButtonStyle(int styleType) {
        int drawableResId;
        // mCallButtonType must be non-null, since a switch on a null String throws
        // NullPointerException. Unknown types, like "watchMore", use the learn-more icon.
        switch (mCallButtonType) {
            case "bookNow":
                drawableResId = MelsadexRes.getResId(getContext(), "drawable", "ic_melsadex_sdk_book_now");
                break;
            case "contactUs":
                drawableResId = MelsadexRes.getResId(getContext(), "drawable", "ic_melsadex_sdk_contact_us");
                break;
            case "shopNow":
                drawableResId = MelsadexRes.getResId(getContext(), "drawable", "ic_melsadex_sdk_shop_now");
                break;
            case "learnMore":
                drawableResId = MelsadexRes.getResId(getContext(), "drawable", "ic_melsadex_sdk_learn_more");
                break;
            case "download":
                drawableResId = MelsadexRes.getResId(getContext(), "drawable", "ic_melsadex_sdk_download");
                break;
            case "subscribe":
                drawableResId = MelsadexRes.getResId(getContext(), "drawable", "ic_melsadex_sdk_subscribe");
                break;
            case "watchMore":
                drawableResId = MelsadexRes.getResId(getContext(), "drawable", "ic_melsadex_sdk_learn_more");
                break;
            default:
                drawableResId = MelsadexRes.getResId(getContext(), "drawable", "ic_melsadex_sdk_learn_more");
        }

        Drawable callButtonDrawable;
        Drawable replayButtonDrawable;
        // API 21 and above use the theme-aware overload with a null theme; older levels use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            callButtonDrawable = this.getResources().getDrawable(drawableResId, null);
            replayButtonDrawable = this.getResources().getDrawable(MelsadexRes.getResId(getContext(), "drawable", "ic_melsadex_sdk_replay"), null);

        } else {
            //noinspection deprecation
            callButtonDrawable = this.getResources().getDrawable(drawableResId);
            //noinspection deprecation
            replayButtonDrawable = this.getResources().getDrawable(MelsadexRes.getResId(getContext(), "drawable", "ic_melsadex_sdk_replay"));
        }
        // Only styleType 1 selects the dark text colour; any other value ends with white.
        int colorText;
        if (styleType == 1) {
            colorText = Color.parseColor(this.getResources().getString(MelsadexRes.getResId(getContext(), "color", "melsadex_endscreen_text_dark")));
        } else {
            Color.parseColor(this.getResources().getString(MelsadexRes.getResId(getContext(), "color", "melsadex_endscreen_text_light")));
            colorText = Color.WHITE;
        }

        // Icons are tinted and set only when both drawables loaded, but the text colours are
        // applied in every case.
        if ((callButtonDrawable != null) && (replayButtonDrawable != null)) {
            callButtonDrawable.setColorFilter(colorText, PorterDuff.Mode.MULTIPLY);
            replayButtonDrawable.setColorFilter(colorText, PorterDuff.Mode.MULTIPLY);
            setDrawableResCallBtn(callButtonDrawable);
            setDrawableResReplayBtn(replayButtonDrawable);
        }

        mReplayBtn.setTextColor(colorText);
        mCallBtn.setTextColor(colorText);
    }

    /**
     * Mode 1 gives a light overlay with dark text. Any other mode gives a dark overlay, white
     * button text and the light resource colour on the countdown.
     */
    public void setStyleMode(int mode) {
        configureButtonStyle(mode);

        int color = Color.parseColor(this.getResources().getString(MelsadexRes.getResId(getContext(), "color", "melsadex_endscreen_text_light")));
        if (mode == 1) {
            mOverlayView.setBackgroundResource(MelsadexRes.getResId(getContext(), "color", "melsadex_endscreen_background_light"));
            color = Color.parseColor(this.getResources().getString(MelsadexRes.getResId(getContext(), "color", "melsadex_endscreen_text_dark")));
        } else {
            mOverlayView.setBackgroundResource(MelsadexRes.getResId(getContext(), "color", "melsadex_endscreen_background_dark"));
        }

        mDonutProgress.setTextColor(color);
        mDonutProgress.setFinishedStrokeColor(color);
        mDonutProgress.setInnerBottomTextColor(color);
        mDonutProgress.setTextColor(color);

    }

    private class OnClickEndScreenListener implements View.OnClickListener {
        @Nullable
        private View.OnClickListener delegateListener;

        @Override
        public void onClick(View v) {
            // Runs before the delegate, so the caller sees the countdown already gone.
            removeCountdown();
            if (delegateListener != null) {
                delegateListener.onClick(v);
            }
        }

        void setDelegateListener(@Nullable View.OnClickListener delegateListener) {
            this.delegateListener = delegateListener;
        }
    }

    public void setHeight(int height_in_px, Float ratio) {
        // Adds 2 px to each dimension. Example: height 300 with ratio 1.5 gives height 302 and
        // width 452. A null ratio keeps the current width. Layout params must already exist.
        this.getLayoutParams().height = height_in_px + 2;

        if (ratio != null) {
            this.getLayoutParams().width = (int) (height_in_px * ratio) + 2;
        }

        // Reassigning the same params object makes the view re-run layout with the new size.
        this.setLayoutParams(this.getLayoutParams());
    }

    /**
     * Update the image shown behind the blurring view
     */
    public void updateImageBackground(Bitmap bitmap) {
        // A null bitmap is ignored and the previous image stays.
        if (bitmap != null && mBlurringView != null) {
            mBlurringView.setImageBitmap(bitmap);
        }
    }
}
