package com.sollelin.get_yoobux.security;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Network facts sent with the API headers and used by the ad cycle: the Wi-Fi level and the
 * device's own IP addresses, read from its network interfaces.
 */
public class NetworkInformation {

    /**
     * Returns the Wi-Fi RSSI in dBm when on Wi-Fi. Returns -50 on mobile data or on any exception,
     * and 0 for every other connection type.
     */
    public static int getWifiLevel(Context context) {
        int level = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                level = wifiInfo.getRssi();
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                level = -50;
            }
        } catch (Exception e) {
            level = -50;
        }
        return level;
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or "" when there is none.
     */
    public static String getPrivateIpAddress(Context context) {
        String address = findAddress(false);
        if (address == null) address = findAddress(true);
        return address == null ? "" : address;
    }

    /**
     * The device's public address as its interfaces see it: an IPv4 address that is neither
     * private, link-local nor loopback. No outside host is asked, so behind a router (no such
     * address on the device) it falls back to the local address.
     */
    public static String getPublicIpAddress(Context context) {
        try {
            for (InetAddress inetAddress : ipv4Addresses()) {
                if (!inetAddress.isSiteLocalAddress() && !inetAddress.isLinkLocalAddress()
                        && !inetAddress.isLoopbackAddress()) {
                    return inetAddress.getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getPrivateIpAddress(context);
    }

    private static String findAddress(boolean allowLoopback) {
        try {
            for (InetAddress inetAddress : ipv4Addresses()) {
                if (allowLoopback || !inetAddress.isLoopbackAddress()) {
                    return inetAddress.getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static List<InetAddress> ipv4Addresses() throws Exception {
        List<InetAddress> result = new java.util.ArrayList<>();
        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
        for (NetworkInterface networkInterface : interfaces) {
            if (!networkInterface.isUp()) continue;
            for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                if (inetAddress instanceof Inet4Address) result.add(inetAddress);
            }
        }
        return result;
    }
}
