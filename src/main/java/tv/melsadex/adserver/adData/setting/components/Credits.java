package tv.melsadex.adserver.adData.setting.components;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.google.gson.annotations.SerializedName;

/**
 * Credits line setting: a text whose bracketed part, e.g. "[inRead]", is shown in the link
 * colour, and the link it opens.
 */
public class Credits extends Component {

    @SerializedName("text")
    public String mText;

    @SerializedName("link")
    private String link = "https://www.melsadex.tv";

    public transient Spanned mSpannedText;

    /**
     * Builds mSpannedText from text: the brackets are dropped and what they held is coloured
     * with the given "#rrggbb" colour. A text without brackets is kept plain.
     */
    public void formatSpannedText(String text, String color) {
        int start = text.indexOf('[');
        int end = text.indexOf(']', start + 1);
        if (start < 0 || end < 0) {
            mSpannedText = new SpannableString(text);
            return;
        }
        String plain = text.substring(0, start) + text.substring(start + 1, end) + text.substring(end + 1);
        SpannableString spannable = new SpannableString(plain);
        int linkColor;
        try {
            linkColor = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            linkColor = Color.WHITE;
        }
        spannable.setSpan(new ForegroundColorSpan(linkColor), start, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannedText = spannable;
    }

    public String getLink() {
        return link;
    }
}
