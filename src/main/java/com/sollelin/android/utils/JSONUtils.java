/*
 * Wraps org.json reads and writes so callers never handle JSONException. String reads map a
 * missing key or JSON null to "" or to a fallback, and the numeric read parses that string into a
 * BigDecimal, defaulting to zero. Each put overload returns the same object on success or null on
 * failure.
 */
package com.sollelin.android.utils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	public static String optString(JSONObject json,String key) {
		
		// isNull is true for both an absent key and JSON null, so both yield "" rather than the
		// text "null".
		return (json.isNull(key) ? "" : json.optString(key));
	}
	
	public static String optString(JSONObject json,String key,String fallback) {
		
		return (json.isNull(key) ? fallback : json.optString(key,fallback));
	}
	
	public static BigDecimal optFloat(JSONObject json,String key) {
		
		BigDecimal f;
		try {
			// For example, "12.50" gives 12.50, while "" or "abc" throws NumberFormatException and
			// becomes 0.
			f = new BigDecimal(optString(json,key));
			
		} catch(NumberFormatException e) {
			f = new BigDecimal(0);
		}
		return f;
	}
	
	public static JSONObject put(JSONObject json,String name,int value) {
		try {
			return json.put(name, value);
		} catch (JSONException e) {
		}
		return null;
	}
	
	public static JSONObject put(JSONObject json,String name,long value) {
		try {
			return json.put(name, value);
		} catch (JSONException e) {
		}
		return null;
	}
	public static JSONObject put(JSONObject json,String name,Object value) {
		try {
			// Token keys, matched case-insensitively, are written only when the value is non-null
			// and non-empty; otherwise nothing is stored and null is returned.
			if(name.equalsIgnoreCase("fbToken")||name.equalsIgnoreCase("twitterToken")){
				if(value!=null&&!"".equals(value))
				return json.put(name, value);
				return null;
			}
			// Any other null value is stored as "", so the key is still present in the output.
			return (value!=null? json.put(name, value): json.put(name, ""));
		} catch (JSONException e) {
		}
		return null;
	}
	
	public static JSONObject put(JSONObject json,String name,boolean value) {
		try {
			return json.put(name, value);
		} catch (JSONException e) {
		}
		return null;
	}
	
	public static JSONObject put(JSONObject json,String name,double value) {
		try {
			// put(double) throws JSONException for NaN or infinite values, which ends in a null
			// return.
			return json.put(name, value);
		} catch (JSONException e) {
		}
		return null;
	}
}
