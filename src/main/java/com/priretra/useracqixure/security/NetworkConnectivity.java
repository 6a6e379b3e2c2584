/*
 * Answers questions about the current connection from ConnectivityManager's active network. It
 * reports whether a network is connected, whether it is Wi-Fi or mobile, and which mobile
 * generation its subtype maps to. Every method goes through getNetworkInfo and treats a missing
 * manager or a missing active network as not connected.
 */
package com.priretra.useracqixure.security;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * State and kind of the active network connection.
 */
public class NetworkConnectivity {

    /**
     * The active network, or null when there is none.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager is treated like having no network, so callers only need to test the
        // result for null.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // An active network that is still connecting counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isConnectedWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isConnectedMobile(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Generation of the mobile connection: "2G", "3G", "4G", "WiFi" on Wi-Fi, or "" when unknown
     * or not connected.
     */
    public static String networkStrength(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null || !info.isConnected()) return "";
        // Wi-Fi returns before the subtype switch, so its subtype value never matters.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WiFi";
        // Connection types other than Wi-Fi and mobile, such as Ethernet, give an empty string.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return "";
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // NR is grouped with LTE, so the result is "4G" for both and never anything higher.
            case TelephonyManager.NETWORK_TYPE_NR:
                return "4G";
            // Subtypes not listed, including NETWORK_TYPE_UNKNOWN, give an empty string.
            default:
                return "";
        }
    }
}
