package tv.melsadex.adserver.adData.setting.components;

import com.google.gson.annotations.SerializedName;

/**
 * A UI component setting: whether the component is displayed.
 */
public class Component {

    @SerializedName("display")
    protected boolean display = true;

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }
}
