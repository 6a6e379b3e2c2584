package com.elmelia.ads.lw.mraid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.elmelia.ads.mediation.ElmeliaLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that answer MRAID feature queries, read JSON parameters, report errors to the
 * ad's JavaScript and build calendar intents.
 */
class MraidUtility {

    private static final String[] supportedFeatures = {
        "sms",
        "tel",
        "calendar",
        "inlineVideo",
        "storePicture"
    };
    
    /**
     * This is a fixed-size view of supportedFeatures: add or remove throws
     * UnsupportedOperationException.
     */
    static final List<String> supportedFeatureList = Arrays.asList(supportedFeatures);

    /**
     * Assigned by injectSupports. isPhoneSupported reads this field and has no other source for
     * it.
     */
    private static TelephonyManager telephonyManager;

    /**
     * parseOrientation
     * @param orientation orientation
     * @return index of the orientation, or 2 if unknown
     */
    static int parseOrientation(String orientation) {
        final String[] orientationArray = { "portrait", "landscape", "none" };
        int index = Arrays.asList(orientationArray).indexOf(orientation);
        // "portrait" maps to 0, "landscape" to 1 and "none" to 2. Unknown text or null also gives
        // 2, the same as "none".
        return index == -1 ? 2 : index;
    }

    /**
     * Reads an int value from a JSONObject
     * @param jsonObject jsonObject
     * @param key key
     * @return Value of jsonObject, or 0 on error
     */
    static int getIntOrZero(JSONObject jsonObject, String key) {
        // A missing or non-numeric key returns 0, which looks the same as a real 0.
        int value = 0;
        try {
            value = jsonObject.getInt(key);
        } catch (JSONException e) {
            ElmeliaLogger.e("MraidUtility", "JSONException 1 : " + e);
        }
        return value;
    }

    /**
     * getStringOrEmpty
     * 
     * @param jsonObject JSONObject
     * @param key String
     * @return String
     */
    static String getStringOrEmpty(JSONObject jsonObject, String key) {
        // A missing key returns "", so callers cannot tell absent from empty.
        String value = "";
        try {
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            ElmeliaLogger.e("MraidUtility", "JSONException 2 : " + e);
        }
        return value;
    }

    /**
     * parseClosePosition
     * @param position String
     * @return int value
     */
    static int parseClosePosition(String position) {
        final String[] closePositionArray = {
            "top-left", "top-center", "top-right", "center",
            "bottom-left", "bottom-center", "bottom-right"
            };
        int index = Arrays.asList(closePositionArray).indexOf(position);
        // Results run from 0 to 6. Unknown text gives 2, the same index as "top-right".
        return index == -1 ? 2 : index;
    }
    
    /**
     * 
     * @param view ELMELIAMraidView
     * @param exception
     * @param method
     */
    static void triggerErrorEvent(ELMELIAMraidView view, String exception, String method) {
        // Escape the text so it stays inside the single-quoted JS string
        String message = (exception + "," + method).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // The two parts are joined as "exception,method". A null exception message becomes the
        // text "null".
        view.injectJavaScript("mraid.triggerErrorEvent('" + message + "');");
    }

    /**
    * injectSupports
    * @param view ELMELIAMraidView
    */
    static void injectSupports(List<String> features, Context context, ELMELIAMraidView view) {
        // This is assigned before isSmsSupported and isPhoneSupported use it.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Each feature is set by its own call. The booleans concatenate into the JavaScript
        // literals true or false.
        view.injectJavaScript("mraid.setSupports(mraid.FEATURES.SMS, " + isSmsSupported(context, telephonyManager) + ");");
        view.injectJavaScript("mraid.setSupports(mraid.FEATURES.CALENDAR," + isCalendarSupported(features, context) + ");");
        view.injectJavaScript("mraid.setSupports(mraid.FEATURES.INLINE_VIDEO, " + isInlineVideoSupported(features) + ");");
        view.injectJavaScript("mraid.setSupports(mraid.FEATURES.STORE_PICTURE, " + isStorePictureSupported(features) + ");");
        view.injectJavaScript("mraid.setSupports(mraid.FEATURES.PHONE, " + isPhoneSupported(context) + ");");
    }

    /**
     * Calendar. Checks the feature list, that the version of the android is at least 14
     * and that the calendar write permission is granted
     * 
     * @return boolean
     */
    private static boolean isCalendarSupported(List<String> features, Context context) {
        // CalendarContract, used by createCalendarEvent, needs API 14.
        return (features.contains("calendar") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && isPermitted(Manifest.permission.WRITE_CALENDAR, context));
    }

    /**
     * isInlineVideoSupported
     * 
     * @param features List<String>
     * @return boolean
     */
    private static boolean isInlineVideoSupported(List<String> features) {
        return (features.contains("inlineVideo"));
    }

