/*
 * Reports free and total space of internal and external storage through StatFs, and free and total
 * RAM through ActivityManager. Storage figures pass through formatSize, which divides by 1024
 * until the value is under 1024 or the unit reaches TB. A failed StatFs call counts as zero bytes
 * rather than throwing.
 */
package com.priretra.fimo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Storage and memory figures recorded with each crash and error. Storage sizes are text with a
 * unit (e.g. "12.3 GB"); RAM sizes are bytes.
 */
public class MemoryDetails {

    /**
     * Only the MEDIA_MOUNTED state counts; read-only or removed storage gives false.
     */
    private static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getAvailableInternalMemorySize() {
        return formatSize(availableBytes(Environment.getDataDirectory()));
    }

    public static String getTotalInternalMemorySize() {
        return formatSize(totalBytes(Environment.getDataDirectory()));
    }

    /**
     * "0" when no external storage is mounted.
     */
    public static String getAvailableExternalMemorySize() {
        // The "0" here has no unit, unlike the "0.0 B" that a failed StatFs read produces.
        if (!externalMemoryAvailable()) return "0";
        return formatSize(availableBytes(Environment.getExternalStorageDirectory()));
    }

    public static String getTotalExternalMemorySize() {
        if (!externalMemoryAvailable()) return "0";
        return formatSize(totalBytes(Environment.getExternalStorageDirectory()));
    }

    public static ActivityManager.MemoryInfo getDeviceInternalDetails(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the MemoryInfo comes back unfilled, so availMem and totalMem
        // read 0.
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }
        return memoryInfo;
    }

    public static long freeRamMemorySize(Context context) {
        return getDeviceInternalDetails(context).availMem;
    }

    public static long totalRamMemorySize(Context context) {
        return getDeviceInternalDetails(context).totalMem;
    }

    private static long availableBytes(File path) {
        try {
            StatFs stat = new StatFs(path.getPath());
            // Multiplies in long; e.g. 3,000,000 free blocks of 4096 bytes give 12,288,000,000
            // bytes, which formatSize prints as "11.4 GB".
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    private static long totalBytes(File path) {
        try {
            StatFs stat = new StatFs(path.getPath());
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Example: 1536 bytes divide once to 1.5 and print as "1.5 KB"; values of 1024 TB or more
        // stop dividing and stay in TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device locale.
        return String.format(java.util.Locale.US, "%.1f %s", value, units[unit]);
    }
}
