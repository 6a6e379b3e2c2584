/*
 * Builds the call to action label: white, centered and hidden at first. It is handed to the parent
 * countdown view as its button, with a 500 ms fade. configure then applies the server setting,
 * which gives the visibility, the label and the countdown.
 */
package tv.melsadex.sdk.adContent.views.componentView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import tv.melsadex.adserver.adData.setting.components.CallToActionButton;

/**
 * The call to action button over the video: it shows once playback reaches its countdown.
 */
public class CallToActionButtonView extends AttachedCountdownView {

    public CallToActionButtonView(Context context) {
        this(context, null);
    }

    public CallToActionButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallToActionButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextView button = new TextView(context);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        // The label stays invisible here so that the inherited countdown logic can decide when it
        // appears.
        button.setVisibility(INVISIBLE);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mButton = button;
        mAnimationDuration = 500;
    }

    public void configure(CallToActionButton setting) {
        if (setting != null) {
            // GONE rather than INVISIBLE frees the layout space when the setting turns the button
            // off.
            setVisibility(setting.isDisplay() ? VISIBLE : GONE);
            ((TextView) mButton).setText(setting.mText);
            // The setting's countdown is in seconds, and the long literal makes the product long,
            // so a countdown of 5 becomes 5000 ms.
            initCountdown(setting.mCountdown * 1000L);
        }
    }
}
