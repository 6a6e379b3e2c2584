package com.sollelin.get_yoobux.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Device identifiers sent with the API headers and the device-info payload. Each getter returns
 * an empty string when the platform refuses or does not know the value.
 */
public class DeviceInfo {

    /**
     * Build.SERIAL is read by reflection. If the field is missing or inaccessible, an empty string
     * is returned instead of throwing.
     */
    public static String getSerialNumber(Context context) {
        String serialNumber = "";
        try {
            Object serial = Build.class.getField("SERIAL").get(null);
            if (serial != null) {
                serialNumber = serial.toString();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return serialNumber;
    }

    /**
     * The IMEI needs the phone-state permission, and newer systems refuse it to ordinary apps:
     * a refusal gives an empty string.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImeiNumber(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && telephonyManager.getDeviceId() != null) {
                imei = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            imei = "";
        }
        return imei;
    }

    /**
     * The Wi-Fi MAC address from WifiManager; when that is hidden (newer systems report
     * 02:00:00:00:00:00) it is read from the wlan0 network interface.
     */
    @SuppressLint("HardwareIds")
    public static String getWifiMacAdress(Context context) {
        String macAddress = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
                    macAddress = wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            macAddress = "";
        }
        if (macAddress.equals("") || macAddress.equals("02:00:00:00:00:00")) {
            try {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface networkInterface : interfaces) {
                    if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                    byte[] mac = networkInterface.getHardwareAddress();
                    if (mac == null) break;
                    StringBuilder builder = new StringBuilder();
                    for (byte b : mac) {
                        if (builder.length() > 0) builder.append(':');
                        builder.append(String.format("%02X", b));
                    }
                    macAddress = builder.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return macAddress;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidID == null ? "" : androidID;
    }
}
