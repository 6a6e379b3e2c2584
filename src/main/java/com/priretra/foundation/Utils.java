/*
 * Static helpers that read device, application and network facts from Android services, Build
 * fields and the file system. Several of them catch failures and answer a neutral value such as
 * false, empty text or a default strength instead of throwing. setNetworkInfo and setSoftwareInfo
 * fill DeviceInfoModel beans, and setLocationInDeviceInfo reads the stored location through the
 * error reporter's context and database.
 */
package com.priretra.foundation;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.priretra.fimo.DXManager;
import com.priretra.fimo.database.DatabaseQuery;
import com.priretra.fimo.model.LocationBean;
import com.priretra.foundation.model.DeviceInfoModel;

import java.io.File;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Device, application and network facts used by the foundation payloads and by the error reporter.
 */
public class Utils {

    /**
     * Answers false when there is no active network, when it is not connected, or when any call
     * throws, e.g. a missing ConnectivityManager.
     */
    public static boolean isConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reports background unless this package is among the foreground processes.
     */
    public static boolean isAppIsInBackground(Context context) {
        // Starts as background and flips only on a match, so a missing ActivityManager or process
        // list leaves the answer true.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            if (runningProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    // Only processes at foreground importance count; this package listed in a
                    // visible or service process still reads as background.
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && processInfo.pkgList != null) {
                        for (String activeProcess : processInfo.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isInBackground = false;
                            }
                        }
                    }
                }
            }
        }
        return isInBackground;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getApplicationVersionName(Context context) {
        try {
            // Failure to read the package info, such as a NameNotFoundException, gives empty text
            // instead of an exception.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getApplicationVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The int versionCode is turned into text, e.g. 42 becomes "42".
            return String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Matches the build properties that emulator images carry.
     */
    public static boolean isEmulator() {
        // Any single check is enough; the last one is a regex that matches any product name
        // containing "sdk", such as "foo_sdk_x86".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.matches(".*_?sdk_?.*");
    }

    /**
     * A test-keys build or a su binary on one of the usual paths.
     */
    public static boolean isDeviceRooted() {
        String buildTags = Build.TAGS;
        // A build signed with test keys counts as rooted without looking at the file system.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        // Only existence is checked, nothing is run or read, and the first path found ends the
        // loop with true.
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /**
     * A proxy host set in the system properties.
     */
    public static boolean isProxy() {
        // Reads the JVM system property rather than per-network settings, so an unset or empty
        // value means no proxy.
        String proxyAddress = System.getProperty("http.proxyHost");
        return !TextUtils.isEmpty(proxyAddress);
    }

    /**
     * A tunnel or point-to-point interface that is up.
     */
    public static boolean isVpn() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // Interfaces that are down are skipped, so a configured but inactive tunnel does
                // not count.
                if (!networkInterface.isUp()) continue;
                String name = networkInterface.getName();
                // Matching is by name prefix only, e.g. "tun0" or "ppp0" counts.
                if (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp")) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception while listing, including a null interface enumeration, prints its
            // trace and ends in false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Build.SERIAL read by reflection; empty when unavailable.
     */
    public static String getSerialNumber(Context context) {
        try {
            // The static field is read reflectively with a null receiver; a missing field, an
            // access error or a null value all give empty text.
            Object serial = Build.class.getField("SERIAL").get(null);
            return serial == null ? "" : serial.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static DeviceInfoModel.DeviceInfoBean.NetworkInfoBean setNetworkInfo(Context context) {
        DeviceInfoModel.DeviceInfoBean.NetworkInfoBean networkInfoBean = new DeviceInfoModel.DeviceInfoBean.NetworkInfoBean();
        // Defaults kept when nothing is connected: strength 0 and type "Not Connected".
        int value = 0;
        String type = "Not Connected";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "WiFi";
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    value = wifiManager.getConnectionInfo().getRssi();
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    type = "Mobile";
                    // Mobile networks get a fixed strength of -50 rather than a measured one.
                    value = -50;
                } else {
                    // A connected network that is neither WiFi nor mobile gets an empty type and
                    // keeps strength 0.
                    type = "";
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing service, sets strength to -50 but leaves the type as
            // it was when the exception hit.
            value = -50;
        }
        networkInfoBean.setNetwork_strenth("" + value);
        networkInfoBean.setNetwork_type(type);
        // The bands use strict greater-than: RSSI -45 gives Excellent, -50 gives Good, -65 gives
        // Fair, and -70 or lower gives Weak; the 0 of the unconnected case lands in Excellent.
        if (value > -50) {
            networkInfoBean.setNetwork_strength_category("Excellent");
        } else if (value > -60) {
            networkInfoBean.setNetwork_strength_category("Good");
        } else if (value > -70) {
            networkInfoBean.setNetwork_strength_category("Fair");
        } else {
            networkInfoBean.setNetwork_strength_category("Weak");
        }
        return networkInfoBean;
    }

    public static DeviceInfoModel.DeviceInfoBean.SoftwareInfoBean setSoftwareInfo() {
        DeviceInfoModel.DeviceInfoBean.SoftwareInfoBean softwareInfoBean = new DeviceInfoModel.DeviceInfoBean.SoftwareInfoBean();
        try {
            softwareInfoBean.setOs_version("" + Build.VERSION.SDK_INT);
            // Looks for an int constant in VERSION_CODES equal to the running API level and uses
            // its name; if several match, the last one visited wins, and no match leaves the name
            // unset.
            Field[] fields = Build.VERSION_CODES.class.getFields();
            for (Field field : fields) {
                if (field.getType() == int.class && field.getInt(null) == Build.VERSION.SDK_INT) {
                    softwareInfoBean.setOs_version_name(field.getName());
                }
            }
            // RELEASE is the version text of the platform, stored in the version code field.
            softwareInfoBean.setOs_version_code(Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return softwareInfoBean;
    }

    /**
     * The location the error reporter stored, or null before it has one.
     */
    public static LocationBean setLocationInDeviceInfo() {
        Context context = DXManager.getInstance().getApplicationContext();
        // Null until the error reporter has an application context, so callers must handle a null
        // location.
        if (context == null) return null;
        return DatabaseQuery.getIns(context).getLoction();
    }
}
