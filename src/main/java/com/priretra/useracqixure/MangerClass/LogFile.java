package com.priretra.useracqixure.MangerClass;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.priretra.foundation.PrireTraLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Daily log file of the user acquisition part, in Logger.folder on external storage. Entries are
 * "HH:mm:ss dd MMM==CLASS==TYPE==action" and are written only while Logger.isLog is on.
 */
@SuppressLint("SimpleDateFormat")
class LogFile {

    private static final String delimator = "==";
    private static PrintWriter writer = null;
    private static String dateChange = "";

    /**
     * Opens (creating if needed) today's file; the logger names the class that asked.
     */
    static synchronized void createfile(Logger logger) {
        try {
            SimpleDateFormat day = new SimpleDateFormat("dd");
            File dir = new File(Environment.getExternalStorageDirectory().toString() + "/" + Logger.folder);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File logFile = new File(dir, "AcquiXure_v_1.0_" + day.format(new Date()) + ".txt");
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            PrintWriter newWriter = new PrintWriter(new FileOutputStream(logFile, true), true);
            if (writer != null) {
                writer.close();
            }
            writer = newWriter;
            dateChange = day.format(new Date());
        } catch (Throwable th) {
            writer = null;
            Log.e("LogFile", "initializing log file for " + (logger == null ? "" : logger.getClassName()), th);
        }
    }

    static synchronized void createLogFile(Logger logger) {
        if (!Logger.isLog || logger == null) return;
        Logger.e(logger.getClassName() + ": " + logger.getAction());
        try {
            SimpleDateFormat day = new SimpleDateFormat("dd");
            if (writer == null || !dateChange.equalsIgnoreCase(day.format(new Date()))) {
                createfile(logger);
            }
            if (writer != null) {
                PrireTraLog.writeLog(writer, new SimpleDateFormat("HH:mm:ss dd MMM").format(new Date()) + delimator
                        + logger.getClassName() + delimator + logger.getErrorType() + delimator + logger.getAction());
            }
        } catch (Throwable th) {
            Log.e("LogFile", "exception in writing to log file.", th);
        }
    }
}
