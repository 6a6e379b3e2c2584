/*
 * Lists the tracking event names accepted in display ads; each constant carries its XML spelling,
 * such as openExpand for "open-expand".
 */
package tv.melsadex.adserver.parser.xml.display;

import tv.melsadex.adserver.parser.xml.TrackingEvent;

public enum DisplayTrackingEvent implements TrackingEvent {
    impression("impression"),
    click("click"),
    visible("visible"),
    openExpand("open-expand"),
    open("open"),
    skip("skip"),
    close("close");

    private String eventName;

    DisplayTrackingEvent(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Does a linear, case-sensitive match on the XML spelling, not the constant name. Unknown or
     * null values throw IllegalArgumentException, which XmlModel uses to skip a tracking node.
     */
    public static DisplayTrackingEvent fromValue(String value) {
        for (DisplayTrackingEvent event : DisplayTrackingEvent.values()) {
            if (event.getValue().equals(value)) {
                return event;
            }
        }
        throw new IllegalArgumentException();
    }

    @Override
    public String getValue() {
        return eventName;
    }

    @Override
    public String toString() {
        return getValue();
    }
}
