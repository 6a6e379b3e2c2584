/*
 * Parses a VAST XML string with an XmlPullParser in a single pass inside the constructor. It walks
 * VAST → Ad → InLine or Wrapper → Creatives and Extensions, using one recursive-descent method per
 * element, skips unknown elements whole, and stores what it finds in instance fields. Each parse
 * method starts on its element's START_TAG and returns on the matching END_TAG, so the caller's
 * loop can move on with next(). A Wrapper's VASTAdTagURI is handed to the listener while parsing.
 * Parsers attached with addWrapperParser merge their impressions and tracking events into this
 * one, and the click getters can fall back to them.
 */
package com.elmelia.ads.mediation;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class MVDOVastXmlParser {

	/**
	 * Both stay -1 unless an Extension element supplies PriorityLevel or Price, so -1 means the
	 * value was not given.
	 */
	private int priority = -1;
	private float price = -1;
	
	/**
	 * Filled in document order as elements are parsed; addWrapperParser appends a wrapper's
	 * impression and tracking entries after this ad's own.
	 */
	private List<String> mediaFileUrls;
	private List<String> impressionUrls;
	private List<Tracking> trackingEvents;
	/**
	 * Each click field holds only the last ClickThrough or ClickTracking seen, because every match
	 * overwrites it.
	 */
	private String clickThroughUrl;
	private String clickTrackingUrl;
	/**
	 * Set from the Linear skipoffset attribute (a blank attribute gives "") and again from the
	 * SkipAfterSeconds extension, so whichever is parsed later wins.
	 */
	private String skipOffset;
	private String duration;
	private String templatesData;
	private String bluekaiScript;
	private String moatOnOff;
	private String moatPartnerCode;
	private String advertiser;
	private String campaign;
	private String lineItem;
	private String creative;
	private String siteApp;
	private String placement;

	private volatile boolean wrapped;
	/**
	 * Parsers added through addWrapperParser, in the order added; getClickThroughUrl uses the last
	 * one and getClickTrackingUrls uses all of them.
	 */
	private volatile List<MVDOVastXmlParser> wrapperParsers;

	/**
	 * Receives each Wrapper's VASTAdTagURI; when null, the URI is only logged as an error.
	 */
	private WrapperUrlListener listener;

	/**
	 * Parsing runs to completion here, so listener callbacks fire before the constructor returns,
	 * and malformed XML or an unparsable Price or PriorityLevel escapes as an exception from new.
	 * The lists must exist before parseDocument because the parse methods add to them.
	 */
	MVDOVastXmlParser(WrapperUrlListener listener, String xml) throws XmlPullParserException, IOException {
		mediaFileUrls = new ArrayList<String>(2);
		impressionUrls = new ArrayList<String>(20);
		trackingEvents = new ArrayList<Tracking>(20);
		wrapperParsers = new ArrayList<MVDOVastXmlParser>();
		
		this.listener = listener;

		parseDocument(xml);
	}

	/**
	 * Parses the VAST xml document.
	 * 
	 * @param xml
	 *            The full xml document to parse.
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parseDocument(String xml) throws XmlPullParserException, IOException {

		XmlPullParser parser = Xml.newPullParser();
		// With namespace processing off, getName returns the tag as written, prefix included, and
		// every require call passes a null namespace.
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		StringReader reader = new StringReader(xml);

		parser.setInput(reader);
		// nextTag skips the prolog and whitespace to reach the root; require then throws unless
		// the root is VAST.
		parser.nextTag();

		String namespace = null;
		String name = "VAST";

		parser.require(XmlPullParser.START_TAG, namespace, name);
		// Ends at VAST's END_TAG; text and whitespace events are passed over because only
		// START_TAG is acted on. Every Ad is parsed into the same fields, so several Ads add to
		// the lists and overwrite the single values.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				name = parser.getName();
				if (name.equals("Ad")) {
					parseAd(parser);
				} else {
					skipElement(parser);
				}
			}
		}
	}

	/**
	 * Parses contents under "Ad" in the XML document and populates instance variables.
	 * 
	 * @param parser
	 *            The pull parser.
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private void parseAd(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = null;
		String name = "Ad";

		parser.require(XmlPullParser.START_TAG, namespace, name);
		// Both InLine and Wrapper are checked, so an Ad can feed either path into the shared
		// fields.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				name = parser.getName();
				if (name.equals("InLine")) {
					ElmeliaLogger.i("MVDOVastXmlParser", "VAST file contains inline ad information.");
					parseInLine(parser);
				}
				if (name.equals("Wrapper")) {
					ElmeliaLogger.i("MVDOVastXmlParser", "VAST file contains wrapped ad information.");

					// Set before parseWrapper, so the flag is already true when the listener
					// receives the wrapped URI.
					wrapped = true;

					parseWrapper(parser);
				}
			}
		}
	}

	/**
	 * Parses contents under "mediaFiles" in the XML document and populates instance variables.
	 * 
	 * @param parser
	 *            The pull parser.
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private void parseMediaFiles(XmlPullParser parser) throws IOException, XmlPullParserException {

		String namespace = null;
		String name = "MediaFiles";

		parser.require(XmlPullParser.START_TAG, namespace, name);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				name = parser.getName();
				// Starts by looking for the "mediaFile" tag.
				if (name == null || !name.equals("MediaFile")) {
					skipElement(parser);
					continue;
				}

				// Attributes are only readable while on the START_TAG, so this must come before
				// readText advances the parser.
				String type = parser.getAttributeValue(null, "type");

				parser.require(XmlPullParser.START_TAG, namespace, "MediaFile");
				String mediaFileUrl = readText(parser);
				// Only non-empty MP4 files are stored, with the type matched case-insensitively; a
				// video/webm file, for example, is logged below but not kept.
				if (!"".equals(mediaFileUrl)) {
					if (type != null && "video/mp4".equalsIgnoreCase(type)) {
						mediaFileUrls.add(mediaFileUrl);
					}
				}
				parser.require(XmlPullParser.END_TAG, namespace, "MediaFile");

				ElmeliaLogger.i("MVDOVastXmlParser", "Media File url: " + mediaFileUrl);
			}
		}
	}

	
	/**
	 * Handles the Extensions element: Templates, BluekaiTag and SkipAfterSeconds store their
	 * trimmed text, Moat and Extension children go to their own methods, and anything else is
	 * skipped whole.
	 */
	private void parseExtensions(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = null;
		String name = "Extensions";
		parser.require(XmlPullParser.START_TAG, namespace, name);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				name = parser.getName();
				ElmeliaLogger.i("MVDOVastXmlParser","vast extensions tag names : "+ name);
				if (name != null && name.equals("Templates")) {
					parser.require(XmlPullParser.START_TAG, namespace, "Templates");
					templatesData = readText(parser);
					ElmeliaLogger.i("MVDOVastXmlParser", "templatesData: " + templatesData);
					parser.require(XmlPullParser.END_TAG, namespace, "Templates");
				} else if (name != null && name.equals("BluekaiTag")) {
					parser.require(XmlPullParser.START_TAG, namespace, "BluekaiTag");
					bluekaiScript = readText(parser);
					parser.require(XmlPullParser.END_TAG, namespace, "BluekaiTag");
					ElmeliaLogger.i("MVDOVastXmlParser", "bluekai script: " + bluekaiScript);
				} else if (name != null && name.equals("SkipAfterSeconds")) {
					// parse skip-after-seconds data for video
					parser.require(XmlPullParser.START_TAG, namespace, "SkipAfterSeconds");
					// Values that are already longer, such as "00:00:10" or "100", stay unchanged,
					// and an empty element leaves "".
					skipOffset = readText(parser);
					// pad a bare seconds value such as "5" or "15" to a full time string
					if (skipOffset.length() == 1) {
						skipOffset = "00:00:0" + skipOffset; // convert to "00:00:05"
					} else if (skipOffset.length() == 2) { // convert to "00:00:15"
						skipOffset = "00:00:" + skipOffset;
					}
					parser.require(XmlPullParser.END_TAG, namespace, "SkipAfterSeconds");
				} else if (name != null && name.equals("Moat")) {
					parseMoat(parser);
				} else if (name != null && name.equals("Extension")) {
					parseExtension(parser);
				} else {
					skipElement(parser);
					continue;
				}
			}

		}
	}

	/**
	 * Reads Price and PriorityLevel from one Extension element; a later Extension overwrites
	 * values from an earlier one.
	 */
	private void parseExtension(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = null;
		String name = "Extension";
		parser.require(XmlPullParser.START_TAG, namespace, name);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				name = parser.getName();
				ElmeliaLogger.d("MVDOVastXmlParser", "TAG NAME IN EXTENSION : " + name);
				if (name != null && name.equals("Price")) {
					parser.require(XmlPullParser.START_TAG, namespace, "Price");
					String price = readText(parser);
					parser.require(XmlPullParser.END_TAG, namespace, "Price");
					// Float.parseFloat throws NumberFormatException on empty or non-numeric text,
					// and the exception propagates out of the constructor; Integer.parseInt on
					// PriorityLevel below behaves the same way.
					setPrice(Float.parseFloat(price));
					Log.d("MVDOVastXmlParser", "Price Tag Value : " + this.price + "");
				} else if (name != null && name.equals("PriorityLevel")) {
					parser.require(XmlPullParser.START_TAG, namespace, "PriorityLevel");
					String priorityLevel = readText(parser);
					parser.require(XmlPullParser.END_TAG, namespace, "PriorityLevel");
					this.priority = Integer.parseInt(priorityLevel);
					ElmeliaLogger.d("MVDOVastXmlParser", "Priority Tag Value : " + priority + "");
				} else {
					skipElement(parser); // any other tag is skipped
					continue;
				}
			}
		}

	}

	public float getPrice() {
		return price;
	}
	
	public void setPrice(float price) {
		this.price = price;
	}


	/**
	 * Each recognised child stores its trimmed text in the matching field, overwriting any earlier
	 * value; other children are skipped.
	 */
	private void parseMoat(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = null;
		String name = "Moat";
		parser.require(XmlPullParser.START_TAG, namespace, name);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				name = parser.getName();
				if (name != null && name.equals("MoatOnOff")) {
					parser.require(XmlPullParser.START_TAG, namespace, "MoatOnOff");
					moatOnOff = readText(parser);
					ElmeliaLogger.i("MVDOVastXmlParser", "moatOnOffTag: " + moatOnOff);
					parser.require(XmlPullParser.END_TAG, namespace, "MoatOnOff");
				} else if (name != null && name.equals("MoatPartnerCode")) {
					parser.require(XmlPullParser.START_TAG, namespace, "MoatPartnerCode");
					moatPartnerCode = readText(parser);
					ElmeliaLogger.i("MVDOVastXmlParser", "moatPartnerCodeTag: " + moatPartnerCode);
					parser.require(XmlPullParser.END_TAG, namespace, "MoatPartnerCode");
				} else if (name != null && name.equals("Advertiser")) {
					parser.require(XmlPullParser.START_TAG, namespace, "Advertiser");
					advertiser = readText(parser);
					parser.require(XmlPullParser.END_TAG, namespace, "Advertiser");
					ElmeliaLogger.i("MVDOVastXmlParser", "advertiserTag: " + advertiser);
				} else if (name != null && name.equals("Campaign")) {
					parser.require(XmlPullParser.START_TAG, namespace, "Campaign");
					campaign = readText(parser);
					parser.require(XmlPullParser.END_TAG, namespace, "Campaign");
					ElmeliaLogger.i("MVDOVastXmlParser", "campaignTag: " + campaign);
				} else if (name != null && name.equals("LineItem")) {
					parser.require(XmlPullParser.START_TAG, namespace, "LineItem");
					lineItem = readText(parser);
					parser.require(XmlPullParser.END_TAG, namespace, "LineItem");
					ElmeliaLogger.i("MVDOVastXmlParser", "lineItemTag: " + lineItem);
				} else if (name != null && name.equals("Creative")) {
					parser.require(XmlPullParser.START_TAG, namespace, "Creative");
					creative = readText(parser);
					parser.require(XmlPullParser.END_TAG, namespace, "Creative");
					ElmeliaLogger.i("MVDOVastXmlParser", "creativeTag: " + creative);
				} else if (name != null && name.equals("SiteApp")) {
					parser.require(XmlPullParser.START_TAG, namespace, "SiteApp");
					siteApp = readText(parser);
					parser.require(XmlPullParser.END_TAG, namespace, "SiteApp");
					ElmeliaLogger.i("MVDOVastXmlParser", "siteAppTag: " + siteApp);
				} else if (name != null && name.equals("Placement")) {
					parser.require(XmlPullParser.START_TAG, namespace, "Placement");
					placement = readText(parser);
					parser.require(XmlPullParser.END_TAG, namespace, "Placement");
					ElmeliaLogger.i("MVDOVastXmlParser", "placementTag: " + placement);
				} else {
					skipElement(parser);
					continue;
				}

			}
		}
	}

	/**
	 * Parses contents under "TrackingEvents" in the XML document and populates instance variables.
	 */
	private void parseTrackingEvents(XmlPullParser parser) throws IOException, XmlPullParserException {

		String namespace = null;
		String name = "TrackingEvents";

		parser.require(XmlPullParser.START_TAG, namespace, name);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				name = parser.getName();
				if (name != null && name.equals("Tracking")) {
					// The offset is read only for progress events and stays null if that attribute
					// is missing; every other event gets "".
					String eventType = parser.getAttributeValue(null, "event");
					String offset = "";
					if (eventType != null && "progress".equals(eventType)) {
						offset = parser.getAttributeValue(null, "offset");
					}
					parser.require(XmlPullParser.START_TAG, namespace, "Tracking");
					String trackingUrl = readText(parser);
					// Tracking stores an unknown or missing event name as index -1.
					trackingEvents.add(new Tracking(eventType, trackingUrl, offset));
					parser.require(XmlPullParser.END_TAG, namespace, "Tracking");
				} else {
					skipElement(parser);
					continue;
				}

			}
		}
		ElmeliaLogger.d("LOG_TAG", "TRACKING SIZE : " + trackingEvents.size());
	}

	/**
	 * Parses contents under "VideoClicks" in the XML document and populates instance variables.
	 */
	private void parseVideoClicks(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = null;
		String name = "VideoClicks";

		parser.require(XmlPullParser.START_TAG, namespace, name);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				name = parser.getName();
				if (name != null && name.equals("ClickThrough")) {
					parser.require(XmlPullParser.START_TAG, namespace, "ClickThrough");
					clickThroughUrl = readText(parser);

					LVDOAdUtil.log("MVDOVastXmlParser", "Video click through url: " + clickThroughUrl);
					parser.require(XmlPullParser.END_TAG, namespace, "ClickThrough");
				} else if (name != null && name.equals("ClickTracking")) {
					parser.require(XmlPullParser.START_TAG, namespace, "ClickTracking");
					clickTrackingUrl = readText(parser);
					LVDOAdUtil.log("MVDOVastXmlParser", "Video click tracking url: " + clickTrackingUrl);
					parser.require(XmlPullParser.END_TAG, namespace, "ClickTracking");
				} else {
					skipElement(parser);
					continue;
				}
			}
		}
	}

	/**
	 * Parses contents under the "Linear" XML document.
	 * 
	 * @param parser
	 *            The pull parser.
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private void parseLinear(XmlPullParser parser) throws IOException, XmlPullParserException {

		String namespace = null;
		String name = "Linear";

		parser.require(XmlPullParser.START_TAG, namespace, name);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				name = parser.getName();
				// Kept as the raw trimmed text; nothing here converts it to seconds.
				if (name != null && name.equals("Duration")) {
					parser.require(XmlPullParser.START_TAG, namespace, "Duration");
					duration = readText(parser);
					parser.require(XmlPullParser.END_TAG, namespace, "Duration");
					LVDOAdUtil.log("MVDOVastXmlParser", "Video duration: " + duration);
				} else if (name != null && name.equals("TrackingEvents")) {
					parseTrackingEvents(parser);
				} else if (name != null && name.equals("MediaFiles")) {
					parseMediaFiles(parser);
				} else if (name != null && name.equals("VideoClicks")) {
					parseVideoClicks(parser);
				} else {
					skipElement(parser);
					continue;
				}
			}
		}
	}

	/**
	 * Parses contents under "Creative" in the XML document.
	 * 
	 * @param parser
	 *            The pull parser.
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private void parseCreative(XmlPullParser parser) throws IOException, XmlPullParserException {

		String namespace = null;
		String name = "Creative";

		parser.require(XmlPullParser.START_TAG, namespace, name);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				name = parser.getName();
				if (name != null && name.equals("Linear")) {
					// Read before parseLinear moves past this START_TAG; a missing or blank
					// attribute resets skipOffset to "".
					String skipoffset = parser.getAttributeValue(null, "skipoffset");
					if (skipoffset != null && skipoffset.trim().length() > 0)
						skipOffset = skipoffset;
					else
						skipOffset = "";
					parseLinear(parser);
				} else {
					skipElement(parser);
					continue;
				}
			}
		}
	}

	/**
	 * Parses contents under "Creatives" in the XML document.
	 * 
	 * @param parser
	 *            The pull parser.
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private void parseCreatives(XmlPullParser parser) throws IOException, XmlPullParserException {

		String namespace = null;
		String name = "Creatives";

		parser.require(XmlPullParser.START_TAG, namespace, name);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				name = parser.getName();
				// Every Creative is parsed into the same fields, so media files and tracking
				// events accumulate across creatives.
				if (name != null && name.equals("Creative")) {
					parseCreative(parser);
				} else {
					skipElement(parser);
					continue;
				}
			}
		}
	}

	/**
	 * Parses contents under "VASTAdTagURI" in the XML document and passes the uri to the listener.
	 * 
	 * @param parser
	 *            The pull parser.
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private void parseVastAdTagUri(XmlPullParser parser) throws IOException, XmlPullParserException {

		String namespace = null;
		String name = "VASTAdTagURI";

		parser.require(XmlPullParser.START_TAG, namespace, name);

		// An empty element gives "", and that empty string is still passed to the listener.
		String uri = readText(parser);
		parser.require(XmlPullParser.END_TAG, namespace, name);

		if (listener != null) {
			// Runs synchronously in the middle of parsing, from inside the constructor, so the
			// listener executes before this parser is returned to its creator.
			listener.onWrapperUrl(uri);
		} else {
			ElmeliaLogger.e("MVDOVastXmlParser", "No listener set for wrapped VAST xml.");
		}
	}

	/**
	 * Parses contents under the "Wrapper" XML document and passes the wrapped uri to the listener.
	 * 
	 * @param parser
	 *            The pull parser.
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private void parseWrapper(XmlPullParser parser) throws IOException, XmlPullParserException {

		String namespace = null;
		String name = "Wrapper";

		parser.require(XmlPullParser.START_TAG, namespace, name);
		// Same handling as parseInLine, plus VASTAdTagURI; the Wrapper's own impressions and
		// tracking events are collected here as well.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				name = parser.getName();
				if (name != null && name.equals("Impression")) {
					parser.require(XmlPullParser.START_TAG, namespace, "Impression");
					String impression = readText(parser);
					impressionUrls.add(impression);
					parser.require(XmlPullParser.END_TAG, namespace, "Impression");
					LVDOAdUtil.log("MVDOVastXmlParser", "Impression tracker url: " + impressionUrls);
				} else if (name != null && name.equals("Creatives")) {
					parseCreatives(parser);
				} else if (name != null && name.equals("Extensions")) {
					ElmeliaLogger.d("MVDOVastXmlParser", "inside VAST_EXTENSIONS_TAG");
					parseExtensions(parser);
				} else if (name != null && name.equals("VASTAdTagURI")) {
					parseVastAdTagUri(parser);
				} else {
					skipElement(parser);
					continue;
				}
			}
		}
	}

	/**
	 * Parses contents under "InLine" in the XML document and populates instance variables.
	 * 
	 * @param parser
	 *            The pull parser.
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private void parseInLine(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = null;
		String name = "InLine";

		parser.require(XmlPullParser.START_TAG, namespace, name);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				name = parser.getName();
				if (name != null && name.equals("Impression")) {
					parser.require(XmlPullParser.START_TAG, namespace, "Impression");
					String impression = readText(parser);
					impressionUrls.add(impression);
					parser.require(XmlPullParser.END_TAG, namespace, "Impression");
					LVDOAdUtil.log("MVDOVastXmlParser", "Impression tracker url: " + impressionUrls);
				} else if (name != null && name.equals("Creatives")) {
					parseCreatives(parser);
				} else if (name != null && name.equals("Extensions")) {
					ElmeliaLogger.d("MVDOVastXmlParser", "inside VAST_EXTENSIONS_TAG");
					parseExtensions(parser);
				} else {
					skipElement(parser);
					continue;
				}
			}
		}
	}

	/**
	 * Skips the current event.
	 * 
	 * @param parser
	 *            The pull parser.
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
		// Must start on a START_TAG, then counts nesting until the matching END_TAG. For example,
		// with <a><b/></a> the depth goes 1, 2, 1, 0, leaving the parser on </a> so the caller's
		// next() continues after it.
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.START_TAG:
				depth++;
				break;
			}
		}
	}

	/**
	 * Gets the text of the current event.
	 * 
	 * @param parser
	 *            The pull parser.
	 * @return A String of the text at the current event.
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
		String result = "";
		// For an element with text, next gives TEXT and nextTag moves to its END_TAG, which
		// callers then require. An empty element returns "" with the parser already on the
		// END_TAG. A child element in place of text also returns "", but leaves the parser on that
		// child's START_TAG, so the caller's END_TAG require throws.
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			parser.nextTag();
		} else {
			ElmeliaLogger.w("MVDOVastXmlParser", "No text: " + parser.getName());
		}
		// Surrounding whitespace, such as newlines around a URL, is removed.
		return result.trim();
	}

	/**
	 * Gets the list of Impression urls.
	 * 
	 * @return The List of String objects.
	 */
	List<String> getImpressionUrls() {
		waitForWrapper();
		return impressionUrls;
	}

	/**
	 * Gets the String corresponding to the first url which is the media file url or null
	 * 
	 */
	String getMediaFileUrl() {
		waitForWrapper();
		// Returns the first stored MP4 URL in document order, or null when none was found.
		return firstNonEmpty(mediaFileUrls);
	}

	private String firstNonEmpty(List<String> urls) {
		// Only the first element is checked; mediaFileUrls never holds "" because parseMediaFiles
		// filters empty values out.
		return (urls != null && !urls.isEmpty() && !TextUtils.isEmpty(urls.get(0))) ? urls.get(0) : null;
	}

	/**
	 * Gets the list of tracking events.
	 * 
	 * @return The List of Tracking objects.
	 */
	List<Tracking> getTrackingEvents() {
		waitForWrapper();
		return trackingEvents;
	}

	/**
	 * event is an index into Tracking.EVENT_NAMES, for example 2 for "start" or 14 for "progress";
	 * entries merged from wrappers are included. Returns a new list, which is empty when nothing
	 * matches.
	 */
	List<String> getTrackingUrls(int event) {
		waitForWrapper();
		Iterator<Tracking> iterator = trackingEvents.iterator();
		List<String> urls = new ArrayList<String>();
		while (iterator.hasNext()) {
			Tracking track = iterator.next();
			if (track.getEventType() == event) {
				urls.add(track.getUrl());
			}
		}
		return urls;
	}

	/**
	 * One TrackingEvents entry: the event name mapped to its EVENT_NAMES index, the URL and the
	 * progress offset. As a non-static inner class, it can only be created through a parser
	 * instance.
	 */
	public class Tracking {

		final String[] EVENT_NAMES = { "finalReturn", "impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "mute", "unmute", "pause", "resume", "fullscreen", "close", "skip", "progress" };

		private int eventType;
		private String url;
		private String offset;

		public Tracking(String eventType, String url) {
			this.eventType = indexOfEvent(eventType);
			this.url = url;
			this.offset = "";
			LVDOAdUtil.log("MVDOVastXmlParser", "EVENT = " + this.eventType + "   URL = " + url + "   OFFSET = " + offset);
		}

		Tracking(String eventType, String url, String offset) {
			this.eventType = indexOfEvent(eventType);
			this.url = url;
			this.offset = offset;
			LVDOAdUtil.log("MVDOVastXmlParser", "EVENT = " + this.eventType + "   URL = " + url + "   OFFSET = " + offset);
		}

		/**
		 * Returns the matching position, or -1 for unknown or null names, because each
		 * non-matching pass sets -1 and a match breaks before that; "midpoint" gives 4, while
		 * "creativeView" gives -1.
		 */
		int indexOfEvent(String eventType) {
			int index = 0;
			for (int counter = 0; counter < EVENT_NAMES.length; ++counter) {
				index = counter;
				if (EVENT_NAMES[counter].equals(eventType)) {
					break;
				}
				index = -1;
			}
			return index;
		}

		int getEventType() {
			return eventType;
		}

		String getUrl() {
			return url;
		}

		String getOffset() {
			return offset;
		}

	}

	/**
	 * Gets the skipOffset value or returns null.
	 * 
	 * @return The String object.
	 */
	String getSkipOffset() {
		// Returns "" or the stored time string as it was read, or null if neither source appeared;
		// the value is not converted to seconds.
		return skipOffset;
	}


	/**
	 * Gets the click through url, falling back to the last added wrapper parser, or returns null.
	 * 
	 * @return The String object.
	 */
	String getClickThroughUrl() {
		waitForWrapper();
		if (clickThroughUrl != null) {
			return clickThroughUrl;
		} else if (wrapperParsers != null && !wrapperParsers.isEmpty()) {
			// Recurses into the last-added wrapper, which may fall back to its own wrappers in
			// turn; returns null when none has a ClickThrough.
			return wrapperParsers.get(wrapperParsers.size() - 1).getClickThroughUrl();
		}
		return clickThroughUrl;
	}
	
	/**
	 * Gets the click tracking urls.
	 * 
	 * @return The List object.
	 */
	List<String> getClickTrackingUrls() {
		waitForWrapper();
		List<String> result = new ArrayList<String>();
		if (clickTrackingUrl != null) {
			result.add(clickTrackingUrl);
		}
		// This parser's URL comes first, then each wrapper's URLs, collected recursively in the
		// order the wrappers were added.
		for (MVDOVastXmlParser wrapper : wrapperParsers) {
			result.addAll(wrapper.getClickTrackingUrls());
		}
		return result;
	}

	/**
	 * Only logs; does not block.
	 */
	private void waitForWrapper() {
		ElmeliaLogger.i("MVDOVastXmlParser", "waitForWrapper");
	}

	/**
	 * The list is not synchronized; volatile covers only the field reference. The wrapper's
	 * impressions and tracking events, those of its own wrappers among them, fire with this ad's.
	 */
	void addWrapperParser(MVDOVastXmlParser parser) {
		wrapperParsers.add(parser);
		// Impressions and tracking events are copied now, so anything added to the wrapper
		// afterwards is not seen here; click URLs are instead read from the wrapper lazily through
		// wrapperParsers.
		impressionUrls.addAll(parser.impressionUrls);
		trackingEvents.addAll(parser.trackingEvents);
	}

	boolean isWrapped() {
		return wrapped;
	}

	String getTemplatesData() {
		return templatesData;
	}

	int getPriority() {
		return priority;
	}

	String getBluekaiScript() {
		return bluekaiScript;
	}

	String getMoatOnOff() {
		return moatOnOff;
	}

	String getMoatPartnerCode() {
		return moatPartnerCode;
	}

	String getAdvertiser() {
		return advertiser;
	}

	String getCampaign() {
		return campaign;
	}

	String getLineItem() {
		return lineItem;
	}

	String getCreative() {
		return creative;
	}

	String getSiteApp() {
		return siteApp;
	}

	String getPlacement() {
		return placement;
	}

	/**
	 * Converts a progress offset (percentage, time string or seconds) to seconds; returns 0 on failure.
	 */
	int convertProgressOffsetToSeconds(int duration, String offset) {
		// A null or empty offset gives 0, and any parse exception is logged and swallowed, also
		// giving 0.
		try {
			if (!TextUtils.isEmpty(offset)) {
				offset = offset.trim();
				return parseOffset(duration,offset);
			}
		} catch (Exception e) {
			ElmeliaLogger.e("MVDOVastXmlParser", "Exception convertProgressOffsetToSeconds : " + e);
		}
		return 0;

	}

	private int parseOffset(int duration, String offset) {
		int offsetInSeconds = 0;

		// Percent: "25%" with duration 30 gives 25*30/100 = 7 by integer division; an empty number
		// before % gives 0.
		if (offset.contains("%")) {
			String[] values = offset.split("%");
			if (!TextUtils.isEmpty(values[0])) {
				offsetInSeconds = (Integer.parseInt(values[0]) * duration) / 100; // calculate seconds on basis of percentage and actual video duration.
			}
		} else if (offset.contains(":")) {
			// Time: "01:30" gives 90, and "00:01:05.5" gives 65 with the fractional seconds
			// truncated; "12:" splits to one part and gives 12; four or more parts give 0.
			String[] values = offset.split(":");
			if (values.length == 1) {
				offsetInSeconds = Integer.parseInt(values[0]);
			} else if (values.length == 2) {
				offsetInSeconds = Integer.parseInt(values[0]) * 60 + Integer.parseInt(values[1]);
			} else if (values.length == 3) {
				offsetInSeconds = Integer.parseInt(values[0]) * 60 * 60 + Integer.parseInt(values[1]) * 60 + (int) Double.parseDouble(values[2]);  // value[0] is hrs, value[1] is mins, value[2] is secs.
			}
		} else {
			// Plain seconds such as "12"; non-numeric text throws, and the caller then returns 0.
			offsetInSeconds = Integer.parseInt(offset);
		}
		return offsetInSeconds;
	}

	/**
	 * Called with each Wrapper's VASTAdTagURI during parsing.
	 */
	interface WrapperUrlListener {

		void onWrapperUrl(String uri);

	}

}
