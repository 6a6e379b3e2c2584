package tv.melsadex.adserver.adData.setting.components;

import com.google.gson.annotations.SerializedName;

/**
 * Call to action button setting: its text and the playback time, in seconds, before it shows.
 */
public class CallToActionButton extends Component {

    @SerializedName("text")
    public String mText = EndscreenCallButton.DEFAULT_CALLBUTTON_TEXT;

    @SerializedName("countdown")
    public int mCountdown = 0;
}
