/*
 * Shows the label text from its setting and sets visibility from the setting's display flag. A
 * null setting leaves the view untouched.
 */
package tv.melsadex.sdk.adContent.views.componentView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import tv.melsadex.adserver.adData.setting.components.Label;

/**
 * A view for Label customization
 */

public class LabelView extends AppCompatTextView {

    public LabelView(Context context) {
        super(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void configure(Label labelSetting) {
        if (labelSetting != null) {
            setVisibility(labelSetting.isDisplay() ? VISIBLE : GONE);
            // Text is set even when the label is hidden, so it is already current if the
            // visibility later changes.
            setText(labelSetting.getText());
        }
    }
}
