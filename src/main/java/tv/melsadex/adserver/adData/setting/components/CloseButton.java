package tv.melsadex.adserver.adData.setting.components;

import com.google.gson.annotations.SerializedName;

/**
 * Close button setting: the countdown, in seconds, before the button can be clicked.
 */
public class CloseButton extends Component {

    @SerializedName("countdown")
    private int countdown = 0;

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }
}
