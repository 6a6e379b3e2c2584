package tv.melsadex.adserver.adData.setting.components;

import com.google.gson.annotations.SerializedName;

/**
 * End screen setting: replay and call buttons, and an optional auto-close countdown in seconds.
 */
public class EndScreen extends Component {

    @SerializedName("autoclose")
    private boolean autoclose = false;

    @SerializedName("countdown")
    private int countdown = 5;

    @SerializedName("replayButton")
    private EndscreenReplayButton replayButton = new EndscreenReplayButton();

    @SerializedName("callButton")
    private EndscreenCallButton callButton = new EndscreenCallButton();

    /**
     * Puts default buttons in place of the ones a parsed setting left out.
     */
    public void fillMissing() {
        if (replayButton == null) {
            replayButton = new EndscreenReplayButton();
        }
        if (callButton == null) {
            callButton = new EndscreenCallButton();
        }
    }

    public boolean getAutoclose() {
        return autoclose;
    }

    public int getCountdown() {
        return countdown;
    }

    public EndscreenReplayButton getReplayButton() {
        return replayButton;
    }

    public EndscreenCallButton getCallButton() {
        return callButton;
    }
}
