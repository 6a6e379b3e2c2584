package tv.melsadex.adserver.parser.vast.tracking;

import java.util.ArrayList;
import java.util.List;

/**
 * The VideoClicks of a VAST ad. Click tracking URLs are sent as the "click" tracking event.
 */
public class VastVideoClicks {

    private String clickThrough;
    private final List<String> clickTrackings = new ArrayList<>();
    private final List<String> customClicks = new ArrayList<>();

    public String getClickThroughUrl() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public List<String> getClickTrackings() {
        return clickTrackings;
    }

    public List<String> getCustomClicks() {
        return customClicks;
    }

    public String getClickTrackingEventName() {
        return "click";
    }
}
