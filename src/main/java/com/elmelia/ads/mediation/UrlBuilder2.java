/*
 * Builds ad request URLs and resolves tracker URLs by replacing bracketed placeholder macros. Each
 * macro map pairs a regex-escaped placeholder with its value, and replaceMacros applies the pairs
 * with replaceAll. buildAdUrl appends a fixed query template to the given URL and fills it from
 * buildMacros, addRequestMacros and addCommonMacros. resolveMacros fills a smaller set from
 * defaultMacros and addCommonMacros, then signUrl puts an MD5 hex digest in place of the signature
 * placeholder.
 */
package com.elmelia.ads.mediation;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

final class UrlBuilder2 {

    /**
     * A placeholder with no map entry stays in the URL as written; with a null request, for
     * example, [vdo_requester] and [vdo_ua] are left unreplaced. apiFramework is appended after
     * replacement, so macros never touch it.
     */
    static String buildAdUrl(String url, String ak, Context context, String adFormat, String targetParams, LVDOAdRequest request, LVDOAdSize size) {
        String adUrl = url + "&requester=[vdo_requester]&dif=[vdo_dif]&ua=[vdo_ua]&cb=[vdo_cb]&type=[vdo_type]&appDomain=[vdo_appDomain]&appBundle=[vdo_appBundle]&appName=[vdo_appName]&appStoreUrl=[vdo_appStoreUrl]&category=[vdo_Category]&dnt=[vdo_dnt]&pos=[vdo_pos]&linearity=[vdo_linearity]&publisherdomain=[vdo_publisherdomain]&devicetype=[vdo_devicetype]&devicemodel=[vdo_devicemodel]&deviceos=[vdo_deviceos]&deviceosv=[vdo_deviceosv]";
        Map<String, String> macros = buildMacros(ak, context, adFormat, targetParams, size);
        macros = addRequestMacros(context, macros, request);
        String workingUrl = replaceMacros(adUrl, macros);
        workingUrl += "&apiFramework=2";

        return workingUrl;
    }

