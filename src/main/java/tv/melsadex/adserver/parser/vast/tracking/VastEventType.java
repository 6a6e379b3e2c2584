/*
 * The VAST tracking event names recognised here; VastAdData maps each Tracking event name to a
 * constant by exact name.
 */
package tv.melsadex.adserver.parser.vast.tracking;

import tv.melsadex.adserver.parser.xml.TrackingEvent;

public enum VastEventType implements TrackingEvent {

    creativeView(), start(), midpoint(), firstQuartile(), thirdQuartile(), complete(), mute(), unmute(),
    pause(), resume(), skip(), close(), expand(), collapse(), fullscreen(), exitFullscreen(),
    progress(), reward(), rewind()

}
