/*
 * Static lookups of app and device facts, read from the Context, system services and Build, plus
 * fixed strings for device type and environment. Where a service can be missing or a lookup can
 * fail, the methods return an empty string or a fallback instead of throwing. The WebView user
 * agent is the only shared state: it is cached in a static field and read under the class lock.
 */
package tv.melsadex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.util.Locale;

/**
 * Device and app facts sent with ad requests and logs.
 */
public class DeviceUtility {

    /**
     * Cached once a lookup with a context has run; shared by all callers and guarded by
     * getDeviceUserAgent being synchronized.
     */
    private static String userAgent;

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null ? manager.getNetworkOperatorName() : "";
    }

    /** Country of the SIM, else of the device locale. */
    public static String getCountry(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager != null ? manager.getSimCountryIso() : null;
        // Without a SIM the ISO code is empty, so the locale's country is used, e.g. en_US gives
        // US.
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        // SIM codes are lower-case, so they are upper-cased to match the locale form, e.g. us
        // becomes US.
        return country.toUpperCase(Locale.US);
    }

    public static String getDeviceLocale(Context context) {
        return Locale.getDefault().toString();
    }

    /** "wifi", "cellular" or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // A network that exists but isn't connected counts as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, ethernet included, reports cellular.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "cellular";
    }

    public static String getDeviceType() {
        return "mobile";
    }

    /** "tablet" for large screens, else "phone". */
    public static String getAppDeviceFamily(Context context) {
        // The mask keeps only the size bits; LARGE and XLARGE both count as tablet.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static String getEnvironement() {
        return "app";
    }

    /**
     * The WebView user agent, kept after the first call; a null context gives the one known so
     * far, or the system's http agent.
     */
    public static synchronized String getDeviceUserAgent(Context context) {
        // With a null context nothing is cached, so a later call with a context still tries the
        // WebView lookup.
        if (userAgent == null && context != null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                // If the WebView lookup throws, the http.agent property is cached instead; when
                // that is null, the next call tries again.
                userAgent = System.getProperty("http.agent");
            }
        }
        return userAgent != null ? userAgent : System.getProperty("http.agent");
    }
}
