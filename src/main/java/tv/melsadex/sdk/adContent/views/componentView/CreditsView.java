/*
 * Shows the credits line as spanned text. Visibility comes from the setting, and the formatted
 * text is built on the first configure call and stored on the setting object for reuse.
 */
package tv.melsadex.sdk.adContent.views.componentView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import tv.melsadex.adserver.adData.setting.components.Credits;
import tv.melsadex.utils.MelsadexRes;

/**
 * A view for Credits
 */

public class CreditsView extends AppCompatTextView {

    public CreditsView(Context context) {
        super(context);
    }

    public CreditsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreditsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void configure(Credits creditsSetting) {
        if (creditsSetting != null) {
            setVisibility(creditsSetting.isDisplay() ? VISIBLE : GONE);

            // The spanned text is built only once per setting object, and a null mText is replaced
            // by the default text, which modifies the caller's setting.
            if (creditsSetting.mSpannedText == null) {
                if (creditsSetting.mText == null) {
                    creditsSetting.mText = "[inRead] invented by Sample Media";
                }
                // Strips a lowercase "#ff" alpha prefix from the resource string, so for example
                // "#ff1a2b3c" becomes "#1a2b3c"; an uppercase "#FF" is left as it is.
                String colorStr = getContext().getString(MelsadexRes.getResId(getContext(), "color", "melsadex_credit_link_color")).replace("#ff", "#");
                creditsSetting.formatSpannedText(creditsSetting.mText, colorStr);
            }

            // A null setting leaves both text and visibility unchanged.
            setText(creditsSetting.mSpannedText);
        }
    }

}