    /**
     * isSmsSupported
     * 
     * @param context Context
     * @return Boolean
     */
    @SuppressLint("HardwareIds")
	private static boolean isSmsSupported(Context context, TelephonyManager telephonyManager) {
        // The && chain queries the TelephonyManager only after both permissions are granted.
        // getLine1Number requires READ_PHONE_STATE.
        return (isPermitted(Manifest.permission.READ_PHONE_STATE, context)
                && isPermitted(Manifest.permission.SEND_SMS, context)
                && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE
                && telephonyManager.getLine1Number() != null);
    }

    /**
     * Checks whether storePicture is in the feature list
     * 
     * @param features List<String>
     * @return boolean
     */
    private static boolean isStorePictureSupported(List<String> features) {
        return (features.contains("storePicture"));
    }

    /**
     * Checks that READ_PHONE_STATE is granted and the device has a phone with a line number.
     * 
     * @param context Context
     * @return Boolean
     */
    @SuppressLint("HardwareIds")
	private static boolean isPhoneSupported(Context context) {
        return (isPermitted(Manifest.permission.READ_PHONE_STATE, context)
                && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE
                && telephonyManager.getLine1Number() != null);
    }

    // /////////////////////////////////////////////////////////////////
    // Helpers
    // /////////////////////////////////////////////////////////////////

    /**
     * isPermitted
     * 
     * @param permission String
     * @param context Context
     * @return Boolean
     */
    private static boolean isPermitted(String permission, Context context) {
        PackageManager pm = context.getPackageManager();
        return (pm.checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
    * createCalendarEvent 
    * @param context Context
    * @param parameters String
    * @throws JSONException JSONException
    */
    @SuppressLint("InlinedApi")
    static void createCalendarEvent(Context context, String parameters) throws JSONException {
        // getString throws JSONException if description, location, start or end is missing.
        JSONObject eventJson = new JSONObject(parameters);
        Intent calIntent = new Intent(Intent.ACTION_EDIT);
        calIntent.setType("vnd.android.cursor.item/event");
        calIntent.putExtra(Events.TITLE, "title");
        calIntent.putExtra(Events.DESCRIPTION, eventJson.getString("description"));
        calIntent.putExtra(Events.EVENT_LOCATION, eventJson.getString("location"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZZZZZ", Locale.getDefault()); // creating date from ISO 8601
        // If start fails to parse, end is never parsed and both stay at the current time. If only
        // end fails, end stays at the current time.
        Date startDate = new Date();
        Date endDate = new Date();
        String startDateString = eventJson.getString("start");
        String endDateString = eventJson.getString("end");

        try {
            startDate = sdf.parse(startDateString); //String to Date
            endDate = sdf.parse(endDateString);
        } catch (ParseException p) {
            ElmeliaLogger.e("MraidUtility", p.getMessage());
        }

        // Startdate conversion
        int starty = Integer.parseInt((String) DateFormat.format("yyyy", startDate));
        int startm = Integer.parseInt((String) DateFormat.format("MM", startDate));
        int startd = Integer.parseInt((String) DateFormat.format("dd", startDate));
        int starth = Integer.parseInt((String) DateFormat.format("HH", startDate));
        int startmin = Integer.parseInt((String) DateFormat.format("mm", startDate));

        // GregorianCalendar months are 0-based, so "MM" 03 becomes 2 (March). Seconds are dropped.
        GregorianCalendar calDate = new GregorianCalendar(starty, startm - 1, startd, starth, startmin); //Java Calendar

        // Enddate conversion
        int endy = Integer.parseInt((String) DateFormat.format("yyyy", endDate));
        int endm = Integer.parseInt((String) DateFormat.format("MM", endDate));
        int endd = Integer.parseInt((String) DateFormat.format("dd", endDate));
        int enyh = Integer.parseInt((String) DateFormat.format("HH", endDate));
        int endmin = Integer.parseInt((String) DateFormat.format("mm", endDate));

        GregorianCalendar calDate1 = new GregorianCalendar(endy, endm - 1, endd, enyh, endmin);

        calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calDate.getTimeInMillis());
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calDate1.getTimeInMillis());
        // All-day, access level and availability are fixed values that never come from the event
        // JSON. The event does not recur.
        calIntent.putExtra(CalendarContract.Events.ALL_DAY, false);
        calIntent.putExtra(CalendarContract.Events.ACCESS_LEVEL, 2);
        calIntent.putExtra(CalendarContract.Events.AVAILABILITY, 0);

        context.startActivity(calIntent);

    }
    
    /**
    * supported urls for storepicture
    * 
    * @param url String
    * @return Boolean
    */
    static Boolean isSupportedUrl(String url) {
        Boolean flag = false;
        if (url.startsWith("file") || url.startsWith("http") || url.startsWith("https")
                || url.startsWith("ftp")) {
            flag = true;
        }
        return flag;
    }
}
