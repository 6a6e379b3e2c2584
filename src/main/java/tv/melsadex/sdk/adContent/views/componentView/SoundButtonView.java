package tv.melsadex.sdk.adContent.views.componentView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import tv.melsadex.adserver.adData.setting.components.SoundButton;

/**
 * The sound button over the video. Of "mute" type it toggles the sound and shows whether it is
 * muted. Of "vumeter" type it shows bars that move while the video plays; a tap on it unmutes.
 * It shows once playback reaches its countdown.
 */
public class SoundButtonView extends AttachedCountdownView {

    private final ImageView muteButton;
    private final VumeterView vumeter;
    private boolean vumeterType;

    public SoundButtonView(Context context) {
        this(context, null);
    }

    public SoundButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        muteButton = new ImageView(context);
        muteButton.setVisibility(INVISIBLE);
        addView(muteButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        vumeter = new VumeterView(context);
        vumeter.setVisibility(INVISIBLE);
        addView(vumeter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mButton = muteButton;
        mAnimationDuration = 500;
        setMuted(true);
    }

    public void configure(SoundButton setting) {
        if (setting != null) {
            setVisibility(setting.isDisplay() ? VISIBLE : GONE);
            vumeterType = "vumeter".equals(setting.mType);
            muteButton.setVisibility(INVISIBLE);
            vumeter.setVisibility(INVISIBLE);
            mButton = vumeterType ? vumeter : muteButton;
            initCountdown(setting.mCountdown * 1000L);
        }
    }

    public void setMuted(boolean muted) {
        muteButton.setImageResource(muted ? android.R.drawable.ic_lock_silent_mode
                : android.R.drawable.ic_lock_silent_mode_off);
    }

    public boolean isVumeterType() {
        return vumeterType;
    }

    /**
     * Whether the mute/unmute button is the one shown.
     */
    public boolean muteBtnIsVisible() {
        return !vumeterType && muteButton.getVisibility() == VISIBLE;
    }

    /**
     * Turns a vumeter into a mute/unmute button and shows it.
     *
     * @param animated fades the button in.
     */
    public void changeToMuteType(boolean animated) {
        vumeterType = false;
        vumeter.setPlaying(false);
        vumeter.setVisibility(INVISIBLE);
        mButton = muteButton;
        showButton();
        if (animated) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(mAnimationDuration);
            muteButton.startAnimation(animation);
        }
    }

    /**
     * Moves the vumeter bars while the video plays.
     */
    public void setVumeterPlayback(boolean playing) {
        vumeter.setPlaying(playing);
    }

    /**
     * Three bars whose heights change while playing.
     */
    private static class VumeterView extends View {
        private static final long FRAME_MS = 150L;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean playing;
        private int frame;

        VumeterView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
        }

        void setPlaying(boolean playing) {
            this.playing = playing;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float barWidth = getWidth() / 5f;
            for (int i = 0; i < 3; i++) {
                float level = playing ? 0.3f + 0.7f * (((frame + i * 2) % 5) / 4f) : 0.3f;
                float left = barWidth * (2 * i);
                canvas.drawRect(left, getHeight() * (1 - level), left + barWidth, getHeight(), paint);
            }
            if (playing) {
                frame++;
                postInvalidateDelayed(FRAME_MS);
            }
        }
    }
}
