/*
 * Parses ad server responses with XmlPullParser and string splitting. parseAdError and
 * parsePriority walk the pull events while remembering the name of the tag opened last, so each
 * TEXT event is matched to the element that contains it. An END_TAG clears that name, so text
 * between elements is ignored. parsePriority takes the price from an escaped JSON snippet via
 * parseXhtmlPrice and parseJsonPrice, while parsePriorityAndPrice reads both values from XML
 * elements. Both priority methods return a map with PriorityLevel as an Integer and Price as a
 * Float, each defaulting to -1.
 */
package com.elmelia.ads.mediation;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class AdParser {

	/**
	 * The error code stays unset when no errorCode element holds text, and if several hold text
	 * the last one wins. Malformed XML throws to the caller.
	 */
	static AdResponse2 parseAdError(final String html) throws XmlPullParserException, IOException {

		final AdResponse2 response = new AdResponse2();
		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// With namespace awareness on, getName returns the local name without any prefix, so the
		// tag comparisons below ignore prefixes.
		factory.setNamespaceAware(true);

		final XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(new StringReader(html));
		int eventType = xpp.getEventType();
		String tagName = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT: {
				break;
			}
			case XmlPullParser.START_TAG: {
				tagName = readTagName(xpp);
				break;
			}
			case XmlPullParser.TEXT: {
				if("errorCode".equalsIgnoreCase(tagName)) {
					response.setErrorCode(xpp.getText());
				}
				break;
			}
			case XmlPullParser.END_TAG: {
				tagName = null;
				break;
			}
			default:
				ElmeliaLogger.e("LVDOAdParser", "Invalid event type.");
			}
			eventType = xpp.next();
		}
		return response;
	}

	/**
	 * Returns "" if getName throws, which matches none of the tag names checked here.
	 */
	private static String readTagName(final XmlPullParser parser) {

		String value = "";
		try{
			value = parser.getName();
		} catch (Exception e) {
			ElmeliaLogger.info("LVDOAdParser", e);
		}
		return value;
	}
	
	static HashMap<String, Number> parsePriority(
			final String html) throws XmlPullParserException, IOException {
		int priority = -1;
		float price = -1;
		final HashMap<String, Number> priorityAndPriceMap = new HashMap<String, Number>();
		final XmlPullParserFactory factory = XmlPullParserFactory
				.newInstance();
		factory.setNamespaceAware(true);

		final XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(new StringReader(html));
		int eventType = xpp.getEventType();
		String tagName = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT: {
				break;
			}
			case XmlPullParser.START_TAG: {
				tagName = readTagName(xpp);
				break;
			}
			case XmlPullParser.TEXT: {
				if ("PriorityLevel".equalsIgnoreCase(tagName)) {
					// Integer.parseInt throws NumberFormatException on non-numeric or padded text,
					// such as " 3 ", and the exception propagates to the caller.
					priority = Integer.parseInt(xpp.getText());
				}
				break;
			}
			case XmlPullParser.END_TAG: {
				tagName = null;
				break;
			}
			default:
				Log.e("LVDOAdParser", "Invalid event type.");
			}
			eventType = xpp.next();
		}
		price = parseXhtmlPrice(html);
		// A zero or negative price becomes -1, including the 0.0 that parseJsonPrice returns for
		// bad JSON.
		if (price <= 0) {
			price = -1;
		}
		priorityAndPriceMap.put("PriorityLevel",
				priority);
		priorityAndPriceMap.put("Price", price);
		return priorityAndPriceMap;
	}

	/**
	 * Same walk as parsePriority, but Price is read from its own element, so <Price>1.25</Price>
	 * gives 1.25f. The parsed price is kept as it is, with no <= 0 check.
	 */
	static HashMap<String, Number> parsePriorityAndPrice(
			final String html) throws XmlPullParserException, IOException {
		int priority = -1;
		float price = -1;
		final HashMap<String, Number> priorityAndPriceMap = new HashMap<String, Number>(
				2);
		final XmlPullParserFactory factory = XmlPullParserFactory
				.newInstance();
		factory.setNamespaceAware(true);

		final XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(new StringReader(html));
		int eventType = xpp.getEventType();
		String tagName = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT: {
				break;
			}
			case XmlPullParser.START_TAG: {
				tagName = readTagName(xpp);
				break;
			}
			case XmlPullParser.TEXT: {
				if ("PriorityLevel".equalsIgnoreCase(tagName)) {
					priority = Integer.parseInt(xpp.getText());
				}

				if ("Price".equalsIgnoreCase(tagName)) {
					price = Float.parseFloat(xpp.getText());
				}
				break;
			}
			case XmlPullParser.END_TAG: {
				tagName = null;
				break;
			}
			default:
				Log.e("LVDOAdParser", "Invalid event type.");
			}
			eventType = xpp.next();
		}
		priorityAndPriceMap.put("PriorityLevel",
				priority);
		priorityAndPriceMap.put("Price", price);
		return priorityAndPriceMap;
	}
	
	/**
	 * Takes the JSON object after the marker "price":" and cuts it at the first closing brace, so
	 * only flat objects work. For ..."price":"{\"value\":\"1.5\"}"..., the split leaves
	 * {\"value\":\"1.5\"}..., the cut gives {\"value\":\"1.5\", re-adding the brace and dropping
	 * backslashes gives {"value":"1.5"}, and the result is 1.5. Without the marker, index [1]
	 * throws and -1 is returned.
	 */
	private static float parseXhtmlPrice(String xhtml) {
        String afterPriceMarker;
        String part1;
        String part2;
        String priceJson;
        float price = -1;
        try{
        	Log.v("LVDOAdParser","xhtml ..." + xhtml);
        	afterPriceMarker = xhtml.split("\"price\":\"")[1];
        	Log.v("LVDOAdParser","part1 xhtml..." + afterPriceMarker);
        	part1 = afterPriceMarker.split(Pattern.quote("}"))[0];
        	part2 = part1+"}";
        	priceJson = part2.replace("\\", "");
        	Log.v("LVDOAdParser","PriceJson..." + priceJson);
        	price = parseJsonPrice(priceJson);
        } catch (ArrayIndexOutOfBoundsException e) {
        	ElmeliaLogger.e("LVDOAdParser", "ArrayIndexOutOfBoundsException : "+e);
        	price = -1;
        }
        return price;
    }
	
	 /**
	  * Returns 0.0 for an empty string or invalid JSON, and a missing "value" key also ends in
	  * JSONException and 0.0. A non-numeric value makes Float.parseFloat throw
	  * NumberFormatException, which is not caught here.
	  */
	 private static float parseJsonPrice(String jsonPrice) {
	        float price = 0.0F;
	        if (!TextUtils.isEmpty(jsonPrice))
	            try {
	                JSONObject object = new JSONObject(jsonPrice);
	                Log.v("LVDOAdParser","jsonPrice object.." + object);
	                price = Float.parseFloat(object.getString("value").toLowerCase());
	                Log.v("LVDOAdParser","Price Value in Json.." + price);
	            } catch (JSONException e) {
	                ElmeliaLogger.e("LVDOAdParser", "JSONException : "+e);
	            }
	        return price;
	    }
}