    /**
     * A fullscreen size is rewritten to match the device: either 320x480 or 768x1024 becomes
     * 768x1024 on a tablet and 320x480 otherwise. Any other size passes through its toString().
     */
    private static Map<String, String> buildMacros(String ak, Context context, String adFormat, String targetParams, LVDOAdSize size) {
        Map<String, String> macros = new HashMap<>();
        macros.put("\\[vdo_ak\\]", ak);
        macros.put("\\[vdo_caller\\]", "mpsdk");
        macros.put("\\[vdo_output\\]", "preroll".equals(adFormat) ? "sdkvast" : "vast");
        macros.put("\\[vdo_sleepAfter\\]", "0");
        macros.put("\\[vdo_adFormat\\]", adFormat);
        macros.put("\\[vdo_version\\]", "2.7.0");
        macros.put("\\[vdo_container\\]", "androidWebNot");

        if (isFullscreenSize(size)) {
            macros.put("\\[vdo_fullscreen\\]", "1");
            boolean isTablet = LVDOAdUtil.isTablet(context);
            ElmeliaLogger.d("MVDOUrlBuilder", "Tablet Loading : " + isTablet);
            if (isTablet) {
                macros.put("\\[vdo_adSize\\]", "768x1024");
            } else {
                macros.put("\\[vdo_adSize\\]", "320x480");
            }
        } else {
            macros.put("\\[vdo_fullscreen\\]", "0");
            macros.put("\\[vdo_adSize\\]", size.toString());
        }

        macros.put("\\[vdo_showClose\\]", "1");
        try {
            // A "{}" target string is sent as an empty value. If encoding throws, no target macro
            // is added and the placeholder stays.
            if (!"{}".equals(targetParams)) {
                macros.put("\\[vdo_target_params\\]", URLEncoder.encode(targetParams, "UTF-8"));
            } else {
                macros.put("\\[vdo_target_params\\]", URLEncoder.encode("", "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            ElmeliaLogger.e("MVDOUrlBuilder", "UnsupportedEncodingException:" + e);
        }

        return addCommonMacros(context, macros);
    }

    /**
     * Null input returns null. Otherwise macros are filled first and signing comes after, so the
     * digest covers the substituted values.
     */
    static String resolveMacros(String unresolvedUrl, Context context) {
        return unresolvedUrl != null ? signUrl(replaceMacros(unresolvedUrl, defaultMacros(context))) : null;
    }

    private static boolean isFullscreenSize(LVDOAdSize size) {
        String sizeString = size.toString();

        if ("320x480".equals(sizeString) || "768x1024".equals(sizeString)) {
            return true;
        }

        return false;
    }

    private static Map<String, String> defaultMacros(Context context) {
        Map<String, String> macros = new HashMap<>();
        macros.put("\\[vdo_du\\]", "na");
        macros.put("\\[vdo_ci\\]", "na");
        macros.put("\\[vdo_ai\\]", "na");
        macros.put("\\[vdo_ts\\]", Long.toString(System.currentTimeMillis() / 1000));

        return addCommonMacros(context, macros);
    }

    /**
     * Request values are URL-encoded, and a null field becomes "na" through urlEncode. Both the
     * appStoreURL and appStoreUrl spellings are mapped, so either placeholder is filled. In each
     * try block, an exception skips the rest of that block only; entries already added stay, and
     * later blocks still run.
     */
    private static Map<String, String> addRequestMacros(Context context, Map<String, String> macros, LVDOAdRequest request) {
        try {
            if (null != request) {
                macros.put("\\[vdo_requester\\]", urlEncode(request.getRequester()));
                macros.put("\\[vdo_appDomain\\]", urlEncode(request.getAppDomain()));
                macros.put("\\[vdo_appBundle\\]", urlEncode(request.getAppBundle()));
                macros.put("\\[vdo_appName\\]", urlEncode(request.getAppName()));
                macros.put("\\[vdo_appStoreURL\\]", urlEncode(request.getAppStoreUrl()));
                macros.put("\\[vdo_appStoreUrl\\]", urlEncode(request.getAppStoreUrl()));
                macros.put("\\[vdo_Category\\]", urlEncode(request.getCategory()));
                macros.put("\\[vdo_publisherdomain\\]", urlEncode(request.getPublisherDomain()));
                macros.put("\\[vdo_pos\\]", "0");
            }

            macros.put("\\[vdo_dif\\]", "dpid");
            // Cache-buster in whole Unix seconds.
            macros.put("\\[vdo_cb\\]", Long.toString(System.currentTimeMillis() / 1000));
            macros.put("\\[vdo_type\\]", "app");
            macros.put("\\[vdo_linearity\\]", "1");
            macros.put("\\[vdo_deviceos\\]", "android");
        } catch (Exception e) {
            ElmeliaLogger.e("MVDOUrlBuilder", "Exception : " + e);
        }

        if (null != request) {
            try {
                macros.put("\\[vdo_ua\\]", URLEncoder.encode(request.getUserAgent(), "UTF-8"));
            } catch (Exception e) {
                ElmeliaLogger.e("MVDOUrlBuilder", "UnsupportedEncodingException:" + e);
            }
        }

        try {
            macros.put("\\[vdo_devicemodel\\]", URLEncoder.encode(Build.MODEL, "UTF-8"));
            macros.put("\\[vdo_deviceosv\\]", URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8"));
            macros.put("\\[vdo_devicetype\\]", LVDOAdUtil.getDeviceType(context));
        } catch (Exception e) {
            ElmeliaLogger.e("MVDOUrlBuilder", "UnsupportedEncodingException:" + e);
        }

        return macros;
    }

    /**
     * Keys are regular expressions and values are replacement strings for replaceAll. HashMap
     * iteration order is unspecified; this has no effect while no value contains another
     * placeholder.
     */
    private static String replaceMacros(String unresolvedUrl, Map<String, String> macros) {
        String workingUrl = unresolvedUrl;
        for (String key : macros.keySet()) {
            LVDOAdUtil.log("MVDOUrlBuilder", "Replacing Variables " + key + " to " + macros.get(key));
            workingUrl = workingUrl.replaceAll(key, macros.get(key));
        }
        LVDOAdUtil.log("Elmelia Replacing", unresolvedUrl + " converted to " + workingUrl);

        return workingUrl;
    }

    /**
     * A non-empty configured deviceId takes precedence; a null or empty one falls back to
     * LVDOAdUtil.getDeviceId.
     */
    private static Map<String, String> addCommonMacros(Context context, Map<String, String> macros) {
        if (LVDOConstants.doNotTrack) {
            macros.put("\\[vdo_dnt\\]", "1");
        } else {
            macros.put("\\[vdo_dnt\\]", "0");
        }

        if (TextUtils.isEmpty(LVDOConstants.deviceId)) {
            macros.put("\\[vdo_di\\]", LVDOAdUtil.getDeviceId(context));
        } else {
            macros.put("\\[vdo_di\\]", LVDOConstants.deviceId);
        }

        return macros;
    }

    /**
     * Masking with 0xFF maps signed bytes to 0..255, and values below 16 get a leading zero, so
     * each byte becomes two hex digits: byte -1 gives "ff" and byte 10 gives "0a".
     */
    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            if ((b & 0xFF) < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(b & 0xFF));
        }
        return sb.toString();
    }

    // Replaces [vdo_sign] with the MD5 of the query part before "&t=" plus a secret
    private static String signUrl(String string) {
        // With no '?', indexOf returns -1, so i1 is 0 and the hashed text starts at the beginning
        // of the string.
        int i1 = string.indexOf('?') + 1;
        int i2 = string.indexOf("&t=");
        String md5Hash = "";
        // If "&t=" is missing or comes before the query start, no hash is made and the placeholder
        // becomes an empty string. Example: for "h?a=1&t=9&s=[vdo_sign]", the hashed text is "a=1"
        // followed by the appended constant.
        if (i1 >= 0 && i1 < string.length() && i2 > i1 && i2 < string.length()) {
            String substr = string.substring(i1, i2) + "SIGNING_SECRET_PLACEHOLDER";
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(substr.getBytes());
                md5Hash = toHex(digest);
                LVDOAdUtil.log("MVDOUrlBuilder", "md5:" + md5Hash + ". str:" + string);
            } catch (Exception e) {
                ElmeliaLogger.e("MVDOUrlBuilder", "Exception while creating digest : " + e);
            }
        }
        LVDOAdUtil.log("MVDOUrlBuilder", string + " converted to " + string.replaceFirst("\\[vdo_sign\\]", md5Hash));
        // Only the first [vdo_sign] is replaced.
        return string.replaceFirst("\\[vdo_sign\\]", md5Hash);
    }

    /**
     * A null input gives "na" rather than an empty value, and the same "na" is returned if
     * encoding throws.
     */
    private static String urlEncode(String s) {
        if (null != s) {
            try {
                return URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ElmeliaLogger.e("MVDOUrlBuilder", "UnsupportedEncodingException:" + e);
            }
        }

        return "na";
    }
}
