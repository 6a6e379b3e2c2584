package com.priretra.foundation;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log of the foundation part: logcat and a daily file under "PrireTra/PrireTraDir" on external
 * storage. Off until PrireTraManager.initializeSDK is called with log true.
 */
@SuppressLint("SimpleDateFormat")
public class PrireTraLog {

    private static boolean logEnable = false;
    private static final String TAG_PREFIX = "PRTSDK-";
    private static final String delimator = "==";
    private static final String dateFormat = "HH:mm:ss dd MMM";
    private static PrintWriter logWriter = null;
    private static String dateChange = "";

    static void setLogLevel(boolean enableLog) {
        logEnable = enableLog;
    }

    public static void printLog(final String printMessage, final SubErrorType type) {
        if (logEnable) {
            String tag = TAG_PREFIX + " <" + Thread.currentThread().getId() + ":" + System.currentTimeMillis() + ">";
            String message = printMessage == null ? "null" : printMessage;
            switch (type) {
                case INFO:
                    Log.i(tag, message);
                    break;
                case WARN:
                    Log.w(tag, message);
                    break;
                case DEBUG:
                    Log.d(tag, message);
                    break;
                case ERROR:
                    Log.e(tag, message);
                    break;
                case VERBOSE:
                    Log.v(tag, message);
                    break;
            }
        }
    }

    /**
     * Prints the message and appends "HH:mm:ss dd MMM==TYPE==message" to the day's file.
     */
    public static void createLogFile(final SubErrorType errorType, final String printMessage) {
        printLog(printMessage, errorType);
        if (!logEnable) return;
        try {
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
            if (logWriter == null || !dateChange.equalsIgnoreCase(dayFormat.format(new Date()))) {
                initializeLogFile();
            }
            if (logWriter != null) {
                dateChange = dayFormat.format(new Date());
                writeLog(logWriter, new SimpleDateFormat(dateFormat).format(new Date()) + delimator + errorType + delimator + printMessage);
            }
        } catch (Throwable th) {
            Log.e("PrireTraLog", "exception in writing to log file.", th);
        }
    }

    /**
     * Writes one line and flushes it; shared by the SDK parts that keep their own files.
     */
    public static void writeLog(PrintWriter writer, String message) {
        if (writer != null) {
            writer.println(message);
            writer.flush();
        }
    }

    private static void initializeLogFile() {
        try {
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
            File dir = new File(Environment.getExternalStorageDirectory().toString() + "/PrireTra/" + "PrireTraDir");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File logFile = new File(dir, "PrireTra_v_1.0_1_" + dayFormat.format(new Date()) + ".txt");
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            PrintWriter newWriter = new PrintWriter(new FileOutputStream(logFile, true), true);
            if (logWriter != null) {
                logWriter.close();
            }
            logWriter = newWriter;
        } catch (Throwable th) {
            Log.e("PrireTraLog", "initializing log file", th);
        }
    }
}
