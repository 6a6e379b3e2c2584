/*
 * Header label setting; Gson fills the text, which stays "Advertisement" when the JSON has none.
 */
package tv.melsadex.adserver.adData.setting.components;

import com.google.gson.annotations.SerializedName;

/**
 * Header label setting.
 */
public class Label extends Component {

    @SerializedName("text")
    private String text = "Advertisement";

    public String getText() {
        return text;
    }
}
