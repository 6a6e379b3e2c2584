/*
 * Holds the type and label of an end-screen call button plus a display flag; copy merges another
 * instance's non-empty text and type over the current values and leaves the display flag
 * untouched.
 */
package tv.melsadex.adserver.adData.setting.components;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class EndscreenCallButton {
    public static final String DEFAULT_CALLBUTTON_TYPE = "learnMore";
    public static final String DEFAULT_CALLBUTTON_TEXT = "Learn More";

    @SerializedName("type")
    public String mType = DEFAULT_CALLBUTTON_TYPE;

    @SuppressWarnings("unused")
    @SerializedName("text")
    public String mText = DEFAULT_CALLBUTTON_TEXT;

    public boolean display = true;

    /**
     * A null argument, or a null or empty field in it, keeps the current value, so the defaults
     * survive partial settings.
     */
    public void copy(@Nullable EndscreenCallButton settings) {
        if (settings != null) {
            if (!TextUtils.isEmpty(settings.mText)) {
                mText = settings.mText;
            }

            if (!TextUtils.isEmpty(settings.mType)) {
                mType = settings.mType;
            }
        }
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    @Override
    public String toString() {
        return "EndscreenCallButton{" +
                "mText='" + mText + '\'' +
                ", mType='" + mType + '\'' +
                '}';
    }
}
