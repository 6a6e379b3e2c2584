/*
 * Builds the ad request URL by appending a template of [vdo_*] placeholders to the base URL and
 * filling them from a map. buildParams collects size, format and target parameters, and
 * addDeviceFlags adds do-not-track and the device id. addRequestParams then adds app details from
 * the request plus device model and OS version, and replaceVariables substitutes each map entry.
 * Size-specific flags, consent parameters and the protocol are appended after that. Placeholders
 * with no map entry stay in the URL as literal text.
 */
package com.elmelia.ads.mediation;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

final class UrlBuilder {

	static String buildUrl(final String baseUrl, final String adKey, final Context context,
			final LVDOAdSize size, final String targetParams, final LVDOAdRequest req) {
		
		// Substitution runs over the whole string, so placeholders inside baseUrl are filled as
		// well as these.
		String url = baseUrl+
				"&requester=[vdo_requester]&dif=[vdo_dif]&ua=[vdo_ua]&cb=[vdo_cb]"
				+ "&type=[vdo_type]&appDomain=[vdo_appDomain]&appBundle=[vdo_appBundle]"
				+ "&appName=[vdo_appName]&appStoreUrl=[vdo_appStoreUrl]&category=[vdo_Category]&dnt=[vdo_dnt]"
				+ "&pos=[vdo_pos]&linearity=[vdo_linearity]&publisherdomain=[vdo_publisherdomain]&devicemodel=[vdo_devicemodel]"
				+ "&deviceos=[vdo_deviceos]&deviceosv=[vdo_deviceosv]";
		
		String value = replaceVariables(url,
				addRequestParams(buildParams(adKey, context, size, targetParams), req));
		
		// MRECT and INVIEW_LEADERBOARD both request 300x250 inline and differ only in the loop and
		// slide flags.
		if (size == LVDOAdSize.IAB_MRECT) {
			value += "&size=";
			value += "300x250";
			value += "&inline=";
			value += "1";
			value += "&loop=0&slide=1";
		} else if (size == LVDOAdSize.INVIEW_LEADERBOARD) {
			value += "&size=";
			value += "300x250";
			value += "&inline=";
			value += "1";
			value += "&loop=1&slide=0";
		}
		
		// Consent parameters are appended after substitution, so they never pass through
		// replaceVariables.
		value += GdprConsentManager.getConsentParams(context);
		value += "&protocol=http:";

		return value;
	}

	private static Map<String, String> buildParams(final String adKey,final Context context,
			final LVDOAdSize size,final String targetParams) {

		String adFormat = getAdFormat(size);
		final Map<String, String> argumentMap = new HashMap<String, String>();

		// Keys are regular expressions because replaceAll treats them as patterns. The brackets
		// are escaped so that [vdo_ak] matches literally instead of as a character class.
		argumentMap.put("\\[vdo_ak\\]", adKey);
		argumentMap.put("\\[vdo_caller\\]", "vdosdk");
		argumentMap.put("\\[vdo_output\\]", "xhtml");
		argumentMap.put("\\[vdo_sleepAfter\\]", "0");
		argumentMap.put("\\[vdo_adFormat\\]", adFormat);
		argumentMap.put("\\[vdo_version\\]", "2.7.0");
		argumentMap.put("\\[vdo_container\\]", "androidWebNot");
		if (size != null) {
			// Full-width sizes request a full-screen insert sized by device class: 768x1024 on
			// tablets and 320x480 otherwise. Only REWARDED hides the close button.
			if (size.isFullWidth()) {
				argumentMap.put("\\[vdo_adtype\\]", "insert");
				argumentMap.put("\\[vdo_fullscreen\\]", "1");
				boolean isTablet = LVDOAdUtil.isTablet(context);

				ElmeliaLogger.d("LVDOUrlBuilder","Tablet Loading : " + isTablet);
				if (isTablet) {
					argumentMap.put("\\[vdo_adSize\\]", "768x1024");
				} else {
					argumentMap.put("\\[vdo_adSize\\]", "320x480");
				}
			
				if(size==LVDOAdSize.REWARDED ) {
					argumentMap.put("\\[vdo_showClose\\]","0");
				}else{
					argumentMap.put("\\[vdo_showClose\\]","1");
				}
				
				
			} else {
				// Banners use the size's toString as the ad size and show a close button only for
				// IAB_MRECT.
				argumentMap.put("\\[vdo_adtype\\]", "banner");
				argumentMap.put("\\[vdo_fullscreen\\]", "0");
				argumentMap.put("\\[vdo_adSize\\]", size.toString());
				if(size==LVDOAdSize.IAB_MRECT ) {
					argumentMap.put("\\[vdo_showClose\\]","1");
				}
				else{
					argumentMap.put("\\[vdo_showClose\\]","0");
				}
			}
		}

		try {
			// An empty JSON object "{}" is sent as an empty value. Anything else is URL-encoded,
			// so {"a":"b"} becomes %7B%22a%22%3A%22b%22%7D.
			if (!"{}".equals(targetParams)) {
				argumentMap.put("\\[vdo_target_params\\]",
						URLEncoder.encode(targetParams, "UTF-8"));
			} else {
				argumentMap.put("\\[vdo_target_params\\]",
						URLEncoder.encode("", "UTF-8"));
			}
		} catch (final UnsupportedEncodingException e) {
			ElmeliaLogger.info("LVDOUrlBuilder", e);
		}

		if ("expandablebanner".equals(adFormat)) {
			argumentMap.put("\\[vdo_expandable\\]", "1");
		} else {
			argumentMap.put("\\[vdo_expandable\\]", "0");
		}
		
		return addDeviceFlags(context, argumentMap);
	}

