/*
 * End screen replay button setting, whose label stays "Replay" when the JSON gives no text.
 */
package tv.melsadex.adserver.adData.setting.components;

import com.google.gson.annotations.SerializedName;

public class EndscreenReplayButton {

    @SerializedName("text")
    public String mText = "Replay";
}
