package tv.melsadex.adserver.parser.xml.vast;

import org.w3c.dom.Node;

/**
 * Reading helpers of the ad XML parsers.
 */
public class VastUtils {

    /** @return the trimmed text of the node and its children, null for a null node. */
    public static String getText(Node node) {
        if (node == null) {
            return null;
        }
        String text = node.getTextContent();
        return text == null ? null : text.trim();
    }

    /**
     * @param offset "HH:MM:SS(.mmm)" or "NN%" of the duration.
     * @return the offset in milliseconds; a percentage of an unknown duration gives 0.
     */
    public static long parseOffset(Long durationMs, String offset) {
        String value = offset.trim();
        if (value.endsWith("%")) {
            if (durationMs == null) {
                return 0;
            }
            double percent = Double.parseDouble(value.substring(0, value.length() - 1));
            return Math.round(durationMs * percent / 100d);
        }
        return tv.melsadex.adserver.parser.xml.util.DurationUtils.parseDuration(value);
    }
}