	private static Map<String, String> addRequestParams(final Map<String, String> paramMap,
			final LVDOAdRequest req) {
		try {
			// With a null request the app fields stay out of the map, so their placeholders remain
			// literal. The fixed values below are set in every case.
			if (req != null) {
				paramMap.put("\\[vdo_requester\\]",
						urlEncode(req.getRequester()));
				paramMap.put("\\[vdo_appDomain\\]",
						urlEncode(req.getAppDomain()));
				paramMap.put("\\[vdo_appBundle\\]",
						urlEncode(req.getAppBundle()));
				paramMap.put("\\[vdo_appName\\]", urlEncode(req.getAppName()));
				// Both spellings are mapped because replaceAll is case-sensitive, and each key
				// matches only its exact spelling.
				paramMap.put("\\[vdo_appStoreURL\\]",
						urlEncode(req.getAppStoreUrl()));
				paramMap.put("\\[vdo_appStoreUrl\\]",
						urlEncode(req.getAppStoreUrl()));
				paramMap.put("\\[vdo_Category\\]", urlEncode(req.getCategory()));
				paramMap.put("\\[vdo_publisherdomain\\]",
						urlEncode(req.getPublisherDomain()));
				paramMap.put("\\[vdo_ua\\]",
						urlEncode(req.getUserAgent()));
				paramMap.put("\\[vdo_pos\\]", "0");
			}
			paramMap.put("\\[vdo_dif\\]", "dpid");
			paramMap.put("\\[vdo_type\\]", "app");
			paramMap.put("\\[vdo_linearity\\]", "2");
			paramMap.put("\\[vdo_deviceos\\]", "android");
			// Cache-buster in whole seconds; for example, 1234567 ms gives 1234.
			paramMap.put("\\[vdo_cb\\]",
					Long.toString(System.currentTimeMillis() / 1000L));
		} catch (Exception ex) {
			ElmeliaLogger.info("LVDOUrlBuilder", ex);
		}

		try {
			paramMap.put("\\[vdo_devicemodel\\]",
					URLEncoder.encode(getDeviceModel(), "UTF-8"));
			paramMap.put("\\[vdo_deviceosv\\]",
					URLEncoder.encode(getOsVersion(), "UTF-8"));
		} catch (final UnsupportedEncodingException e) {
			ElmeliaLogger.info("LVDOUrlBuilder", e);
		}

		return paramMap;
	}

	private static String getDeviceModel() {
		return Build.MODEL;
	}

	private static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	private static String replaceVariables(
			final String url, final Map<String, String> paramMap) {
		String value = url;
		for (final String key : paramMap.keySet()) {
			ElmeliaLogger.d("LVDOUrlBuilder", "Replacing Variables "+key+" to "+paramMap.get(key));
			// URL-encoded values contain no $ or \, which replaceAll would otherwise treat as
			// special in the replacement text.
			value = value.replaceAll(key, paramMap.get(key));
		}
		ElmeliaLogger.d("Elmelia Replacing",url+" converted to "+value);
		return value;
	}
	
	private static Map<String, String> addDeviceFlags(final Context context,
			final Map<String, String> paramMap) {
		
		if(LVDOConstants.doNotTrack) {
			paramMap.put("\\[vdo_dnt\\]","1");
		} else {
			paramMap.put("\\[vdo_dnt\\]","0");
		}
		
		// A device id set in LVDOConstants takes precedence over the one looked up from the
		// context.
		if (TextUtils.isEmpty(LVDOConstants.deviceId)) {
			paramMap.put("\\[vdo_di\\]",LVDOAdUtil.getDeviceId(context));
		} else {
			paramMap.put("\\[vdo_di\\]",LVDOConstants.deviceId);
		}

		return paramMap;
	}
	
	/**
	 * Null, INTERSTITIAL and REWARDED map to "preinter", and every other size maps to
	 * "preappvideo".
	 */
	private static String getAdFormat(final LVDOAdSize size) {
		if (size == null) {
			return "preinter";
		}
		return (size == LVDOAdSize.INTERSTITIAL || size == LVDOAdSize.REWARDED) ? "preinter"
				: "preappvideo";

	}

    /**
     * Null becomes an empty string instead of throwing.
     */
    private static String urlEncode(final String value) {
		String temp = "";
		try {
			if (value == null) {
				return temp;
			}
			temp = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			ElmeliaLogger.info("LVDOUrlBuilder", e);
		}
		return temp;
    }
}
