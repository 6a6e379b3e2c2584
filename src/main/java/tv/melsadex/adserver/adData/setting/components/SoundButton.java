package tv.melsadex.adserver.adData.setting.components;

import com.google.gson.annotations.SerializedName;

/**
 * Sound button setting: "mute" (a mute/unmute toggle) or "vumeter" (an animated level that
 * unmutes on tap), and the playback time, in seconds, before it shows.
 */
public class SoundButton extends Component {

    @SerializedName("type")
    public String mType = "mute";

    @SerializedName("countdown")
    public int mCountdown = 0;
}
