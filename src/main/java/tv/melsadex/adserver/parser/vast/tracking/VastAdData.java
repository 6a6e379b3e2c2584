/*
 * Reads ad data out of a parsed VAST DOM whose root is VASTS and turns it into media files, click
 * URLs, duration, ad parameters, skip offset and impressions. The base XmlModel handles tracking
 * and error extraction through the three overridden hooks. Each getter runs its own query against
 * the shared document, so they can be called in any order. Most queries use descendant paths and
 * so merge inline and wrapper ads, the string getters keep only the last match, and errors are
 * logged rather than thrown.
 */
package tv.melsadex.adserver.parser.vast.tracking;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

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
import tv.melsadex.utils.StringUtils;

public class VastAdData extends XmlModel {

    private static String TAG = "VASTModel";

    public VastAdData(Document document) {
        super(document);
    }

    @Override
    protected String getTrackingEventsXPath() {
        // Union of four absolute paths, one for each pairing of an InLine or Wrapper ad with a
        // Linear or NonLinearAds creative, so tracking under any other creative type is not picked
        // up.
        return "/VASTS/VAST/Ad/InLine/Creatives/Creative/Linear/TrackingEvents/Tracking|"
                + "/VASTS/VAST/Ad/InLine/Creatives/Creative/NonLinearAds/TrackingEvents/Tracking|"
                + "/VASTS/VAST/Ad/Wrapper/Creatives/Creative/Linear/TrackingEvents/Tracking|"
                + "/VASTS/VAST/Ad/Wrapper/Creatives/Creative/NonLinearAds/TrackingEvents/Tracking";
    }

    @Override
    protected TrackingEvent parseEvent(String event) {
        // Resolves the raw event text to a VastEventType by name through valueOf.
        return VastEventType.valueOf(event);
    }

    @Override
    protected String getErrorPath() {
        // Descendant path, so Error elements at any depth, in inline and wrapper ads alike, are
        // matched.
        return "//Error";
    }

    /**
     * Gives VPAID media files a default player size when either dimension is unusable; null input
     * and other frameworks are left untouched. The framework check is exact and case-sensitive, so
     * "vpaid" does not match.
     */
    protected void applyVpaidDefaults(MediaFile mediaFile) {
        if (mediaFile != null && mediaFile.apiFramework != null && mediaFile.apiFramework.equals("VPAID")) {
            // If width or height is missing (0 or less), fall back to a 480x270 player.
            if (mediaFile.height <= 0 || mediaFile.width <= 0) {
                // Both dimensions are replaced even if only one was bad: width 640 with height 0
                // becomes 480x270, not 640x270.
                mediaFile.width = 480;
                mediaFile.height = 270;
            }
        }
    }

    @Override
    @Nullable
    public List<MediaFile> getMediaFiles() {
        ConsoleLog.d(TAG, "getMediaFiles");
        List<MediaFile> mediaFiles = new ArrayList<>();
        XPath xPath = XPathFactory.newInstance().newXPath();
        try {

            // Matches MediaFile elements at any depth in document order, so files from every ad
            // and wrapper end up in one list.
            NodeList mediaFileNodes = (NodeList) xPath.evaluate("//MediaFile", document, XPathConstants.NODESET);
            if (mediaFileNodes != null) {
                for (int mediaFileCount = 0; mediaFileCount < mediaFileNodes.getLength(); mediaFileCount++) {

                    MediaFile mediaFile = new MediaFile();

                    Node mediaFileNode = mediaFileNodes.item(mediaFileCount);
                    NamedNodeMap attributes = mediaFileNode.getAttributes();


                    Node apiFrameworkattr = attributes.getNamedItem("apiFramework");
                    mediaFile.apiFramework = apiFrameworkattr == null ? null : apiFrameworkattr.getNodeValue();
                    Node bitrateattr = attributes.getNamedItem("bitrate");
                    // A missing or empty bitrate becomes 0. Any other text must be a plain
                    // integer, because a value such as "1.5" makes parseInt throw and the whole
                    // method return null. Height and width below follow the same rule.
                    mediaFile.bitrate = bitrateattr == null || bitrateattr.getNodeValue() == null || bitrateattr.getNodeValue().isEmpty() ? 0 : Integer.parseInt(bitrateattr.getNodeValue());
                    Node deliveryttr = attributes.getNamedItem("delivery");
                    mediaFile.delivery = deliveryttr == null ? null : deliveryttr.getNodeValue();
                    Node heightattr = attributes.getNamedItem("height");
                    mediaFile.height = heightattr == null || heightattr.getNodeValue() == null || heightattr.getNodeValue().isEmpty() ? 0 : Integer.parseInt(heightattr.getNodeValue());
                    Node Idattr = attributes.getNamedItem("id");
                    mediaFile.id = Idattr == null ? null : Idattr.getNodeValue();
                    Node maintainAspectRatioattr = attributes.getNamedItem("maintainAspectRatio");
                    // parseBoolean accepts "true" in any letter case and treats anything else,
                    // including a missing attribute, as false; scalable below works the same way.
                    mediaFile.maintainAspectRatio = maintainAspectRatioattr != null && Boolean.parseBoolean(maintainAspectRatioattr.getNodeValue());
                    Node scalableattr = attributes.getNamedItem("scalable");
                    mediaFile.scalable = scalableattr != null && Boolean.parseBoolean(scalableattr.getNodeValue());
                    Node typeattr = attributes.getNamedItem("type");
                    mediaFile.type = typeattr == null ? null : typeattr.getNodeValue();
                    Node widthattr = attributes.getNamedItem("width");
                    mediaFile.width = widthattr == null || widthattr.getNodeValue() == null || widthattr.getNodeValue().isEmpty() ? 0 : Integer.parseInt(widthattr.getNodeValue());

                    // The element text is taken as the media URL as it stands; unlike
                    // ClickThrough, no URL correction is applied here.
                    mediaFile.mediaFileURL = VastUtils.getText(mediaFileNode);

                    // Must run after apiFramework, width and height are set, since it reads all
                    // three.
                    applyVpaidDefaults(mediaFile);

                    mediaFiles.add(mediaFile);

                }
            }
        } catch (Exception e) {
            ConsoleLog.e(TAG, e.getMessage(), e);
            // One bad attribute on a single file discards every file parsed so far and yields null
            // rather than an empty list.
            return null;
        }
        return mediaFiles;
    }

