/*
 * Timer text view whose configure only switches visibility from the setting's display flag. It
 * never sets text, and a null setting leaves the view as it is.
 */
package tv.melsadex.sdk.adContent.views.componentView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import tv.melsadex.adserver.adData.setting.components.TimerMelsadex;

/**
 * A view for timer customization
 */

public class TimerMelsadexView extends AppCompatTextView{

    public TimerMelsadexView(Context context) {
        super(context);
    }

    public TimerMelsadexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerMelsadexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void configure(TimerMelsadex timerMelsadexSetting) {
        if (timerMelsadexSetting != null) {
            setVisibility(timerMelsadexSetting.isDisplay() ? VISIBLE : GONE);
        }
    }

}
