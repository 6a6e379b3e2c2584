/*
 * Base for parsed ad XML documents. Subclasses supply the XPath expressions for tracking events
 * and error URLs, an event-name check, and media-file extraction, while this class runs the XPath
 * queries over the shared DOM document. getTrackingEvents groups tracking URLs by event key into
 * TrackingEvent objects, and getErrorUrls collects error URL text. A validator picks the media
 * file to use and stores it through setMediaFile, after which getMediaFile returns it.
 */
package tv.melsadex.adserver.parser.xml;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tv.melsadex.adserver.adData.MediaFile;
import tv.melsadex.adserver.parser.xml.vast.VastUtils;
import tv.melsadex.logger.ConsoleLog;

public abstract class XmlModel {

    private static String logTag = "XmlModel";

    @Nullable
    protected MediaFile mediaFile = null;
    /**
     * transient keeps the DOM out of Java serialization of the model.
     */
    protected transient Document document;

    public XmlModel(Document document) {
        this.document = document;
    }

    protected abstract String getTrackingEventsXPath();

    protected abstract TrackingEvent parseEvent(String event);

    protected abstract String getErrorPath();

    /**
     * Returns the text of every node matching the expression and skips nodes whose text is null;
     * an empty list means no matches, while null means the evaluation threw.
     */
    @Nullable
    protected List<String> evaluateUrls(String xPath) {
        List<String> urls = new ArrayList<>();
        XPath path = XPathFactory.newInstance().newXPath();
        try {
            NodeList list = (NodeList) path.evaluate(xPath, document, XPathConstants.NODESET);
            if (list != null) {
                for (int j = 0; j < list.getLength(); j++) {
                    String value = VastUtils.getText(list.item(j));
                    if (value != null) {
                        urls.add(value);
                    }
                }

            }
        } catch (Exception e) {
            ConsoleLog.e(logTag, e.getMessage(), e);
            urls = null;
        }
        return urls;
    }

    public abstract List<MediaFile> getMediaFiles();

    public void setMediaFile(@Nullable MediaFile mediaFile) {
        this.mediaFile = mediaFile;
    }

    @Nullable
    public final HashMap<String, tv.melsadex.adserver.adData.TrackingEvent> getTrackingEvents(@Nullable Long videoDuration) {
        ConsoleLog.d(logTag, "getTrackingEvents");
        HashMap<String, tv.melsadex.adserver.adData.TrackingEvent> events = new HashMap<>();
        NodeList list;

        XPath path = XPathFactory.newInstance().newXPath();
        try {
            list = (NodeList) path.evaluate(getTrackingEventsXPath(), document, XPathConstants.NODESET);
            if (list != null) {
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    NamedNodeMap attrMap = node.getAttributes();
                    String eventName = attrMap.getNamedItem("event").getNodeValue();

                    // The returned value is unused: the call only validates the name, and an
                    // IllegalArgumentException from the subclass skips this node.
                    try {
                        parseEvent(eventName);
                    }catch (IllegalArgumentException e) {
                        ConsoleLog.w(logTag, "Event: \"" + eventName + "\" is not valid. Skipping it.");
                        continue;
                    }

                    String url = VastUtils.getText(node);
                    // Nodes with empty URL text are dropped. A non-empty offset attribute makes
                    // the key the event name, a hyphen and the value VastUtils.parseOffset derives
                    // from the video duration, so the same event at different offsets gets
                    // separate entries.
                    if (!TextUtils.isEmpty(url)) {
                        Node offset = attrMap.getNamedItem("offset");
                        String type = "";
                        if (offset != null) {
                            type = offset.getNodeValue();
                            if (!TextUtils.isEmpty(type)) {
                                eventName = eventName + "-" + VastUtils.parseOffset(videoDuration, type);
                            }
                        }
                        // A repeated key adds the URL to the existing event instead of replacing
                        // it, so several URLs accumulate under one event.
                        if (events.containsKey(eventName)) {
                            ConsoleLog.d(logTag, "Already saved event: \"" + eventName + "\" adding url : " + url);
                            events.get(eventName).addUrl(url);
                        } else {
                            tv.melsadex.adserver.adData.TrackingEvent event = new tv.melsadex.adserver.adData.TrackingEvent();
                            // The type holds the raw offset text, while the map key uses the
                            // parsed offset.
                            if (!TextUtils.isEmpty(type)) {
                                event.setType(type);
                            }
                            event.setName(eventName);
                            event.addUrl(url);
                            events.put(eventName, event);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ConsoleLog.e(logTag, e.getMessage(), e);
            events = null;
        }
        return events;
    }

    public List<String> getErrorUrls() {
        ConsoleLog.d(logTag, "getErrorUrls");
        return evaluateUrls(getErrorPath());
    }

    @Nullable
    public MediaFile getMediaFile() {
        return mediaFile;
    }
}