    public String getDuration() {
        ConsoleLog.d(TAG, "getDuration");
        XPath xPath = XPathFactory.newInstance().newXPath();
        String duration = null;
        try {

            // Every Duration element is visited but each overwrites the last, so the final one in
            // document order wins; null means none was found or the query failed.
            NodeList mediaFileNodes = (NodeList) xPath.evaluate("//Duration", document, XPathConstants.NODESET);
            if (mediaFileNodes != null) {
                for (int mediaFileCount = 0; mediaFileCount < mediaFileNodes.getLength(); mediaFileCount++) {
                    Node mediaFileNode = mediaFileNodes.item(mediaFileCount);
                    duration = VastUtils.getText(mediaFileNode);
                }
            }
        } catch (Exception e) {
            ConsoleLog.e(TAG, e.getMessage(), e);
        }
        return duration;
    }

    public String getAdParameters() {
        ConsoleLog.d(TAG, "getParameters");
        XPath xPath = XPathFactory.newInstance().newXPath();
        String adParameters = null;
        try {

            // Same last-match rule as getDuration, applied to AdParameters.
            NodeList mediaFileNodes = (NodeList) xPath.evaluate("//AdParameters", document, XPathConstants.NODESET);
            if (mediaFileNodes != null) {
                for (int mediaFileCount = 0; mediaFileCount < mediaFileNodes.getLength(); mediaFileCount++) {
                    Node mediaFileNode = mediaFileNodes.item(mediaFileCount);
                    adParameters = VastUtils.getText(mediaFileNode);
                }
            }
        } catch (Exception e) {
            ConsoleLog.e(TAG, e.getMessage(), e);
        }
        return adParameters;
    }

    public VastVideoClicks getVideoClicks() {
        ConsoleLog.d(TAG, "getVideoClicks");
        VastVideoClicks videoClick = new VastVideoClicks();
        XPath xPath = XPathFactory.newInstance().newXPath();
        try {

            // All VideoClicks blocks in the document, inline and wrapper alike, are merged into
            // the single result object.
            NodeList videoClickNodes = (NodeList) xPath.evaluate("//VideoClicks", document, XPathConstants.NODESET);
            if (videoClickNodes != null) {
                for (int videoClickCount = 0; videoClickCount < videoClickNodes.getLength(); videoClickCount++) {

                    Node videoClickNode = videoClickNodes.item(videoClickCount);
                    NodeList childNodes = videoClickNode.getChildNodes();
                    for (int l = 0; l < childNodes.getLength(); l++) {
                        Node node = childNodes.item(l);
                        String nodeName = node.getNodeName();
                        String adURL = VastUtils.getText(node);
                        // Children with empty text are skipped before their name is checked.
                        if (!TextUtils.isEmpty(adURL)) {
                            if (nodeName.equalsIgnoreCase("ClickTracking")) {
                                videoClick.getClickTrackings().add(adURL);
                            } else if (nodeName.equalsIgnoreCase("ClickThrough")) {
                                // Only ClickThrough goes through URL correction, and a later one
                                // replaces an earlier one, while tracking and custom clicks
                                // accumulate in their lists.
                                videoClick.setClickThrough(StringUtils.checkAndCorrectUrl(adURL));
                            } else if (nodeName.equalsIgnoreCase("CustomClick")) {
                                videoClick.getCustomClicks().add(adURL);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ConsoleLog.e(TAG, e.getMessage(), e);
        }
        // Never null; on failure the object holds whatever was gathered before the exception.
        return videoClick;
    }

    public String getSkipOffset() {

        ConsoleLog.d(TAG, "getSkipoffset");

        String skipOffset = null;
        XPath xPath = XPathFactory.newInstance().newXPath();

        try {

            // Only linear creatives of inline ads are searched, so a skipoffset on a wrapper's
            // Linear is ignored.
            NodeList mediaFileNodes = (NodeList) xPath.evaluate("/VASTS/VAST/Ad/InLine/Creatives/Creative/Linear", document, XPathConstants.NODESET);

            if (mediaFileNodes != null) {

                for (int mediaFileCount = 0; mediaFileCount < mediaFileNodes.getLength(); mediaFileCount++) {

                    Node mediaFileNode = mediaFileNodes.item(mediaFileCount);

                    NamedNodeMap attributes = mediaFileNode.getAttributes();
                    // The attribute name is matched exactly in lower case. A later Linear carrying
                    // it overrides an earlier one, and the value is returned raw and unparsed.
                    if (attributes.getNamedItem("skipoffset") != null) {
                        skipOffset = (attributes.getNamedItem("skipoffset")).getNodeValue();
                    }
                }

            }
        } catch (Exception e) {
            ConsoleLog.e(TAG, e.getMessage(), e);
        }

        return skipOffset;
    }

    public List<String> getImpressions() {
        ConsoleLog.d(TAG, "getImpressions");
        // The expression matches Impression elements at any depth, so wrapper impressions are
        // included alongside inline ones.
        return evaluateUrls("//Impression");
    }
}
