package com.priretra.useracqixure.MangerClass;

import android.util.Log;

/**
 * One log entry per class that logs: the action and its level, written by LogFile. The static
 * methods print to logcat while isLog is on.
 */
class Logger {

    /**
     * Folder under external storage that holds the log files (mailed and deleted by Utility).
     */
    static final String folder = "PrireTra/AcquiXureDir";
    static boolean isLog = false;
    private static final String TAG = "AXSDK";

    private final String className;
    private String action;
    private String errorType;

    Logger(String className) {
        this.className = className;
    }

    void setAction(String action) {
        this.action = action;
    }

    void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    String getClassName() {
        return className;
    }

    String getAction() {
        return action;
    }

    String getErrorType() {
        return errorType;
    }

    static void e(String message) {
        if (isLog) Log.e(TAG, message == null ? "null" : message);
    }

    static void error(String message) {
        if (isLog) Log.d(TAG, message == null ? "null" : message);
    }
}
