package tv.melsadex.adserver.parser.xml;

/**
 * A tracking event name an ad XML may use; the value is the name as written in the XML.
 */
public interface TrackingEvent {
    default String getValue() {
        return toString();
    }
}
