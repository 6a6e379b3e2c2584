/*
 * Builds JSON strings describing the device for reporting: hardware identity with emulator and
 * root flags, OS version data, and network type with signal strength. Each public method fills a
 * new JSONObject and returns its toString. Each also prints and swallows JSONException, so a
 * partly filled object is still returned. Network data comes from NetworkConnectivity helpers for
 * connection state, plus a Wi-Fi RSSI read.
 */
package com.priretra.useracqixure.security;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    public static String getSerialNumber(Context context) {
        String serialNumber = "";
        try {
            // Reads Build.SERIAL through reflection; if the field is missing or inaccessible, the
            // stack trace is printed and the empty string is returned.
            serialNumber = Build.class.getField("SERIAL").get(null).toString();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return serialNumber;
    }


    @SuppressLint("HardwareIds")
    private static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    private static boolean isEmulator() {
        // The pattern matches any product name containing "sdk" anywhere, for example
        // "sdk_gphone_x86" gives true.
        return Build.PRODUCT.matches(".*_?sdk_?.*");
    }

    /**
     * Returns true at the first hit: test-keys in the build tags, then each of four su or
     * Superuser paths in order; false only when all checks fail.
     */
    private static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String deviceHardwareInfo(Application application) {
        JSONObject deviceHardwareInfo = new JSONObject();
        try {
            deviceHardwareInfo.put("brand",Build.BRAND);
            deviceHardwareInfo.put("manufacturer",Build.MANUFACTURER);
            deviceHardwareInfo.put("hardware",Build.HARDWARE);
            deviceHardwareInfo.put("model",Build.MODEL);
            deviceHardwareInfo.put("product",Build.PRODUCT);
            // Reads the serial field directly here, not through the reflective getSerialNumber.
            deviceHardwareInfo.put("serial",Build.SERIAL);
            deviceHardwareInfo.put("board",Build.BOARD);
            deviceHardwareInfo.put("unique_device_id",getAndroidID(application));
            deviceHardwareInfo.put("is_emulator",isEmulator());
            deviceHardwareInfo.put("is_rooted",isRooted());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceHardwareInfo.toString();
    }

    public static String deviceSoftwareInfo(Application application){
        JSONObject deviceSoftwareInfo = new JSONObject();
        try {
            deviceSoftwareInfo.put("os_version", Build.VERSION.SDK_INT);
            Field[] fields = Build.VERSION_CODES.class.getFields();
            String osVersionName = "";
            // Treats the VERSION_CODES public field at index SDK_INT + 1 as the version name; with
            // SDK_INT 33 the array needs at least 35 fields, otherwise os_version_name is left
            // out.
            if(fields.length > Build.VERSION.SDK_INT + 1){
                osVersionName = fields[Build.VERSION.SDK_INT + 1].getName();
                deviceSoftwareInfo.put("os_version_name",osVersionName);
            }
            deviceSoftwareInfo.put("os_version_code", Build.VERSION.RELEASE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceSoftwareInfo.toString();
    }


    /**
     * Yields the Wi-Fi RSSI in dBm on Wi-Fi, a fixed -50 on mobile, 0 for any other type, and -50
     * if any exception occurs, such as missing network info.
     */
    private static int getWifiLevel(Context application){

        int level = 0;
        try {
            if(NetworkConnectivity.getNetworkInfo(application).getType()== ConnectivityManager.TYPE_WIFI){
                WifiManager wifiManager  = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);

                WifiInfo info = wifiManager.getConnectionInfo();
                level = info.getRssi();

            }else if(NetworkConnectivity.getNetworkInfo(application).getType()==ConnectivityManager.TYPE_MOBILE){
                // mobile connections report a fixed level
                level = -50;
            }
        }catch (Exception ignored){
            level = -50;
        }
        return level;
    }

    public static String networkInfo(final Context application){
        JSONObject networkInfo = new JSONObject();
        try {
            // Mobile is checked before Wi-Fi; connected but neither gives an empty type.
            if(NetworkConnectivity.isConnected(application)){
                if(NetworkConnectivity.isConnectedMobile(application)){
                    networkInfo.put("network_type","Mobile");
                }else if(NetworkConnectivity.isConnectedWifi(application)){
                    networkInfo.put("network_type","WiFi");

                }else{
                    networkInfo.put("network_type","");
                }
            }else{
                networkInfo.put("network_type","Not Connected");
            }

            int level = getWifiLevel(application);
            // The level is stored as a string under this key spelling, which consumers must match.
            networkInfo.put("network_strenth",level+"");
            networkInfo.put("network_strength_category",NetworkConnectivity.networkStrength(application));

            // JSONObject.put replaces the category written just above, so this ladder decides the
            // final value: mobile's -50 is not above -50 and gives Good, -65 gives Fair, and 0
            // when not connected gives Excellent.
            if(level> -50){
                networkInfo.put("network_strength_category","Excellent");
            }else if (level>-60){
                networkInfo.put("network_strength_category","Good");
            }else if(level> -70){
                networkInfo.put("network_strength_category","Fair");
            }else{
                networkInfo.put("network_strength_category","Weak");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return networkInfo.toString();
    }





}
