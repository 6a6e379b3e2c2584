package com.pelmevex.android.utils;

import android.util.Log;

/**
 * Logs of the SDK, by area: general ("PELMEVEX SDK" or the given tag), storage and ad view.
 */
public class Loggy {

    private static final String TAG = "PELMEVEX SDK";
    private static final String STORAGE_TAG = "PELMEVEX Storage";
    private static final String AD_VIEW_TAG = "PELMEVEX AdView";

    public static void log(String tag, String message) {
        Log.d(tag != null ? tag : TAG, message);
    }

    public static void log(String tag, String message, Throwable error) {
        Log.w(tag != null ? tag : TAG, message, error);
    }

    public static void storage(String message) {
        Log.d(STORAGE_TAG, message);
    }

    public static void storage(String message, Throwable error) {
        Log.w(STORAGE_TAG, message, error);
    }

    public static void adViewGroup(String message) {
        Log.d(AD_VIEW_TAG, message);
    }
}
