/*
 * Reads a display ad from the DOM document held by the base class. It supplies the XPath for
 * tracking events, the parser for event names and the XPath for errors. It also builds a list of
 * media files from the Asset children of the first Creative, and finds the click-through URL.
 * Media files are parsed once and cached in a field; the click-through URL is looked up again on
 * each call.
 */
package tv.melsadex.adserver.parser.xml.display;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tv.melsadex.adserver.adData.MediaFile;
import tv.melsadex.adserver.parser.xml.TrackingEvent;
import tv.melsadex.adserver.parser.xml.XmlModel;
import tv.melsadex.adserver.parser.xml.vast.VastUtils;
import tv.melsadex.logger.ConsoleLog;

public class DisplayModel extends XmlModel {
    /**
     * Null until getMediaFiles first succeeds; it then holds the cached result, which may be an
     * empty list. It is reset to null after a failure.
     */
    private ArrayList<MediaFile> mediaFiles;

    /**
     * Group 2 is the attribute name, group 3 the optional quote and group 4 the value; the \G
     * branch resumes each match where the last one ended. For example, <img src="a.png" width=300>
     * gives src=a.png, then width=300.
     */
    private static final Pattern MEDIA_URL_PATTERN = Pattern.compile("(<img\\b|(?!^)\\G)[^>]*?\\b(src|width|height)=([\"']?)((?<=\")[^\"]*|(?<=')[^']*|(?<==)[^\\s>]*)\\3");

    public DisplayModel(Document document) {
        super(document);
    }

    @Override
    protected String getTrackingEventsXPath() {
        return "/Display/Ad/TrackingEvents/Tracking";
    }

    @Override
    protected TrackingEvent parseEvent(String event) {
        return DisplayTrackingEvent.fromValue(event);
    }

    /**
     * A plain valid URL takes its size from the Asset's attributes. Any other text is scanned as
     * img markup.
     */
    protected void readMediaFile(MediaFile mediaFile, NamedNodeMap attrMap, String url) {
        if (URLUtil.isValidUrl(url)) {
            mediaFile.mediaFileURL = url;
            Node height = attrMap.getNamedItem("height");
            // A missing or empty attribute gives 0. Non-numeric text throws NumberFormatException,
            // which is caught in getMediaFiles and makes it return null.
            if (height != null && !TextUtils.isEmpty(height.getNodeValue()))
                mediaFile.height = Integer.parseInt(height.getNodeValue());
            else
                mediaFile.height = 0;

            Node width = attrMap.getNamedItem("width");
            if (width != null && !TextUtils.isEmpty(width.getNodeValue()))
                mediaFile.width = Integer.parseInt(width.getNodeValue());
            else
                mediaFile.width = 0;
        } else { // Not a plain URL: extract src, width and height of an <img> tag by regex
            Matcher matcher = MEDIA_URL_PATTERN.matcher(url);
            // Each attribute found overwrites the matching field, so the last src, width or height
            // seen wins. If no src is found, mediaFileURL keeps the value the new MediaFile
            // started with.
            while (matcher.find()) {
                switch (matcher.group(2)) {
                    case "src":
                        mediaFile.mediaFileURL = matcher.group(4);
                        break;
                    case "width":
                        mediaFile.width = Integer.parseInt(matcher.group(4));
                        break;
                    case "height":
                        mediaFile.height = Integer.parseInt(matcher.group(4));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected String getErrorPath() {
        return "//Error";
    }

    @Nullable
    @Override
    public List<MediaFile> getMediaFiles() {
        ConsoleLog.d("DisplayModel", "getMediaFiles");
        // An empty list is cached too, so a document without assets is not searched again.
        if (mediaFiles != null) {
            return mediaFiles;
        }

        NodeList list;
        mediaFiles = new ArrayList<>();

        XPath path = XPathFactory.newInstance().newXPath();
        try {
            //Only the first creative is used
            list = (NodeList) path.evaluate("//Creative", document, XPathConstants.NODESET);
            if (list != null && list.getLength() > 0) {
                Node item = list.item(0);
                Node typeNode = item.getAttributes().getNamedItem("type");
                // A missing or empty type attribute becomes null. The same value is given to every
                // asset of this creative.
                String typeValue = (typeNode != null && typeNode.getNodeValue() != null && !typeNode.getNodeValue().isEmpty()) ? typeNode.getNodeValue() : null;
                NodeList children = item.getChildNodes();
                //We only support Asset type media file
                for (int i = 0; i < children.getLength(); i++) {
                    // Child nodes include text nodes, whose getAttributes returns null. That is
                    // why attrMap is read only after the name check finds an Asset element.
                    MediaFile mediaFile = new MediaFile();
                    Node child = children.item(i);
                    NamedNodeMap attrMap = child.getAttributes();
                    String name = child.getNodeName();
                    if (name.equals("Asset")) {
                        mediaFile.type = typeValue;
                        Node assetIdNode = attrMap.getNamedItem("id");
                        mediaFile.id = assetIdNode == null ? null : assetIdNode.getNodeValue();
                        String url = VastUtils.getText(child);
                        if (!TextUtils.isEmpty(url)) {
                            readMediaFile(mediaFile, attrMap, url);
                            // An Asset whose text is empty is skipped and never added.
                            mediaFiles.add(mediaFile);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ConsoleLog.e("DisplayModel", e.getMessage(), e);
            // Clearing the cache means a later call parses again instead of returning a
            // half-filled list.
            mediaFiles = null;
            return null;
        }
        return mediaFiles;
    }

    @Nullable
    public String getClickThroughUrl() {
        ConsoleLog.d("DisplayModel", "getClickThroughUrl");
        String url = null;
        NodeList clickThroughList;
        XPath path = XPathFactory.newInstance().newXPath();
        try {
            clickThroughList = (NodeList) path.evaluate("/Display/Ad/ClickThrough", document, XPathConstants.NODESET);
            if (clickThroughList != null) {
                // Every ClickThrough node overwrites url, so with two nodes the second one's text
                // is returned.
                for (int i = 0; i < clickThroughList.getLength(); i++) {
                    //the last click through is kept
                    Node clickThrough = clickThroughList.item(i);
                    url = VastUtils.getText(clickThrough);
                }
            }
        } catch (Exception e) {
            ConsoleLog.e("DisplayModel", e.getMessage(), e);
            // A failed lookup returns null, the same as a document with no ClickThrough.
            url = null;
        }
        return url;
    }
}
